/*
 * Keeps the picked colour as hue, saturation and value in one array plus a separate alpha, and
 * edits them from touches on three panels whose rectangles layoutPanels computes from the view
 * size. onMeasure makes the view as tall as the square's side (the width minus the hue bar and
 * gap), plus the alpha strip when it is shown. onDraw paints the panels with cached gradient
 * shaders and marks the current value on each. onTouchEvent picks the panel on the down and maps
 * later positions along it to the component that panel controls.
 */
package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch colour picker: a saturation/value square (saturation 0..1 left to right, value 1..0 top
 * to bottom), a vertical hue bar to its right (hue 0 at the top, 360 at the bottom) and an
 * optional horizontal alpha slider below them (transparent on the left, opaque on the right).
 */
public class ColorPickView extends View {
	/**
	 * The panel the current gesture is changing. It is set on the down and kept until up or
	 * cancel, so a finger that leaves its panel still edits the same component.
	 */
	private static final int NONE = 0, SV = 1, HUE = 2, ALPHA = 3;

	private final float mDensity;
	private final float mHueWidth, mGap, mAlphaHeight, mMarker;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mSvRect = new RectF(), mHueRect = new RectF(), mAlphaRect = new RectF();

	/**
	 * Hue in degrees 0..360, then saturation and value in 0..1; getColor rebuilds the colour from
	 * these and mAlpha.
	 */
	private final float[] mHsv = {0f, 0f, 0f};
	private int mAlpha = 0xFF;
	private boolean mAlphaVisible;
	private String mAlphaText = "";
	private int mTracking = NONE;

	private Shader mValueShader, mHueShader, mSvShader;
	/**
	 * The hue that mSvShader was built for; -1 matches no hue, so the next draw rebuilds the
	 * shader.
	 */
	private float mSvShaderHue = -1f;

