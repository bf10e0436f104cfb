/*
 * Custom on/off switch drawn from three bitmaps: on and off backgrounds and a sliding knob. The
 * view handles its own touches: a press starts a slide that follows the finger, a small movement
 * counts as a tap that toggles the state, and a longer drag snaps to on or off depending on which
 * half the finger is released in. onDraw reads the slide flag, finger position and state set by
 * onTouch, and any registered listener is told the state when a gesture ends. setChecked sets the
 * state from code.
 */
package com.zalralix.ir.enlighten.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.utils.MyLog;

public class WiperSwitch extends View implements View.OnTouchListener {
	private String TAG = WiperSwitch.class.getSimpleName();

	private Bitmap bg_on;
	private Bitmap bg_off;
	private Bitmap slipper_btn;

	/**
	 * During a slide this is the finger x; at rest it is set to an edge position, which onDraw
	 * does not read.
	 */
	private float nowX;
	private float nowY;
	private float downX;
	private float downY;

	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it decides whether onDraw follows
	 * the finger or draws the resting state.
	 */
	private boolean onSlip = false;
	private OnChangedListener listener;
	/**
	 * Set on press and cleared once the finger moves more than 10 pixels in x or y, which
	 * separates a tap from a drag.
	 */
	private boolean isClick = false;

	/**
	 * The checked state reported to the listener and used to draw the knob at rest.
	 */
	private boolean nowStatus = false;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WiperSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public WiperSwitch(Context context) {
		super(context);
		init();
	}

	/**
	 * The three bitmaps are decoded once here; the view registers itself as its own touch
	 * listener.
	 */
	public void init() {
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.on_btn); // 打开的状态
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.off_btn); // 关闭的状态
		slipper_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch_circle); // 滚动的圆
		setOnTouchListener(this);
		setWillNotDraw(false);// 使onDraw（）可以执行
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view is always exactly the size of the on bitmap.
		setMeasuredDimension(bg_on.getWidth(), bg_on.getHeight());
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		MyLog.i(TAG, "---------onDraw-----");
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		float x;

		// Mid-slide the background follows the finger: with a 100 pixel wide bitmap, nowX 40 draws
		// the off image and nowX 60 the on image.
		if (onSlip) {
			// 如果正在滑动(向ON状态变幻的过程中)
			if (nowX < (bg_on.getWidth() / 2)) {
				// 初始状态(ON向OFF的转换状态的中间状态)
				MyLog.i(TAG, "画出关闭时的背景----1  nowX: " + nowX
						+ "   bg_on.getWidth()/2: " + bg_on.getWidth() / 2);
				canvas.drawBitmap(bg_off, matrix, paint);
			} else {
				canvas.drawBitmap(bg_on, matrix, paint);
				MyLog.i(TAG, "------------画出打开时的背景      1");
			}
		}

		if (onSlip) {
			// 如果正在滑动
			MyLog.i(TAG, "正在滑动------------");
			// The knob is centred on the finger. With a 100 pixel background and a 40 pixel knob,
			// nowX 30 gives x 10, nowX 5 gives -15, and nowX 120 gives 80; the clamp below turns
			// these into 10, 0 and 60.
			if (nowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - slipper_btn.getWidth() / 2;
			} else {
				x = nowX - slipper_btn.getWidth() / 2;
			}
		} else {
			MyLog.i(TAG, "-----停止滑动------------");
			// At rest nowX is ignored and the knob goes to the right edge when on, the left edge
			// when off.
			if (nowStatus == true) {
				// 滑动停止时若上一次的状态是打开，则最后的位置之一定是右边，并且画出打开时候的背景
				x = bg_on.getWidth() - slipper_btn.getWidth();
				canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时的背景
				MyLog.e(TAG, "------------画出打开时的背景     2");
			} else {
				canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时的背景
				MyLog.e(TAG, "------------画出关闭时的背景---------2");
				x = 0;
			}
		}

		// Keeps the knob inside the background, between 0 and background width minus knob width.
		if (x < 0) {
			// 满足之后就限制在边缘的状态
			x = 0;
		} else if (x > bg_on.getWidth() - slipper_btn.getWidth()) {
			x = bg_on.getWidth() - slipper_btn.getWidth();
		}

		// 开关按钮无论左滑还是右滑，滑块都可以画出来(x的值决定位置),距离左边界的距离为x，距离上边界为0
		canvas.drawBitmap(slipper_btn, x, 0, paint);// 画出滑块
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isListener = false;
		// Stops parent views such as scroll containers from taking over the gesture while the
		// switch is being touched.
		getParent().requestDisallowInterceptTouchEvent(true);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the bitmap area returns false without starting a slide or redrawing.
			if (event.getX() > bg_off.getWidth()
					|| event.getY() > bg_off.getHeight()) {
				return isListener;
			}
			isClick = true;
			onSlip = true;
			downX = event.getX();
			downY = event.getY();
			nowX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX(); // 滑动时的x坐标
			nowY = event.getY();
			if (Math.abs(downX - nowX) > 10) {
				isClick = false;
			} else if (Math.abs(downY - nowY) > 10) {
				isClick = false;
			}
			break;
		// A cancelled gesture is settled like a drag: the release x picks the half, and the
		// listener is notified.
		case MotionEvent.ACTION_CANCEL:
			onSlip = false;

			// 滑动至打开或关闭状态
			if (event.getX() >= (bg_on.getWidth() / 2)) {
				nowStatus = true;
				nowX = bg_on.getWidth() - slipper_btn.getWidth();
			} else {
				nowStatus = false;
				nowX = 0;
			}
			if (listener != null) {
				MyLog.e(TAG, "touch事件完成时状态  ：" + nowStatus);
				listener.OnChanged(this, nowStatus);
			}
			break;
		case MotionEvent.ACTION_UP:
			onSlip = false;
			// A tap flips the state without setting nowX, which is fine because onDraw at rest
			// places the knob from nowStatus alone.
			if (isClick) {
				nowStatus = !nowStatus;
				isClick = false;
			} else {
				// 滑动至打开或关闭状态
				if (event.getX() >= (bg_on.getWidth() / 2)) {
					nowStatus = true;
					nowX = bg_on.getWidth() - slipper_btn.getWidth();
				} else {
					nowStatus = false;
					nowX = 0;
				}
			}
			// The listener is called on every release, even when a drag ends on the side the
			// switch was already on.
			if (listener != null) {
				listener.OnChanged(this, nowStatus);
				MyLog.i(TAG, "抬起是否为关闭状态: " + nowStatus);
			}
			break;
		}
		// Each handled event redraws, so the knob follows every move.
		invalidate();// 重新绘制开关图像
		isListener = true;
		return isListener;
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null stops notifications.
	 */
	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	/**
	 * Sets the state and resting position but neither redraws nor calls the listener, so the
	 * change shows at the next redraw.
	 */
	public void setChecked(boolean checkState) {
		if (checkState) {
			nowX = bg_off.getWidth();
		} else {
			nowX = 0;
		}
		nowStatus = checkState;
	}

}
