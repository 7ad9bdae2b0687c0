package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard.Key;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Locale;

import sh.douglas.justtypeit.os.PersistentConfigItem;
import sh.douglas.justtypeit.os.PersistentData;
import sh.douglas.justtypeit.os.android.AndroidPersistentData;

/**
 * Keyboard view that draws its keys in the stored colours and reports long presses.
 */
public class CustomKeyboardView extends KeyboardView {

	public interface OnLongPressListener {
		void onLongPress(int primaryCode);
	}

	private OnLongPressListener onLongPressListener;
	private KeyStyle style;
	private final Rect keyRect = new Rect();

	public CustomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCustomColor(context);
	}

	public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
		this.onLongPressListener = onLongPressListener;
	}

	/**
	 * Reads the stored colours, text shadow and key text size; the keys are drawn with them from
	 * now on.
	 */
	public void initCustomColor(Context context) {
		style = new KeyStyle(context);
		invalidateAllKeys();
	}

	@Override
	protected boolean onLongPress(Key key) {
		if (onLongPressListener != null)
			onLongPressListener.onLongPress(key.codes[0]);
		return super.onLongPress(key);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(style.background);
		if (getKeyboard() == null)
			return;
		for (Key key : getKeyboard().getKeys()) {
			keyRect.set(key.x, key.y, key.x + key.width, key.y + key.height);
			keyRect.offset(getPaddingLeft(), getPaddingTop());
			CharSequence label = key.label;
			// Shifted letter keys show upper case, as the framework view does.
			if (label != null && isShifted() && label.length() < 3)
				label = label.toString().toUpperCase(Locale.getDefault());
			style.drawKey(canvas, keyRect, label, key.icon);
		}
	}

	/**
	 * The stored look of keys, which the suggestions bar shares: background, key and text colours,
	 * text shadow and text size.
	 */
	static class KeyStyle {
		final int background;
		final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		KeyStyle(Context context) {
			PersistentData pd = new AndroidPersistentData(context);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			background = pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_BACKGROUND_COLOR);
			keyPaint.setColor(pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_COLOR));
			textPaint.setColor(pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_TEXT_COLOR));
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
					pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_TEXT_SIZE), dm));
			if (Boolean.parseBoolean(pd.getBooleanValueAsString(PersistentConfigItem.KEYBOARD_KEY_SHADOW_ENABLED)))
				textPaint.setShadowLayer(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_KEY_SHADOW_SIZE), dm), 0, 0,
						pd.getValueAsInteger(PersistentConfigItem.KEYBOARD_TEXT_SHADOW_COLOR));
		}

		/**
		 * Draws a key in rect, one pixel in from its edges, with its icon or else its label centred.
		 */
		void drawKey(Canvas canvas, Rect rect, CharSequence label, Drawable icon) {
			canvas.drawRect(rect.left + 1, rect.top + 1, rect.right - 1, rect.bottom - 1, keyPaint);
			if (icon != null) {
				int halfWidth = Math.min(icon.getIntrinsicWidth(), rect.width()) / 2;
				int halfHeight = Math.min(icon.getIntrinsicHeight(), rect.height()) / 2;
				icon.setBounds(rect.centerX() - halfWidth, rect.centerY() - halfHeight,
						rect.centerX() + halfWidth, rect.centerY() + halfHeight);
				icon.draw(canvas);
			} else if (label != null) {
				canvas.drawText(label, 0, label.length(), rect.exactCenterX(),
						rect.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			}
		}
	}
}
