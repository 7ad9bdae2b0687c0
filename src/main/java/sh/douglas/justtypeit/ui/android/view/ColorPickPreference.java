/*
 * Dialog preference that lets the user pick a color, with an alpha slider, and persists it as the
 * decimal string of its ARGB int. The dialog view is created first and then bound to the persisted
 * color. The positive button writes the picked color back if the change listener accepts it.
 */
package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import sh.douglas.android.justtypeit.R;

public class ColorPickPreference extends DialogPreference{
	private ColorPickView mColorPickView;
	private String mText;
	public ColorPickPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setDialogLayoutResource(R.layout.colorpickpreference);
	}
	
	public ColorPickPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.colorpickpreference);
	}
	
	@Override
	protected View onCreateDialogView() {
		View root = super.onCreateDialogView();
		mColorPickView = root.findViewById(R.id.colorpickview);
		mColorPickView.setAlphaSliderVisible(true);
		mColorPickView.setAlphaSliderText("Just Type it!");
		return root;
	}

	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		// With nothing persisted, the dialog opens on black; a non-numeric stored string would
		// throw NumberFormatException in Integer.valueOf.
		mText = getPersistedString(Integer.valueOf(Color.BLACK).toString());
		if (mText != null && !mText.equals(""))
			mColorPickView.setColor(Integer.valueOf(mText));
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			mText = Integer.valueOf(mColorPickView.getColor()).toString();
			// The color is persisted only when the change listener returns true; the neutral and
			// negative buttons leave storage untouched.
			if (callChangeListener(mText))
				persistString(mText);
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			break;
		}
		super.onClick(dialog, which);
	}
	

}
