/*
 * Lists the persisted settings as enum constants, each giving the string key it is stored under
 * and a default in both String and Integer form, plus an optional Android resource id for a
 * default. Each constant overrides the three abstract methods in its own body, so a new constant
 * that omits one of them fails to compile. Every key string in the enum is distinct.
 * PersistentData takes these constants as the keys for its get and save calls.
 */
package sh.douglas.justtypeit.os;

import android.annotation.SuppressLint;

import sh.douglas.android.justtypeit.R;

/**
 * Constants fall into groups: keyboard layout and size settings, colour and shadow settings, MOD_
 * toggles, then custom and default theme strings. Declaration order fixes ordinal() and the order
 * of values().
 */
public enum PersistentConfigItem {
	/**
	 * Boolean-like items keep "true" or "false" as their string default, while their integer
	 * default is 0 whatever the string says, so only the string form carries the real default.
	 */
	@SuppressLint("UseValueOf")
	MOD_CONFIG_CHANGE { public String key() {return "mod_config_change";} 		 public String defaultStringValue() {return "false";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	
	
	/**
	 * Stored under "keyboard_theme", a different key from KEYBOARD_THEME, which uses
	 * "loaded_theme".
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_MAIN_THEME { public String key() {return "keyboard_theme";} 		 public String defaultStringValue() {return "BLACK";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	DISPLAY_NAME { public String key() {return "display_name";} 		 public String defaultStringValue() {return "";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_TYPE { public String key() {return "keyboard_type";} 		 public String defaultStringValue() {return "QWERTY";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	/**
	 * Portrait and landscape type share the string default "Mobile" and the same
	 * R.string.default_keyboard_type resource, though each is stored under its own key.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_PORT_TYPE { public String key() {return "keyboard_portrait_type";} 		 public String defaultStringValue() {return "Mobile";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);} public int getResourceForDefaultValue() {return R.string.default_keyboard_type; }},
	@SuppressLint("UseValueOf")
	KEYBOARD_LAND_TYPE { public String key() {return "keyboard_landscape_type";} 		 public String defaultStringValue() {return "Mobile";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);} public int getResourceForDefaultValue() {return R.string.default_keyboard_type; }},
	/**
	 * For numeric items the two defaults agree: "50" parses to 50, and likewise sound 100, text
	 * size 20, heights 10 and shadow size 4.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_VIBRATE_LENGTH { public String key() {return "keyboard_vibrate";} 		 public String defaultStringValue() {return "50";}	public Integer defaultIntegerValue() {return Integer.valueOf(50);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_SOUND_VOLUME { public String key() {return "keyboard_sound";} 		 public String defaultStringValue() {return "100";}	public Integer defaultIntegerValue() {return Integer.valueOf(100);}},
	/**
	 * Text size and the four height items also override getResourceForDefaultValue with an
	 * R.integer id, which is separate from the literal defaults above.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_TEXT_SIZE { public String key() {return "keyboard_key_text_size";} 		 public String defaultStringValue() {return "20";}	public Integer defaultIntegerValue() {return Integer.valueOf(20);}public int getResourceForDefaultValue() {return R.integer.default_keyboard_key_text_size; }},
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_HEIGHT_PORT { public String key() {return "keyboard_key_height_port";} 		 public String defaultStringValue() {return "10";}	public Integer defaultIntegerValue() {return Integer.valueOf(10);}public int getResourceForDefaultValue() {return R.integer.default_keyboard_key_height_port; }},
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_HEIGHT_LAND { public String key() {return "keyboard_key_height_land";} 		 public String defaultStringValue() {return "10";}	public Integer defaultIntegerValue() {return Integer.valueOf(10);}public int getResourceForDefaultValue() {return R.integer.default_keyboard_key_height_land; }},
	/**
	 * Last-row heights reuse the ordinary key-height resource for their orientation, so changing
	 * default_keyboard_key_height_port changes both portrait defaults at once.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_LASTROW_HEIGHT_PORT { public String key() {return "keyboard_key_lastrow_height_port";} 		 public String defaultStringValue() {return "10";}	public Integer defaultIntegerValue() {return Integer.valueOf(10);}public int getResourceForDefaultValue() {return R.integer.default_keyboard_key_height_port; }},
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_LASTROW_HEIGHT_LAND { public String key() {return "keyboard_key_lastrow_height_land";} 		 public String defaultStringValue() {return "10";}	public Integer defaultIntegerValue() {return Integer.valueOf(10);}public int getResourceForDefaultValue() {return R.integer.default_keyboard_key_height_land; }},

	/**
	 * A hex literal with top byte 0xFF lies outside int's positive range, so
	 * Integer.valueOf(0xFF222222) is negative and toString gives "-14540254", not hex text. The
	 * string and integer defaults still hold the same number.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_THEME { public String key() {return "loaded_theme";} 		 public String defaultStringValue() {return Integer.valueOf(0xFF222222).toString();}	public Integer defaultIntegerValue() {return Integer.valueOf(0xFF222222);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_BACKGROUND_COLOR { public String key() {return "keyboard_color";} 		 public String defaultStringValue() {return Integer.valueOf(0xFF74C48A).toString();}	public Integer defaultIntegerValue() {return Integer.valueOf(0xFF74C48A);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_COLOR { public String key() {return "keyboard_key_color";} 		 public String defaultStringValue() {return Integer.valueOf(0xFFB5DEE0).toString();}	public Integer defaultIntegerValue() {return Integer.valueOf(0xFFB5DEE0);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_TEXT_COLOR { public String key() {return "keyboard_text_color";} 		 public String defaultStringValue() {return Integer.valueOf(0xFF373435).toString();}	public Integer defaultIntegerValue() {return Integer.valueOf(0xFF373435);}},
	/**
	 * Follows the boolean pattern: string "true", integer 0.
	 */
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_SHADOW_ENABLED { public String key() {return "keyboard_key_shadow_enabled";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_TEXT_SHADOW_COLOR { public String key() {return "keyboard_text_shadow_color";} 		 public String defaultStringValue() {return Integer.valueOf(0xFF2194A9).toString();}	public Integer defaultIntegerValue() {return Integer.valueOf(0xFF2194A9);}},
	@SuppressLint("UseValueOf")
	KEYBOARD_KEY_SHADOW_SIZE { public String key() {return "keyboard_key_shadow_size";} 		 public String defaultStringValue() {return "4";}	public Integer defaultIntegerValue() {return Integer.valueOf(4);}}, 
	
	
	
	/**
	 * The nine MOD_ items are keyed by short names such as "acute" and "breve", and each defaults
	 * to "true" with integer 0.
	 */
	@SuppressLint("UseValueOf")
	MOD_ACUTE { public String key() {return "acute";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_CEDILLA { public String key() {return "cedilla";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_TILDE { public String key() {return "tilde";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_CIRCUMFLEX { public String key() {return "circumflex";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_BACKTICK { public String key() {return "backtick";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_TREMA { public String key() {return "trema";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_DOUBLEACUTE { public String key() {return "doubleacute";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_MACRON { public String key() {return "macron";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	MOD_BREVE { public String key() {return "breve";} 		 public String defaultStringValue() {return "true";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	
	
	/**
	 * Theme strings are brace-wrapped, comma-separated name:value pairs with unquoted names, so
	 * they are not strict JSON; the integer default is 0. THEME_CUSTOM_2 uses the same numbers as
	 * the KEYBOARD_BACKGROUND_COLOR, KEY_COLOR, TEXT_COLOR and TEXT_SHADOW_COLOR defaults.
	 */
	@SuppressLint("UseValueOf")
	THEME_CUSTOM_0 { public String key() {return "theme_custom_0";} 		 public String defaultStringValue() {return "{bgColor:#FF222222,keyColor:#22FFFFFF,textColor:#FFFFFFFF,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}}, 
	@SuppressLint("UseValueOf")
	THEME_CUSTOM_1 { public String key() {return "theme_custom_1";} 		 public String defaultStringValue() {return "{bgColor:#FFFFFFFF,keyColor:#22000000,textColor:#FF222222,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}}, 
	@SuppressLint("UseValueOf")
	THEME_CUSTOM_2 { public String key() {return "theme_custom_2";} 		 public String defaultStringValue() {return "{bgColor:#FF74C48A,keyColor:#FFB5DEE0,textColor:#FF373435,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}}, 
	
	/**
	 * Each THEME_DEFAULT_n string is identical to THEME_CUSTOM_n, so editing one leaves the pair
	 * out of step.
	 */
	@SuppressLint("UseValueOf")
	THEME_DEFAULT_0 { public String key() {return "theme_default_0";} 		 public String defaultStringValue() {return "{bgColor:#FF222222,keyColor:#22FFFFFF,textColor:#FFFFFFFF,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	THEME_DEFAULT_1 { public String key() {return "theme_default_1";} 		 public String defaultStringValue() {return "{bgColor:#FFFFFFFF,keyColor:#22000000,textColor:#FF222222,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}},
	@SuppressLint("UseValueOf")
	THEME_DEFAULT_2 { public String key() {return "theme_default_2";} 		 public String defaultStringValue() {return "{bgColor:#FF74C48A,keyColor:#FFB5DEE0,textColor:#FF373435,shadowEnabled:true,shadowColor:#FF2194A9}";}	public Integer defaultIntegerValue() {return Integer.valueOf(0);}};

	/**
	 * The storage key each constant supplies.
	 */
	public abstract String key();
	/**
	 * Boolean, word and theme items depend on the String default; the Integer default only matters
	 * for numeric items.
	 */
	public abstract String defaultStringValue();
	public abstract Integer defaultIntegerValue();
	/**
	 * Returns 0 unless overridden; seven constants override it: the two type items, text size and
	 * the four heights. Android never assigns 0 as a resource id, so 0 means no resource default.
	 */
	public int getResourceForDefaultValue(){return 0;}
	
	
}
