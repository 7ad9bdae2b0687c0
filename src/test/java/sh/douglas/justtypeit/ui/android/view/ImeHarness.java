package sh.douglas.justtypeit.ui.android.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard.Key;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sh.douglas.android.justtypeit.BaseSoftKeyboardInputMethodService;
import sh.douglas.android.justtypeit.R;
import sh.douglas.android.justtypeit.state.SuggestionsWithModifiers;

/**
 * Test helper: does what Android does when a text field gets focus (starts the input method on
 * the field and shows its window), and touches the keyboard's views as a finger does.
 */
public class ImeHarness {

	/** The text field, as the input method sees it; it records key events and editor actions. */
	public static class TextField extends BaseInputConnection {
		public final EditText editText = new EditText(RuntimeEnvironment.getApplication());
		public final List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
		public final List<Integer> actions = new ArrayList<Integer>();

		TextField() {
			super(new View(RuntimeEnvironment.getApplication()), true);
		}

		@Override
		public Editable getEditable() {
			return editText.getText();
		}

		@Override
		public boolean sendKeyEvent(KeyEvent event) {
			keyEvents.add(event);
			return editText.dispatchKeyEvent(event);
		}

		@Override
		public boolean performEditorAction(int actionCode) {
			actions.add(actionCode);
			return true;
		}

		public String text() {
			return editText.getText().toString();
		}
	}

	/** The views that show keys; the suggestions bar shows suggestions. */
	private static final int[] KEY_VIEWS = {R.id.keyboard, R.id.bottomLine, R.id.extraKeys0, R.id.extraKeys2};

	public final BaseSoftKeyboardInputMethodService service;
	public final TextField field = new TextField();

	private final InputMethod im;

	public ImeHarness(int inputType, int imeOptions) throws Exception {
		// The suggestions keep the settings of the first context they saw; each test has its own.
		Field settings = SuggestionsWithModifiers.class.getDeclaredField("persistentData");
		settings.setAccessible(true);
		settings.set(null, null);
		SuggestionsWithModifiers.forceUpdate();
		service = Robolectric.buildService(BaseSoftKeyboardInputMethodService.class).create().get();
		im = service.onCreateInputMethodInterface();
		startInput(inputType, imeOptions);
		Object window = service.getWindow();
		Method setToken = window.getClass().getDeclaredMethod("setToken", IBinder.class);
		setToken.setAccessible(true);
		setToken.invoke(window, new Binder());
		im.showSoftInputWithToken(0, null, new Binder(), null);
		idle();
	}

	/** Starts input on the field again, as when it gets focus anew; a shown keyboard restarts its view. */
	public void startInput(int inputType, int imeOptions) {
		EditorInfo info = new EditorInfo();
		info.inputType = inputType;
		info.imeOptions = imeOptions;
		im.startInput(field, info);
		idle();
	}

	public static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	public CustomKeyboardView view(int id) {
		return service.getWindow().findViewById(id);
	}

	public CandidateView suggestions() {
		return service.getWindow().findViewById(R.id.extraKeys1);
	}

	public List<Suggestion> suggestionsShown() {
		return suggestions().suggestions;
	}

	/** The key on the views that show now whose label (or, without a label, code) is given. */
	public Key key(String labelOrCode) {
		for (int id : KEY_VIEWS)
			for (Key key : view(id).getKeyboard().getKeys())
				if (labelOrCode.equals(String.valueOf(key.label)) || labelOrCode.equals(String.valueOf(key.codes[0])))
					return key;
		return null;
	}

	public CustomKeyboardView viewOf(Key key) {
		for (int id : KEY_VIEWS)
			if (view(id).getKeyboard().getKeys().contains(key))
				return view(id);
		throw new IllegalArgumentException("no view shows " + key.label);
	}

	/** Touches the keys with those labels or codes in turn; labels show in lower case whatever the shift. */
	public void tap(String... labelsOrCodes) {
		for (String labelOrCode : labelsOrCodes) {
			Key key = key(labelOrCode);
			if (key == null)
				throw new IllegalArgumentException("no key " + labelOrCode);
			View view = viewOf(key);
			touch(view, key.x + key.width / 2 + view.getPaddingLeft(), key.y + key.height / 2 + view.getPaddingTop());
		}
	}

	/** The labels of the main keyboard's keys, run together. */
	public String page() {
		return labels(view(R.id.keyboard).getKeyboard().getKeys());
	}

	public static String labels(List<Key> keys) {
		StringBuilder labels = new StringBuilder();
		for (Key key : keys)
			labels.append(key.label != null ? key.label : "");
		return labels.toString();
	}

	/** Touches the suggestion with that label, first dragging the bar sideways until it shows whole. */
	public void tapSuggestion(String label) {
		CandidateView bar = suggestions();
		int left = 0;
		for (Suggestion suggestion : bar.suggestions) {
			int width = bar.cellWidth(suggestion);
			if (suggestion.getLabel().equals(label)) {
				// How far the bar must move left (or right, when negative) to show the cell whole.
				int hidden = Math.min(left - bar.getScrollX(), Math.max(0, left + width - bar.getScrollX() - bar.getWidth()));
				if (hidden != 0)
					drag(bar, bar.getWidth() / 2, bar.getHeight() / 2, bar.getWidth() / 2 - hidden, bar.getHeight() / 2);
				touch(bar, left - bar.getScrollX() + width / 2, bar.getHeight() / 2);
				return;
			}
			left += width;
		}
		throw new IllegalArgumentException("no suggestion " + label);
	}

	/** Puts a finger down, moves it and lifts it, all at once. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	public static void touch(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