	public ColorPickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getResources().getDisplayMetrics().density;
		mHueWidth = 30 * mDensity;
		mGap = 10 * mDensity;
		mAlphaHeight = 30 * mDensity;
		mMarker = 5 * mDensity;
		mMarkerPaint.setStyle(Paint.Style.STROKE);
		mMarkerPaint.setStrokeWidth(2 * mDensity);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * mDensity);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setShadowLayer(2 * mDensity, 0f, 0f, Color.WHITE); // readable on any colour
	}

	public void setColor(int argb) {
		Color.colorToHSV(argb, mHsv);
		mAlpha = Color.alpha(argb);
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(mAlpha, mHsv);
	}

	/** Hiding the slider leaves the current alpha unchanged. */
	public void setAlphaSliderVisible(boolean visible) {
		if (mAlphaVisible != visible) {
			mAlphaVisible = visible;
			layoutPanels(getWidth(), getHeight()); // in case the size stays the same
			requestLayout();
			invalidate();
		}
	}

	public void setAlphaSliderText(String text) {
		mAlphaText = text == null ? "" : text;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Math.round(300 * mDensity) : MeasureSpec.getSize(widthMeasureSpec);
		// For example, width 300 at density 1 gives a square of 300-30-10 = 260, so the height is
		// 260, or 260+10+30 = 300 with the alpha slider.
		float side = Math.max(0f, width - mHueWidth - mGap);
		setMeasuredDimension(width, Math.round(side + (mAlphaVisible ? mGap + mAlphaHeight : 0f)));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutPanels(w, h);
	}

	/** Computes the panel rectangles shared by drawing and touch handling. */
	private void layoutPanels(int w, int h) {
		float alphaSpace = mAlphaVisible ? mGap + mAlphaHeight : 0f;
		// The side is the smaller of the width left beside the hue bar and the height left above
		// the alpha strip, and never below 0; at 300 by 200 without the slider, min(260, 200) =
		// 200.
		float side = Math.max(0f, Math.min(w - mHueWidth - mGap, h - alphaSpace));
		mSvRect.set(0f, 0f, side, side);
		mHueRect.set(side + mGap, 0f, side + mGap + mHueWidth, side);
		mAlphaRect.set(0f, side + mGap, mHueRect.right, side + mGap + mAlphaHeight);

		// Seven stops at hues 0, 60, ..., 300 and 360 % 360 = 0, so the bar runs from red back to
		// red, top to bottom.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++)
			hues[i] = Color.HSVToColor(new float[] {i * 60f % 360f, 1f, 1f});
		mHueShader = new LinearGradient(0f, mHueRect.top, 0f, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP);
		mValueShader = new LinearGradient(0f, mSvRect.top, 0f, mSvRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		// The square's shader is composed from mValueShader, so it must be rebuilt for the new
		// rectangle.
		mSvShaderHue = -1f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A draw may come before any size change, so the shaders are built from the current size
		// at that point.
		if (mValueShader == null)
			layoutPanels(getWidth(), getHeight());
		// Saturation/value square: white-to-hue times white-to-black.
		if (mSvShaderHue != mHsv[0]) {
			// The product is white at the top left, the pure hue at the top right and black along
			// the bottom. It is rebuilt only when the hue changes.
			Shader sat = new LinearGradient(mSvRect.left, 0f, mSvRect.right, 0f, Color.WHITE,
					Color.HSVToColor(new float[] {mHsv[0], 1f, 1f}), Shader.TileMode.CLAMP);
			mSvShader = new ComposeShader(mValueShader, sat, PorterDuff.Mode.MULTIPLY);
			mSvShaderHue = mHsv[0];
		}
		mPaint.setShader(mSvShader);
		canvas.drawRect(mSvRect, mPaint);
		mPaint.setShader(mHueShader);
		canvas.drawRect(mHueRect, mPaint);
		mPaint.setShader(null);

		float x = mSvRect.left + mHsv[1] * mSvRect.width();
		float y = mSvRect.top + (1f - mHsv[2]) * mSvRect.height();
		// A dark marker on the bright upper half of the square and a light one on the dark lower
		// half.
		mMarkerPaint.setColor(mHsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
		canvas.drawCircle(x, y, mMarker, mMarkerPaint);
		mMarkerPaint.setColor(Color.WHITE);
		y = mHueRect.top + mHsv[0] / 360f * mHueRect.height();
		canvas.drawRect(mHueRect.left, y - mMarker / 2, mHueRect.right, y + mMarker / 2, mMarkerPaint);

		if (!mAlphaVisible)
			return;
		// Checkerboard behind the alpha gradient so transparency shows.
		float cell = mAlphaHeight / 4;
		// Cells are a quarter of the strip's height; the min calls cut the last column and row at
		// the strip's edge.
		for (int row = 0; row * cell < mAlphaRect.height(); row++)
			for (int col = 0; col * cell < mAlphaRect.width(); col++) {
				mPaint.setColor((row + col) % 2 == 0 ? Color.WHITE : Color.LTGRAY);
				canvas.drawRect(mAlphaRect.left + col * cell, mAlphaRect.top + row * cell,
						Math.min(mAlphaRect.right, mAlphaRect.left + (col + 1) * cell),
						Math.min(mAlphaRect.bottom, mAlphaRect.top + (row + 1) * cell), mPaint);
			}
		// Masking off the top byte gives the same colour fully transparent, so the gradient runs
		// from alpha 0 on the left to 255 on the right.
		int opaque = Color.HSVToColor(0xFF, mHsv);
		mPaint.setShader(new LinearGradient(mAlphaRect.left, 0f, mAlphaRect.right, 0f,
				opaque & 0x00FFFFFF, opaque, Shader.TileMode.CLAMP));
		canvas.drawRect(mAlphaRect, mPaint);
		mPaint.setShader(null);

		// Ascent is negative, so subtracting half of ascent+descent moves the baseline down and
		// centres the text vertically.
		canvas.drawText(mAlphaText, mAlphaRect.centerX(),
				mAlphaRect.centerY() - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
		x = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
		mMarkerPaint.setColor(Color.BLACK);
		canvas.drawRect(x - mMarker / 2, mAlphaRect.top, x + mMarker / 2, mAlphaRect.bottom, mMarkerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The down decides the panel. A down outside every panel returns false, so the view
			// gets no more events of that gesture.
			mTracking = mSvRect.contains(x, y) ? SV : mHueRect.contains(x, y) ? HUE
					: mAlphaVisible && mAlphaRect.contains(x, y) ? ALPHA : NONE;
			if (mTracking == NONE)
				return false;
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
			// fall through: a touch also picks where it lands
		case MotionEvent.ACTION_MOVE:
			if (mTracking == SV) {
				mHsv[1] = clamp((x - mSvRect.left) / mSvRect.width());
				// Value is inverted: the top of the square is 1 and the bottom is 0.
				mHsv[2] = 1f - clamp((y - mSvRect.top) / mSvRect.height());
			} else if (mTracking == HUE) {
				mHsv[0] = clamp((y - mHueRect.top) / mHueRect.height()) * 360f;
			} else if (mTracking == ALPHA) {
				// For example, a touch at 40% of the strip gives round(0.4 * 255) = 102.
				mAlpha = Math.round(clamp((x - mAlphaRect.left) / mAlphaRect.width()) * 255f);
			} else {
				return false;
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = NONE;
			return true;
		default:
			return mTracking != NONE;
		}
	}

	private static float clamp(float f) {
		// A zero-sized panel makes 0/0, which gives NaN and becomes 0 here; infinities from
		// dividing by zero clamp to 0 or 1.
		return Float.isNaN(f) ? 0f : Math.max(0f, Math.min(1f, f));
	}
}
