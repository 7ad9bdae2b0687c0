/*
 * Declares a settings store keyed by PersistentConfigItem, with getters returning String or
 * Integer and save overloads taking String, Integer or Boolean.
 */
package sh.douglas.justtypeit.os;

/**
 * Used for keeping the top level preferences.
 * 
 */
public interface PersistentData {

	String getValueAsString(PersistentConfigItem key);
	String getBooleanValueAsString(PersistentConfigItem key);
	Integer getValueAsInteger(PersistentConfigItem key);
	
	void save(PersistentConfigItem key, String value);
	void save(PersistentConfigItem key, Integer value);
	void save(PersistentConfigItem key, Boolean value);
	
}
