/*
 * Starts the keyboard for a plain text field and checks that the keyboard, the bottom line and the
 * three extra-key views all show with a non-zero size, that the main page begins with q, and that
 * tapping q types it into the field.
 */
package sh.douglas.android.justtypeit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sh.douglas.justtypeit.ui.android.view.ImeHarness;

@RunWith(RobolectricTestRunner.class)
public class KeyboardStartTest {

	@Test
	public void textFieldShowsTheFiveViewsWithTheLettersPage() throws Exception {
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT, 0);

		assertTrue(ime.service.isInputViewShown());
		for (int id : new int[] {R.id.keyboard, R.id.bottomLine, R.id.extraKeys0, R.id.extraKeys1, R.id.extraKeys2}) {
			View view = ime.service.getWindow().findViewById(id);
			assertTrue(view.isShown());
			assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
		}
		assertEquals("q", ime.view(R.id.keyboard).getKeyboard().getKeys().get(0).label);
		ime.tap("q");
		assertEquals("q", ime.field.text());
	}
}
