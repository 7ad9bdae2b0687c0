package sh.douglas.android.justtypeit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import sh.douglas.android.justtypeit.state.SuggestionsWithModifiers;
import sh.douglas.justtypeit.os.StaticData;

/**
 * The settings screen: one preference for each stored setting the keyboard reads. Every change
 * makes the keyboard rebuild its pages and suggestions the next time it shows.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		StaticData.setForceRedraw(true);
		SuggestionsWithModifiers.forceUpdate();
	}
}
