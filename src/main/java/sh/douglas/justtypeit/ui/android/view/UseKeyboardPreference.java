/*
 * Dialog preference that helps the user enable this app's input method and then switch to it; it
 * stores no value. refreshIsEnabled checks the system's enabled input methods, and the dialog's
 * two buttons mirror that state. The enable button is active only while the method is not enabled,
 * and the choose button only once it is. Enable opens the system input method settings, and choose
 * shows the input method picker.
 */
package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.util.List;

import sh.douglas.android.justtypeit.R;

public class UseKeyboardPreference extends DialogPreference implements View.OnClickListener{

	private Button mButtonEnable;
	private Button mButtonChoose;
	private String mText;
	private boolean isEnabled = false;
	private InputMethodManager mInputMethodManager;
	private Context mContext;

	public UseKeyboardPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mContext = context;
		setDialogLayoutResource(R.layout.usekeyboardpreference);
	}
	
	public UseKeyboardPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mContext = context;
		setDialogLayoutResource(R.layout.usekeyboardpreference);
	}

	@Override
	protected View onCreateDialogView() {
		View root = super.onCreateDialogView();
		mButtonEnable = root.findViewById(R.id.enableButton);
		mButtonChoose = root.findViewById(R.id.chooseButton);
		refreshIsEnabled();
		mButtonEnable.setEnabled(!isEnabled);
		mButtonChoose.setEnabled(isEnabled);
		
		mButtonEnable.setOnClickListener(this);
		mButtonChoose.setOnClickListener(this);
		
		return root;
	}
	
	private void refreshIsEnabled() {
		List<InputMethodInfo> imiList = mInputMethodManager.getEnabledInputMethodList();
		boolean isEnabled = false;
		// Matches any enabled input method whose package name contains this app's package name.
		for(InputMethodInfo imi : imiList)
			if (imi.getPackageName().contains(mContext.getPackageName()))
				isEnabled = true;
		this.isEnabled = isEnabled;
	}


	public void setText(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		refreshIsEnabled();
		mButtonEnable.setEnabled(!isEnabled);
		mButtonChoose.setEnabled(isEnabled);
	}
	
	@Override
	protected void showDialog(Bundle state) {
		// State is refreshed before each show because the user may have enabled the method in
		// settings since the dialog was last built. The buttons are null until the dialog view has
		// been created.
		refreshIsEnabled();
		if (mButtonEnable != null)
			mButtonEnable.setEnabled(!isEnabled);
		if (mButtonChoose != null)
			mButtonChoose.setEnabled(isEnabled);
		super.showDialog(state);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Dialog buttons are ignored; this preference stores no value.
	}

	@Override
	public void onClick(View v) {
		if (v == mButtonEnable) {
			refreshIsEnabled();
			// If the method was enabled in the meantime, the buttons are just updated instead of
			// opening settings.
			if (!isEnabled) 
				mContext.startActivity(new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS));
			else
			{
				if (mButtonEnable != null)
					mButtonEnable.setEnabled(!isEnabled);
				if (mButtonChoose != null)
					mButtonChoose.setEnabled(isEnabled);
			}
		} else if (v == mButtonChoose) {
			// Shows the system picker so the user can switch the active input method.
			mInputMethodManager.showInputMethodPicker();
		}
		
	}
	

}
