/*
 * Creates the settings activity through Robolectric's full setup and prints its title. It then
 * walks the preference screen depth first.
 */
package sh.douglas.android.justtypeit;

import android.preference.Preference;
import android.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opens the settings screen as the launcher does and prints each preference with its key and
 * stored value.
 */
@RunWith(RobolectricTestRunner.class)
public class StartSettings {

	@SuppressWarnings("deprecation")
	@Test
	public void start() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		System.out.println(activity.getTitle());
		print(activity.getPreferenceScreen(), "");
	}

	/**
	 * Each nested group prints its title in brackets and indents its children two more spaces.
	 */
	private static void print(PreferenceGroup group, String indent) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup) {
				System.out.println(indent + "[" + preference.getTitle() + "]");
				print((PreferenceGroup) preference, indent + "  ");
			} else {
				// The value comes from the stored map by key, so a preference whose key was never
				// written shows "(not stored)".
				Object value = preference.getSharedPreferences().getAll().get(preference.getKey());
				System.out.println(indent + preference.getTitle() + " (" + preference.getClass().getSimpleName() + "): "
						+ preference.getKey() + " = " + (value == null ? "(not stored)" : value));
			}
		}
	}
}
