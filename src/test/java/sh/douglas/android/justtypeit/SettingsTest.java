/*
 * Robolectric tests that work the settings screen through its list and dialogs and read back what
 * lands in the shared preferences. They cover seek-bar limits, the colour dialog, the enable and
 * choose steps for the input method, defaults and stored types, and whether changes reach a
 * running keyboard when input starts again. stored is the preferences object the activity listens
 * on, so edits made through it also reach onSharedPreferenceChanged.
 */
package sh.douglas.android.justtypeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard.Key;
import android.preference.DialogPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;
import sh.douglas.justtypeit.ui.android.view.ColorPickView;
import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.ImeHarness;

/** The settings screen, its dialogs and the stored settings, as a user works them. */
@SuppressWarnings("deprecation")
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * setup() takes the activity through create, start and resume, so its listener is registered
	 * before any test code runs.
	 */
	private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	private final SharedPreferences stored = activity.getPreferenceScreen().getSharedPreferences();

	/** Touches the preference with that key in the list, as a user does. */
	private Preference click(String key) {
		Preference preference = activity.findPreference(key);
		PreferenceScreen screen = activity.getPreferenceScreen();
		// Finds the preference's position in the root adapter and clicks that position, which
		// opens a dialog preference's dialog as a touch would.
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
			if (screen.getRootAdapter().getItem(i) == preference)
				screen.onItemClick(null, null, i, 0);
		ImeHarness.idle();
		return preference;
	}

	private static void press(DialogPreference preference, int button) {
		((AlertDialog) preference.getDialog()).getButton(button).performClick();
		ImeHarness.idle();
	}

	@Test
	public void seekBarStoresItsValueWithinMinAndMax() {
		DialogPreference height = (DialogPreference) click("keyboard_key_height_port");
		((SeekBar) height.getDialog().findViewById(R.id.seekBarPref)).setProgress(7);
		// Progress 7 is stored as 12.
		press(height, DialogInterface.BUTTON_POSITIVE);
		assertEquals("12", stored.getString("keyboard_key_height_port", null));

		click("keyboard_key_height_port");
		((SeekBar) height.getDialog().findViewById(R.id.seekBarPref)).setProgress(500);
		// A progress far above the range is stored as the maximum, 20.
		press(height, DialogInterface.BUTTON_POSITIVE);
		assertEquals("20", stored.getString("keyboard_key_height_port", null));
	}

	@Test
	public void colourDialogStoresThePickedColourAndCancelStoresNothing() {
		DialogPreference colour = (DialogPreference) click("keyboard_key_color");
		ColorPickView picker = colour.getDialog().findViewById(R.id.colorpickview);
		int side = picker.getWidth() / 2;
		// From black (the colour shown when none is stored) to the square's top right corner: red.
		ImeHarness.drag(picker, side / 2f, side / 2f, 2 * side, -50);
		// The drag starts inside the square and ends above it and past its right edge. Clamping
		// gives saturation 1 and value 1 while the hue stays 0, so pressing OK stores opaque red.
		press(colour, DialogInterface.BUTTON_POSITIVE);
		assertEquals(String.valueOf(0xFFFF0000), stored.getString("keyboard_key_color", null));

		click("keyboard_key_color");
		picker = colour.getDialog().findViewById(R.id.colorpickview);
		// Reopening the dialog loads the stored colour into the picker.
		assertEquals(0xFFFF0000, picker.getColor());
		// The alpha slider lies below the square; its left end is transparent.
		ImeHarness.drag(picker, 1, picker.getHeight() - 1, -50, picker.getHeight() - 1);
		// Dragging left past the strip's start clamps alpha to 0, which leaves red with a zero
		// alpha byte.
		assertEquals(0x00FF0000, picker.getColor());
		// Cancel leaves the stored red unchanged.
		press(colour, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(String.valueOf(0xFFFF0000), stored.getString("keyboard_key_color", null));
	}

	@Test
	public void useKeyboardEnablesThenChoosesTheKeyboard() {
		DialogPreference use = (DialogPreference) click("use_keyboard");
		assertTrue(use.getDialog().findViewById(R.id.enableButton).isEnabled());
		// While this keyboard is not among the enabled input methods, only enabling is offered,
		// and the enable button opens the system input method settings.
		assertFalse(use.getDialog().findViewById(R.id.chooseButton).isEnabled());
		use.getDialog().findViewById(R.id.enableButton).performClick();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		press(use, DialogInterface.BUTTON_NEGATIVE);

		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Marking this service as enabled swaps which of the two buttons is active when the dialog
		// opens again.
		shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
				activity.getPackageName(), BaseSoftKeyboardInputMethodService.class.getName(), "Just Type It", null)));
		click("use_keyboard");
		assertFalse(use.getDialog().findViewById(R.id.enableButton).isEnabled());
		assertTrue(use.getDialog().findViewById(R.id.chooseButton).isEnabled());
		use.getDialog().findViewById(R.id.chooseButton).performClick();
	}

	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void changedSettingsReachTheKeyboardTheNextTimeItShows() throws Exception {
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
		// Before any change, the first suggestion is the acute sign.
		assertEquals("\u00b4", ime.suggestionsShown().get(0).getLabel());

		click("acute");
		// Written through the same preferences the activity listens on, so the keyboard is told to
		// rebuild.
		stored.edit().putString("keyboard_key_color", String.valueOf(0xFF00FF00)).commit();
		ime.startInput(InputType.TYPE_CLASS_TEXT, 0);
		// After the acute preference is touched, the first suggestion is the cedilla instead.
		assertEquals("\u00b8", ime.suggestionsShown().get(0).getLabel());
		CustomKeyboardView view = ime.view(R.id.keyboard);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Key q = ime.key("q");
		// drawKey fills a key's rectangle one pixel in from its edges, so a pixel 3 in from q's
		// corner shows the key colour.
		assertEquals(0xFF00FF00, bitmap.getPixel(q.x + 3, q.y + 3));

		// The field's page stays chosen by its type when the keyboard is rebuilt.
		((ListPreference) activity.findPreference("keyboard_type")).setValue("QWERTZ");
		// A number field still gets the digit page after the type changed to QWERTZ, and a text
		// field then shows the new letters.
		ime.startInput(InputType.TYPE_CLASS_NUMBER, 0);
		assertTrue(ime.page().startsWith("1234567890"));
		ime.startInput(InputType.TYPE_CLASS_TEXT, 0);
		assertTrue(ime.page().startsWith("qwertz"));
	}

	@Test
	public void storedSettingsReadDefaultsAndSaveTheirTypes() {
		AndroidPersistentData settings = new AndroidPersistentData(activity);
		// The defaults are returned while nothing is stored.
		assertEquals(Integer.valueOf(20), settings.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_TEXT_SIZE));
		assertEquals(Integer.valueOf(50), settings.getValueAsInteger(PersistentConfigItem.KEYBOARD_VIBRATE_LENGTH));
		assertEquals("Mobile", settings.getValueAsString(PersistentConfigItem.KEYBOARD_LAND_TYPE));
		assertEquals("QWERTY", settings.getValueAsString(PersistentConfigItem.KEYBOARD_TYPE));

		settings.save(PersistentConfigItem.KEYBOARD_KEY_TEXT_SIZE, 14);
		settings.save(PersistentConfigItem.MOD_MACRON, false);
		// Integers are stored as strings, and booleans as booleans.
		assertEquals("14", stored.getString("keyboard_key_text_size", null));
		assertEquals(Integer.valueOf(14), settings.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_TEXT_SIZE));
		assertFalse(stored.getBoolean("macron", true));
		assertEquals("false", settings.getBooleanValueAsString(PersistentConfigItem.MOD_MACRON));
	}
}
