package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows a Keyboard and turns touches on its keys into OnKeyboardActionListener calls; the
 * framework keyboard view does that work.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
