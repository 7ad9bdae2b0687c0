/*
 * Reads and writes app settings in the default SharedPreferences of the given context, keyed by
 * each config item's key. Integers are stored as decimal strings and parsed back on read, while
 * booleans are stored natively. A read takes its default from an Android resource when the item
 * names one, and otherwise from the item itself. Every save commits synchronously before
 * returning.
 */
package sh.douglas.justtypeit.os.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.PersistentData;

public class AndroidPersistentData implements PersistentData {

	SharedPreferences sp;

	Context context;
	
	public AndroidPersistentData(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
		this.context = context;
	}

	@Override
	public Integer getValueAsInteger(PersistentConfigItem configItem) {
		// A positive resource id means the default lives in app resources; if that lookup throws
		// NotFoundException, control falls through to the item's own default below.
		if (configItem.getResourceForDefaultValue() > 0) {
			try {
				Integer defaultValue = context.getResources().getInteger(configItem.getResourceForDefaultValue());
				if (defaultValue != null) {
					// The stored value is parsed, so a non-numeric string under this key throws
					// NumberFormatException.
					return Integer.valueOf(sp.getString(configItem.key(), defaultValue.toString()));

				}

			} catch (Resources.NotFoundException e) {
			}
		}
		
		return Integer.valueOf(sp.getString(configItem.key(), configItem
				.defaultIntegerValue().toString()));
	}

	@Override
	public String getValueAsString(PersistentConfigItem configItem) {
		if (configItem.getResourceForDefaultValue() > 0) {
			try {
				String defaultValue = context.getResources().getString(configItem.getResourceForDefaultValue());
				if (defaultValue != null) {
					return sp.getString(configItem.key(), defaultValue);

				}

			} catch (Resources.NotFoundException e) {
			}
		}
		return sp.getString(configItem.key(), configItem.defaultStringValue());
	}

	@Override
	public String getBooleanValueAsString(PersistentConfigItem configItem) {
		// A missing key reads as true, so an unset flag yields the string "true".
		return String.valueOf(sp.getBoolean(configItem.key(), true));
	}

	@Override
	public void save(PersistentConfigItem configItem, Integer value) {
		SharedPreferences.Editor editor = sp.edit();
		// Stored as a string to match getValueAsInteger, which reads it back with getString and
		// parses it.
		editor.putString(configItem.key(), value.toString());
		editor.commit();
	}

	@Override
	public void save(PersistentConfigItem configItem, Boolean value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(configItem.key(), value);
		editor.commit();
	}

	@Override
	public void save(PersistentConfigItem configItem, String value) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(configItem.key(), value);
		editor.commit();
	}

}
