/*
 * Draws the suggestions as a row of key-styled cells. Each cell is as wide as its label's measured
 * text plus padding on both sides, and drawing, scrolling and hit-testing all recompute these
 * widths through cellWidth from the shared style. A drag past the touch slop scrolls sideways
 * within the total cell width. A touch that never became a drag picks the cell under the point
 * where it lifted and hands it to the service, if one was set.
 */
package sh.douglas.justtypeit.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

import sh.douglas.android.justtypeit.BaseSoftKeyboardInputMethodService;

/**
 * The suggestions bar: one cell per suggestion, in order, drawn like keys. A drag scrolls the bar
 * sideways when the cells are wider than the view; a tap picks the suggestion under it.
 */
public class CandidateView extends View {

	private BaseSoftKeyboardInputMethodService service;
	List<Suggestion> suggestions = new ArrayList<Suggestion>();
	private CustomKeyboardView.KeyStyle style;
	private final Rect cell = new Rect();
	private final int touchSlop;
	private final int cellPadding;
	private float downX;
	private int downScrollX;
	private boolean dragging;

	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Padding of 12 dp on each side of a label; at density 2 that is 24 pixels, so a 40-pixel
		// label gets an 88-pixel cell.
		cellPadding = (int) (12 * context.getResources().getDisplayMetrics().density);
		initCustomColor(context);
	}

	public void setService(BaseSoftKeyboardInputMethodService service) {
		this.service = service;
	}

	public void setSuggestions(List<Suggestion> suggestions) {
		this.suggestions = suggestions;
		// A new list starts unscrolled, since the old offset may lie past the new list's end.
		scrollTo(0, 0);
		invalidate();
	}

	/**
	 * Reads the stored colours, text shadow and text size that the keys are drawn with.
	 */
	public void initCustomColor(Context context) {
		style = new CustomKeyboardView.KeyStyle(context);
		invalidate();
	}

	int cellWidth(Suggestion suggestion) {
		return (int) style.textPaint.measureText(suggestion.getLabel()) + 2 * cellPadding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(style.background);
		int left = 0;
		for (Suggestion suggestion : suggestions) {
			cell.set(left, 0, left + cellWidth(suggestion), getHeight());
			style.drawKey(canvas, cell, suggestion.getLabel(), null);
			left = cell.right;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downScrollX = getScrollX();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			// Once the finger moves beyond the slop, dragging stays set until the next down, so
			// lifting after a drag picks nothing.
			dragging |= Math.abs(event.getX() - downX) > touchSlop;
			if (dragging) {
				int total = 0;
				for (Suggestion suggestion : suggestions)
					total += cellWidth(suggestion);
				int x = downScrollX + (int) (downX - event.getX());
				// Clamped to 0..total-width. When the cells fit in the view, total-width is
				// negative and the offset stays 0.
				scrollTo(Math.max(0, Math.min(x, total - getWidth())), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging && service != null) {
				// Converts to content x, then walks the cells subtracting their widths. With
				// widths 50 and 60 and x 70, the first step leaves 20 and the second leaves -40,
				// which picks the second cell. A point past the last cell picks nothing.
				int x = (int) event.getX() + getScrollX();
				for (Suggestion suggestion : suggestions) {
					x -= cellWidth(suggestion);
					if (x < 0) {
						service.pickSuggestionManually(suggestion);
						break;
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
