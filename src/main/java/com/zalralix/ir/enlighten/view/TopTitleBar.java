/*
 * Custom title bar that inflates its own layout into itself and exposes setters for the title, a
 * subscript and a left button. By default the left button finishes the host activity; the
 * initLeftBtn variants can change its visibility, background and click listener.
 */
package com.zalralix.ir.enlighten.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalralix.ir.enlighten.R;

public class TopTitleBar extends RelativeLayout {

	private LinearLayout mLeftButton;
	private TextView mTitle;
	@SuppressWarnings("unused")
	private TextView mTitleRigth;
	private TextView mtitle_subscript;

	public TopTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TopTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TopTitleBar(Context context) {
		super(context);
		init();
	}

	/**
	 * The layout is inflated with this view as its parent, so findViewById then finds the bar's
	 * own children. The default click handler casts the context to Activity, so the bar must be
	 * inflated with an Activity context.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.top_title_bar, this);

		mLeftButton = (LinearLayout) findViewById(R.id.btn_left_arrow);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mtitle_subscript = (TextView) findViewById(R.id.tv_title_subscript);
		mLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * The resource id is resolved to text through the view's context.
	 */
	public void initTitle(int resId) {
		mTitle.setText(getContext().getString(resId));
	}

	public void initTitleSubScript(int resId) {

		mtitle_subscript.setText(getContext().getString(resId));
	}

	public void initTitle(String title) {
		mTitle.setText(title);
	}

	public void initTitleSubScript(String title) {
		mtitle_subscript.setText(title);
	}

	/**
	 * Visibility is always applied, but background and listener are changed only when the value is
	 * not GONE; a GONE call keeps the previous listener, and INVISIBLE still installs the new one.
	 */
	public void initLeftBtn(int visibily, int resId,
			View.OnClickListener listener) {
		mLeftButton.setVisibility(visibily);
		if (visibily != View.GONE) {
			mLeftButton.setBackgroundResource(resId);
			mLeftButton.setOnClickListener(listener);
		}
	}

	public void initRightBtn(int visibily, int resId,
			View.OnClickListener listener) {
		mLeftButton.setVisibility(visibily);
		if (visibily != View.GONE) {
			mLeftButton.setBackgroundResource(resId);
			mLeftButton.setOnClickListener(listener);
		}
	}

	public void initLeftBtn(int visibily, String text,
			View.OnClickListener listener) {
		mLeftButton.setVisibility(visibily);
		if (visibily != View.GONE) {
			mLeftButton.setOnClickListener(listener);
		}
	}

	/**
	 * The int is used as a drawable resource id and replaces the button background.
	 */
	public void setLeftBtnStyle(int style) {
		mLeftButton.setBackgroundResource(style);
	}

}
