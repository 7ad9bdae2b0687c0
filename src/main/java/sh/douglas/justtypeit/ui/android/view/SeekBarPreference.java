/*
 * Dialog preference that picks an integer between a configured min and max with a SeekBar and
 * persists it as a decimal string. initialize reads min, step and max from XML attributes, and the
 * dialog view sizes the bar to that range. Binding moves the bar to the persisted value, and the
 * positive button saves the bar's value.
 */
package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import sh.douglas.android.justtypeit.R;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener  {
	
	private SeekBar mSeekBar;
	private String mText;
	
	private int min = 0;
	private int step = 0;
	private int max = 0;
	
	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}
	
	public SeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}
	
	public void initialize(Context context, AttributeSet attrs) {
		setDialogLayoutResource(R.layout.seek_bar_preference);
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SeekBarPreference, 0, 0);

		try {
			min = a.getInteger(R.styleable.SeekBarPreference_min, 0);
			step = a.getInteger(R.styleable.SeekBarPreference_step, 1);
			max = a.getInteger(R.styleable.SeekBarPreference_max, 100);
			
			// Clamping is applied after the attribute defaults of 0, 1 and 100, keeping min at
			// least 0, max at least 1 and step at least 1.
			if(min < 0)
				min = 0;
			if(max < 1)
				max = 1;
			if(step < 1)
				step = 1;
			
		} finally {
			a.recycle();
		}
		
		
	}

	
	@Override
	protected View onCreateDialogView() {
		View root = super.onCreateDialogView();
		mSeekBar = root.findViewById(R.id.seekBarPref);
		// The bar starts at 0, so the range is shifted by min; for example, min 5 and max 30 give
		// a bar running from 0 to 25.
		mSeekBar.setMax(max - min);
		mSeekBar.setOnSeekBarChangeListener(this);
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
		mText = getPersistedString("0");
		// A persisted "12" with min 5 puts the bar at 7; with nothing stored, the default "0" is
		// shifted by min in the same way.
		if (mText != null && !mText.equals(""))
			mSeekBar.setProgress(Integer.valueOf(mText) - min);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Adds min back, so progress 7 with min 5 saves "12".
			mText = Integer.valueOf((mSeekBar.getProgress() + min)).toString();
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


	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}


	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	

}
