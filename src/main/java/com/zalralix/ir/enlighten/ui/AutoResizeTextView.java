/*
 * Fits single-line text to the view's width by stepping the font size down one pixel at a time,
 * starting from the size read at construction, until the measured text fits or the floor is
 * reached. A size change and a text change both trigger the fit. Each fit restarts from the
 * maximum, so text that gets shorter grows back.
 */
package com.zalralix.ir.enlighten.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size the layout gives down to MIN_TEXT_SIZE pixels,
 * until one line fits its width.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 12;
	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once, in pixels, so the smaller sizes set later by resizeText never lower the
		// starting point.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Before the first layout getWidth is 0, which resizeText treats as nothing to do;
		// onSizeChanged then does the first fit.
		resizeText(getWidth());
	}

	private void resizeText(int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0 || maxTextSize <= 0) {
			return;
		}
		// A copy, so trial sizes never touch the view's own paint.
		Paint paint = new Paint(getPaint());
		float size = maxTextSize;
		paint.setTextSize(size);
		// Example: starting at 40 px with text that first fits at 31 px takes nine steps; text
		// still too wide at 13 px steps to 12 and stops there, overflowing.
		while (size > MIN_TEXT_SIZE && paint.measureText(getText().toString()) > available) {
			size--;
			paint.setTextSize(size);
		}
		// Setting the size leaves the text unchanged, so this does not re-enter onTextChanged.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
