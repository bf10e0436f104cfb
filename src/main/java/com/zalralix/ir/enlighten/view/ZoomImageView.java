/*
 * Turns touch gestures into the image matrix: one finger moves the picture, and two fingers scale
 * it about their midpoint. On every move the matrix is rebuilt from a copy saved when the gesture
 * began, so changes do not pile up from event to event. The mode field picks which of the two
 * applies on a move, and it is reset when any finger lifts.
 */
package com.zalralix.ir.enlighten.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows one picture; two fingers pinch it larger or smaller, one finger drags it.
 */
public class ZoomImageView extends ImageView {
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * NONE, DRAG or ZOOM. After any finger lifts it stays NONE until the next ACTION_DOWN, so the
	 * remaining finger does not drag.
	 */
	int mode = NONE;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	public void setImage(Bitmap bitmap) {
		// Resetting the matrix shows a new image unscaled at the top-left.
		matrix.reset();
		setImageBitmap(bitmap);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers less than 10 px apart give no usable ratio; the gesture then keeps its
			// current mode.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					// Example: fingers 100 px apart at the start and 150 px now give a scale of
					// 1.5, applied to the saved matrix.
					float scale = newDist / oldDist;
					matrix.set(savedMatrix);
					matrix.postScale(scale, scale, midPoint.x, midPoint.y);
				}
			}
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Consumes every event so the view keeps getting the rest of the gesture.
		return true;
	}

	private float spacing(MotionEvent event) {
		// Only the first two pointers count; a third finger does not change the distance.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
