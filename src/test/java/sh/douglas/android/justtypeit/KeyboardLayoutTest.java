/*
 * Robolectric tests of the key pages. They check that a built page holds each layout key once at
 * the stored row heights, and that every KeyboardType's state map holds its letters page, accented
 * pages and other pages. They also check that the type and height settings follow the screen
 * orientation.
 */
package sh.douglas.android.justtypeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard.Key;
import android.text.InputType;
import android.util.SparseArray;

import java.text.Normalizer;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sh.douglas.android.justtypeit.state.KeyboardState;
import sh.douglas.justtypeit.os.KeyboardType;
import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;
import sh.douglas.justtypeit.ui.android.view.ImeHarness;

/** The keyboard model and the layouts that KeyboardType names. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardLayoutTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final AndroidPersistentData settings = new AndroidPersistentData(context);

	@Test
	public void pageHoldsEachKeyOnceWithStoredRowHeights() throws Exception {
		// Saved before the harness starts, so the first keyboard it builds uses them.
		settings.save(PersistentConfigItem.KEYBOARD_KEY_HEIGHT_PORT, 12);
		settings.save(PersistentConfigItem.KEYBOARD_KEY_LASTROW_HEIGHT_PORT, 8);
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
		int displayHeight = context.getResources().getDisplayMetrics().heightPixels;

		// Counts the Key elements of the qwerty layout XML straight from the parser, to compare
		// with the built page.
		int keysInLayout = 0;
		XmlResourceParser parser = context.getResources().getXml(R.xml.m_qwerty_keys);
		while (parser.next() != XmlResourceParser.END_DOCUMENT)
			if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getName().equals("Key"))
				keysInLayout++;
		List<Key> keys = ime.view(R.id.keyboard).getKeyboard().getKeys();
		assertEquals(keysInLayout, keys.size());
		HashSet<Integer> codes = new HashSet<Integer>();
		for (Key key : keys) {
			assertTrue(codes.add(key.codes[0]));
			// Heights are a percentage of the display height, with integer division: at 800
			// pixels, 800 * 12 / 100 = 96.
			assertEquals(displayHeight * 12 / 100, key.height);
		}
		// The main page is three rows of that height.
		assertEquals(3 * (displayHeight * 12 / 100), ime.view(R.id.keyboard).getKeyboard().getHeight());
		for (Key key : ime.view(R.id.bottomLine).getKeyboard().getKeys())
			assertEquals(displayHeight * 8 / 100, key.height);
	}

	@Test
	public void everyKeyboardTypeBuildsItsPagesFromItsOwnLayouts() {
		// State keys of the accented pages in each state map.
		int[] accentStates = {-10, -11, -12, -13, -14, -15, -16, -18, -19};
		for (KeyboardType type : KeyboardType.values()) {
			SparseArray<KeyboardState> states = type.getInitializedStateMap(context, new SparseArray<KeyboardState>(), 10, 10);
			// The layout name is the enum name after its first underscore, in lower case; a name
			// without an underscore gives the whole name, since indexOf returns -1.
			String layout = type.name().substring(type.name().indexOf('_') + 1).toLowerCase(Locale.US);
			String letters = ImeHarness.labels(states.get(type.getDefaultStateKey()).getMainKeyboard().getKeys());
			// Tablet types put a digit row before the letters.
			assertTrue(type + " " + letters, letters.startsWith((type.name().startsWith("TABLET") ? "1234567890" : "") + layout));
			for (int accent : accentStates) {
				String page = ImeHarness.labels(states.get(accent).getMainKeyboard().getKeys());
				assertNotEquals(type + " " + accent, letters, page);
				// NFD splits each accented letter into its base letter and combining marks, and
				// \p{M} removes the marks. So each accented page must differ from the letters page
				// yet reduce to it exactly.
				assertEquals(type + " " + accent, letters, Normalizer.normalize(page, Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
			}
			for (int other : new int[] {-8, -9, -99})
				assertTrue(type + " " + other, states.get(other).getMainKeyboard().getKeys().size() > 10);
			assertTrue(states.get(-7).getKeyboard(R.id.bottomLine, true).hasEnterKey());
			assertEquals(1, states.get(-7).getKeyboard(R.id.extraKeys0, true).getKeys().size());
			assertEquals(1, states.get(-7).getKeyboard(R.id.extraKeys2, true).getKeys().size());
		}
	}

	@Test
	public void settingsPickTheTypeAndRowHeightForEachOrientation() throws Exception {
		settings.save(PersistentConfigItem.KEYBOARD_TYPE, "AZERTY");
		settings.save(PersistentConfigItem.KEYBOARD_LAND_TYPE, "Tablet");
		settings.save(PersistentConfigItem.KEYBOARD_KEY_HEIGHT_LAND, 15);
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);
		assertTrue(ime.page().startsWith("azerty"));
		// No portrait height is saved in this test, and the expected height is 470 * 10 / 100 =
		// 47.
		assertEquals(470 * 10 / 100, ime.key("a").height);

		// Switching the qualifiers and starting input again rebuilds the keyboard for landscape,
		// where 320 * 15 / 100 = 48.
		RuntimeEnvironment.setQualifiers("+land");
		ime.startInput(InputType.TYPE_CLASS_TEXT, 0);
		assertTrue(ime.page().startsWith("1234567890azerty"));
		assertEquals(320 * 15 / 100, ime.key("a").height);

		// With one type for both orientations, a turn still rebuilds with that orientation's heights.
		settings.save(PersistentConfigItem.KEYBOARD_LAND_TYPE, "Mobile");
		RuntimeEnvironment.setQualifiers("+port");
		ime.startInput(InputType.TYPE_CLASS_TEXT, 0);
		assertEquals(470 * 10 / 100, ime.key("a").height);
		RuntimeEnvironment.setQualifiers("+land");
		ime.startInput(InputType.TYPE_CLASS_TEXT, 0);
		// Landscape now uses the Mobile type, so no digit row comes first, while the height is
		// still the landscape 48.
		assertTrue(ime.page().startsWith("azerty"));
		assertEquals(320 * 15 / 100, ime.key("a").height);
	}
}
