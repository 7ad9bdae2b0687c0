/*
 * Each test saves any settings it needs, builds a fresh ImeHarness on a text, number, date, phone
 * or action field, and touches keys or suggestions by label or code. It then checks the field
 * text, recorded key events and editor actions, the main page's labels, and the vibrator and sound
 * shadows.
 */
package sh.douglas.android.justtypeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard.Key;
import android.media.SoundPool;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;
import sh.douglas.justtypeit.ui.android.view.CustomKeyboardView;
import sh.douglas.justtypeit.ui.android.view.ImeHarness;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/** The keyboard's jobs, through the running service and touches on its views. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest {

	/**
	 * Writes go to the Robolectric application's storage; tests save before building the harness
	 * so the service starts with those values.
	 */
	private final AndroidPersistentData settings = new AndroidPersistentData(RuntimeEnvironment.getApplication());

	/**
	 * A plain text field with imeOptions 0, so no editor action is set.
	 */
	private static ImeHarness text() throws Exception {
		return new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
	}

	/**
	 * Reads the service's private soundPool by reflection so its shadow can report which raw
	 * sounds played; renaming that field breaks this.
	 */
	private static SoundPool sounds(ImeHarness ime) throws Exception {
		Field field = BaseSoftKeyboardInputMethodService.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		return (SoundPool) field.get(ime.service);
	}

	@Test
	public void lettersVibrateAndSoundAsStored() throws Exception {
		settings.save(PersistentConfigItem.KEYBOARD_VIBRATE_LENGTH, 30);
		ImeHarness ime = text();
		Vibrator vibrator = (Vibrator) ime.service.getSystemService(Context.VIBRATOR_SERVICE);
		SoundPool sounds = sounds(ime);

		ime.tap("a");
		assertEquals("a", ime.field.text());
		assertEquals(30, shadowOf(vibrator).getMilliseconds());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button_50));
		// Checked as unplayed here so that the later check proves Del, not the letter, played
		// button_16.
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.button_16));

		ime.tap("Del");
		assertEquals("", ime.field.text());
		// Del reaches the field as a KEYCODE_DEL key event rather than as a text edit.
		assertEquals(KeyEvent.KEYCODE_DEL, ime.field.keyEvents.get(0).getKeyCode());
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button_16));
	}

	@Test
	public void zeroVibrationAndVolumeAreSilent() throws Exception {
		settings.save(PersistentConfigItem.KEYBOARD_VIBRATE_LENGTH, 0);
		settings.save(PersistentConfigItem.KEYBOARD_SOUND_VOLUME, 0);
		ImeHarness ime = text();

		ime.tap("a");
		assertEquals("a", ime.field.text());
		assertFalse(shadowOf((Vibrator) ime.service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(shadowOf(sounds(ime)).wasResourcePlayed(R.raw.button_50));
	}

	@Test
	public void shiftOnceThenCapsLockThenOff() throws Exception {
		ImeHarness ime = text();
		// -1 is the shift code. Trace: h types "h"; one shift capitalises only "I"; two shifts set
		// caps lock for "A" and "B"; a third shift clears it, so "c" stays lower case.
		ime.tap("h", "-1", "i", "-1", "-1", "a", "b", "-1", "c");
		assertEquals("hIABc", ime.field.text());
	}

	@Test
	public void symbolsAndShiftedSymbols() throws Exception {
		ImeHarness ime = text();
		// Mode switches to the symbols page, and the suggestions bar changes with it.
		ime.tap("Mode");
		assertTrue(ime.page().startsWith("1234567890@#"));
		assertEquals("[@, .com, :, /]", labelsOf(ime.suggestionsShown()));
		ime.tap("1");
		// On the symbols page, shift switches to the second symbols page instead of capitalising,
		// and shift switches back; the field ends "1€x".
		ime.tap("-1");
		assertTrue(ime.page().startsWith("~`|"));
		ime.tap("€");
		ime.tap("-1");
		assertTrue(ime.page().startsWith("1234567890"));
		ime.tap("Mode");
		assertTrue(ime.page().startsWith("qwerty"));
		ime.tap("x");
		assertEquals("1€x", ime.field.text());
	}

	private static String labelsOf(List<Suggestion> suggestions) {
		List<String> labels = new ArrayList<String>();
		for (Suggestion suggestion : suggestions)
			labels.add(suggestion.getLabel());
		return labels.toString();
	}

	@Test
	public void accentsFromTheSuggestionsBar() throws Exception {
		ImeHarness ime = text();
		// The diaeresis suggestion swaps in a page of accented letters, and typing one of them
		// returns the plain page.
		ime.tapSuggestion("\u00a8");
		assertTrue(ime.page().startsWith("qwërtÿüïöp"));
		ime.tap("ü");
		assertTrue(ime.page().startsWith("qwerty"));

		// One shift before the tilde gives "Ñ", and the shift is released after that letter.
		ime.tap("-1");
		ime.tapSuggestion("~");
		ime.tap("ñ");
		assertFalse(ime.view(R.id.keyboard).isShifted());

		// Two shifts set caps lock, so the shift stays on after "Ő".
		ime.tap("-1");
		ime.tap("-1");
		ime.tapSuggestion("\u02dd");
		ime.tap("ő");
		assertTrue(ime.view(R.id.keyboard).isShifted());
		// Tapping the same accent twice leaves the plain page, so "e" is typed unaccented but
		// capital under caps lock.
		ime.tapSuggestion("^");
		ime.tapSuggestion("^");
		assertTrue(ime.page().startsWith("qwerty"));
		ime.tap("e");
		assertEquals("üÑŐE", ime.field.text());
	}

	@Test
	public void suggestionsTypeDigitsAndDotCom() throws Exception {
		ImeHarness ime = text();
		// The bar holds 23 suggestions at start; tapSuggestion drags the bar first when a cell is
		// partly hidden.
		assertEquals(23, ime.suggestionsShown().size());
		ime.tapSuggestion("0");
		ime.tapSuggestion(".com");
		assertEquals("0.com", ime.field.text());
	}

	@Test
	public void fieldTypesChooseThePage() throws Exception {
		// Number and date fields open on the symbols page; a phone field gets a dial pad and an
		// empty bottom line.
		assertTrue(new ImeHarness(InputType.TYPE_CLASS_NUMBER, 0).page().startsWith("1234567890@"));
		assertTrue(new ImeHarness(InputType.TYPE_CLASS_DATETIME, 0).page().startsWith("1234567890@"));
		ImeHarness phone = new ImeHarness(InputType.TYPE_CLASS_PHONE, 0);
		assertEquals("123+456*789#0Del", phone.page());
		assertTrue(phone.view(R.id.bottomLine).getKeyboard().getKeys().isEmpty());
		assertTrue(text().page().startsWith("qwerty"));
	}

	@Test
	public void enterRunsTheFieldsActionOrSendsEnter() throws Exception {
		ImeHarness go = new ImeHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_GO);
		// Code 10 is the enter key, labelled "Go" for a GO field; for a SEARCH field it has no
		// label.
		assertEquals("Go", go.key("10").label.toString());
		// Enter runs the action on both pages and sends no key event.
		go.tap("10", "Mode", "10");
		assertEquals("[" + EditorInfo.IME_ACTION_GO + ", " + EditorInfo.IME_ACTION_GO + "]", go.field.actions.toString());
		assertTrue(go.field.keyEvents.isEmpty());

		ImeHarness search = new ImeHarness(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH);
		assertNull(search.key("10").label);
		search.tap("10");
		assertEquals("[" + EditorInfo.IME_ACTION_SEARCH + "]", search.field.actions.toString());

		// A multi-line field with IME_FLAG_NO_ENTER_ACTION makes enter send KEYCODE_ENTER and run
		// no action, even with GO set.
		ImeHarness plain = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				EditorInfo.IME_ACTION_GO | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
		plain.tap("10");
		assertTrue(plain.field.actions.isEmpty());
		assertEquals(KeyEvent.KEYCODE_ENTER, plain.field.keyEvents.get(0).getKeyCode());
	}

	@Test
	public void cursorKeysMoveTheCursorOrSendDpad() throws Exception {
		ImeHarness ime = text();
		// Trace: after "abc" the cursor is at 3; two ◀ move it to 1; "x" goes in there, ▶ steps
		// past "b", and "y" lands before "c".
		ime.tap("a", "b", "c", "◀", "◀", "x", "▶", "y");
		assertEquals("axbyc", ime.field.text());
		// With 1 to 3 selected, ◀ leaves the text alone and puts the cursor at 0.
		ime.field.setSelection(1, 3);
		ime.tap("◀");
		assertEquals("axbyc", ime.field.text());
		assertEquals(0, ime.field.editText.getSelectionStart());
		ime.tap("▼");
		ime.tap("▲");
		// The ◀ and ▶ taps above recorded no key events, so the first event is ▼'s. Index 2 is ▲'s
		// because each vertical key records a down and an up.
		assertEquals(KeyEvent.KEYCODE_DPAD_DOWN, ime.field.keyEvents.get(0).getKeyCode());
		assertEquals(KeyEvent.KEYCODE_DPAD_UP, ime.field.keyEvents.get(2).getKeyCode());
	}

	@Test
	public void fullscreenKeyToggles() throws Exception {
		ImeHarness ime = text();
		assertFalse(ime.service.isFullscreenMode());
		ime.tap("Full");
		assertTrue(ime.service.isFullscreenMode());
		ime.tap("Full");
		assertFalse(ime.service.isFullscreenMode());
	}

	/**
	 * Native graphics makes draw paint real pixels, so colours can be read back.
	 */
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void keysAreDrawnInTheStoredColours() throws Exception {
		settings.save(PersistentConfigItem.KEYBOARD_BACKGROUND_COLOR, 0xFF102030);
		settings.save(PersistentConfigItem.KEYBOARD_KEY_COLOR, 0xFFA0B0C0);
		ImeHarness ime = text();
		CustomKeyboardView view = ime.view(R.id.keyboard);
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		Key q = ime.key("q");
		// The key's corner pixel shows the background; three pixels inward shows the key colour.
		assertEquals(0xFF102030, bitmap.getPixel(q.x, q.y));
		assertEquals(0xFFA0B0C0, bitmap.getPixel(q.x + 3, q.y + 3));
	}

	@Test
	public void longPressReachesTheListener() throws Exception {
		ImeHarness ime = text();
		List<Integer> pressed = new ArrayList<Integer>();
		CustomKeyboardView view = ime.view(R.id.keyboard);
		view.setOnLongPressListener(pressed::add);
		Key key = ime.key("g");
		long now = SystemClock.uptimeMillis();
		// Only a down event is sent; idling the main looper for 2000 ms lets the long press fire
		// before any up.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0));
		ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
		// Exactly one call, carrying the key code of 'g'.
		assertEquals("[" + (int) 'g' + "]", pressed.toString());
	}
}
