/*
 * Builds one keyboard session from the field and action properties, then feeds each token of the
 * keys property to it in order. After each touch it prints the field text, cursor, shift and caps
 * lock state. The static lastPage is shared across print calls, so the page and suggestions appear
 * only when they changed since the previous step. At the end it prints the key events and editor
 * actions recorded by the field.
 */
package sh.douglas.android.justtypeit;

import android.inputmethodservice.Keyboard.Key;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sh.douglas.justtypeit.os.android.CustomKeyboard;
import sh.douglas.justtypeit.ui.android.view.ImeHarness;
import sh.douglas.justtypeit.ui.android.view.Suggestion;

/**
 * Starts the keyboard as Android does when a text field gets focus, touches the keys and
 * suggestions named by -Dkeys (space separated, by label or code) and prints what the field got.
 * -Dfield: text, number, datetime or phone; -Daction: none, go, next, send, search or done.
 */
@RunWith(RobolectricTestRunner.class)
public class StartKeyboard {

	@Test
	public void start() throws Exception {
		String field = System.getProperty("field", "text");
		String action = System.getProperty("action", "none");
		// Comparison is exact and case sensitive, so any other value, including "Number", falls
		// back to TYPE_CLASS_TEXT.
		int inputType = field.equals("number") ? InputType.TYPE_CLASS_NUMBER
				: field.equals("datetime") ? InputType.TYPE_CLASS_DATETIME
				: field.equals("phone") ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
		// Any unlisted action gives IME_ACTION_NONE.
		int imeOptions = action.equals("go") ? EditorInfo.IME_ACTION_GO
				: action.equals("next") ? EditorInfo.IME_ACTION_NEXT
				: action.equals("send") ? EditorInfo.IME_ACTION_SEND
				: action.equals("search") ? EditorInfo.IME_ACTION_SEARCH
				: action.equals("done") ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NONE;
		ImeHarness ime = new ImeHarness(inputType, imeOptions);
		print("started on a " + field + " field, action " + action, ime);
		// With no keys given, "" splits to one empty token, which the next check skips.
		for (String name : System.getProperty("keys", "").trim().split("\\s+")) {
			if (name.isEmpty())
				continue;
			// A key on the showing views wins over a suggestion with the same label. A token that
			// matches neither makes tapSuggestion throw IllegalArgumentException.
			if (ime.key(name) != null)
				ime.tap(name);
			else
				ime.tapSuggestion(name);
			print("touched " + name, ime);
		}
		StringBuilder events = new StringBuilder();
		// Only events sent through sendKeyEvent are listed, each as a down or up plus its key code
		// name; typed letters that were committed as text do not appear.
		for (KeyEvent event : ime.field.keyEvents)
			events.append(event.getAction() == KeyEvent.ACTION_DOWN ? " down " : " up ")
					.append(KeyEvent.keyCodeToString(event.getKeyCode()));
		System.out.println("key events:" + events);
		System.out.println("editor actions: " + ime.field.actions);
		System.out.println("fullscreen: " + ime.service.isFullscreenMode());
	}

	/**
	 * This starts empty, so the first print always shows the page.
	 */
	private static String lastPage = "";

	/** Prints the field, and the page and suggestions when they changed. */
	private static void print(String step, ImeHarness ime) {
		StringBuilder page = new StringBuilder();
		int y = -1;
		for (Key key : ime.view(R.id.keyboard).getKeyboard().getKeys()) {
			// A new indented row starts whenever a key's y differs from the previous key's. A key
			// without a label shows its first code in brackets.
			page.append(key.y != y ? "\n    " : " ").append(key.label != null ? key.label : "[" + key.codes[0] + "]");
			y = key.y;
		}
		StringBuilder suggestions = new StringBuilder();
		for (Suggestion suggestion : ime.suggestionsShown())
			suggestions.append(' ').append(suggestion.getLabel());
		String shown = "\n  page:" + page + "\n  suggestions:" + suggestions;
		System.out.println(step + ": field \"" + ime.field.text() + "\", cursor " + ime.field.editText.getSelectionStart()
				+ (ime.view(R.id.keyboard).isShifted() ? ", shifted" : "")
				+ (((CustomKeyboard) ime.view(R.id.keyboard).getKeyboard()).isCapslock() ? ", caps lock" : "")
				+ (shown.equals(lastPage) ? "" : shown));
		lastPage = shown;
	}
}
