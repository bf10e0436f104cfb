/*
 * Pages through IRDevice entries in a ViewPager, one read-only detail page per device. Each page
 * shows full, standby and time levels on disabled seek bars whose thumbs carry the value as drawn
 * text. instantiateItem inflates the page, fills the value and range captions, and hides the
 * standby and time sections for permanently-on devices. It also wires apply and test, which send
 * through SendData when MyApp.isHeadsetConnected is set, and modify and the name area, which open
 * edit activities by name. The page view itself is the key handed to the pager: it is added in
 * instantiateItem and removed in destroyItem.
 */
package com.zalralix.ir.enlighten.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.ui.AutoResizeTextView;
import com.zalralix.ir.enlighten.ui.EditLightNameAndTypeActivity;
import com.zalralix.ir.enlighten.ui.EditLightSettingActivity;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.WiperSwitch;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerSubCatAdapter extends PagerAdapter {
	Context context;
	LayoutInflater inflater;
	String[] rank;
	String[] country;
	String[] population;
	int ListSize = 0;
	int[] flag;
	private Doubletapping mListener;
	private List<IRDevice> devices;
	ArrayList<Bitmap> slideShowImages;
	Bitmap[] bitsnew;
	static Bitmap dummy;

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	int mode = NONE;
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDist = 1f;

	public ViewPagerSubCatAdapter(Context context, List<IRDevice> model) {
		this.context = context;
		// The constructor copies the given list, so later changes to the caller's list do not
		// reach the pager; a new adapter is needed to show them.
		devices = new ArrayList<IRDevice>(model);
	}

	@Override
	public int getCount() {
		// ListSize is refreshed as a side effect of each getCount call.
		ListSize = devices.size();
		return devices.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated root, the page's own view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is false because the page is added explicitly by container.addView before
		// returning.
		View rootView = inflater.inflate(R.layout.custom_adapter_view, container, false);
		// Read into finals so that apply and test send the values from when the page was built.
		final boolean isPermentlyOn = devices.get(position).isPermentlyOn();
		final int fullProgress = devices.get(position).getFullLight();
		final int standbyProgress = devices.get(position).getStandbyLight();
		final int timeProgress = devices.get(position).getTime();
		final int lightType = devices.get(position).getLightType();

		MyLog.i("full: " + fullProgress + "   stand: " + standbyProgress + "  tmie :" + timeProgress);

		final LinearLayout timeContent = (LinearLayout) rootView.findViewById(R.id.ll_time_setting);
		ImageView ImageView_LightType = (ImageView) rootView.findViewById(R.id.ImageView_LightType);
		final LinearLayout standbyContent = (LinearLayout) rootView.findViewById(R.id.ll_standby_setting);

		SeekBar fullSeekBar = (SeekBar) rootView.findViewById(R.id.sb_full_light);
		// The same offsets as the captions below: 0..60 over 40% gives 40-100%, and 0..588 over 12
		// s gives 12-600 s.
		fullSeekBar.setMax(60);
		SeekBar standbySeekBar = (SeekBar) rootView.findViewById(R.id.sb_standby_light);
		// The standby range follows the full level; full 80 gives 0..70, which matches the max
		// caption set below.
		standbySeekBar.setMax(fullProgress - 10);
		SeekBar timeSeekBar = (SeekBar) rootView.findViewById(R.id.sb_time);
		timeSeekBar.setMax(588);

		// seek bars are offset by the minimum values: 40%, 1% and 12 s
		fullSeekBar.setProgress(fullProgress - Constants.MIN_FULL);
		standbySeekBar.setProgress(standbyProgress - Constants.MIN_STAND);
		timeSeekBar.setProgress(timeProgress - Constants.MIN_TIME);

		final LinearLayout mTimepluskey = (LinearLayout) rootView.findViewById(R.id.ll_plus_time);
		final LinearLayout mStandbypluskey = (LinearLayout) rootView.findViewById(R.id.ll_plus_standby);
		final LinearLayout mTimeControl = (LinearLayout) rootView.findViewById(R.id.ll_time_control);
		final LinearLayout mStandbyLightControl = (LinearLayout) rootView.findViewById(R.id.ll_standby_control);
		LinearLayout mNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_edit_name);
		AutoResizeTextView name = (AutoResizeTextView) rootView.findViewById(R.id.tv_light_name);
		TextView mCurrentFull = (TextView) rootView.findViewById(R.id.tv_current_full);
		TextView mCurrentStand = (TextView) rootView.findViewById(R.id.tv_current_stand);
		TextView mCurrentTime = (TextView) rootView.findViewById(R.id.tv_current_time);

		// Each thumb is a freshly decoded copy of position_reset with the real value, not the
		// offset, drawn on it.
		fullSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset, String.valueOf(fullProgress)));
		standbySeekBar.setThumb(writeOnDrawable(R.drawable.position_reset, String.valueOf(standbyProgress)));
		timeSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset, String.valueOf(timeProgress)));

		TextView mMaxFull = (TextView) rootView.findViewById(R.id.tv_max_full);
		TextView mMinFull = (TextView) rootView.findViewById(R.id.tv_min_full);
		TextView mMaxStand = (TextView) rootView.findViewById(R.id.tv_max_stand);
		TextView mMinStand = (TextView) rootView.findViewById(R.id.tv_min_stand);
		TextView mMaxTime = (TextView) rootView.findViewById(R.id.tv_max_time);
		TextView mMinTime = (TextView) rootView.findViewById(R.id.tv_min_time);

		// The captions are fixed except the standby maximum, which tracks the full level: full 80
		// shows "70%".
		mMaxFull.setText("100%");
		mMinFull.setText("40%");
		mMaxStand.setText(String.valueOf(fullProgress - 10) + "%");
		mMinStand.setText("1%");
		mMaxTime.setText("600 SEC");
		mMinTime.setText("12 SEC");

		mCurrentFull.setText(fullProgress + "%");
		mCurrentStand.setText(standbyProgress + "%");
		mCurrentTime.setText(timeProgress + " SEC");

		name.setText(devices.get(position).getName());
		WiperSwitch movementSensor = (WiperSwitch) rootView.findViewById(R.id.switch_movement_sensor);
		movementSensor.setChecked(devices.get(position).isOpenSensor());

		WiperSwitch permently = (WiperSwitch) rootView.findViewById(R.id.switch_permently_on);
		permently.setChecked(isPermentlyOn);
		// All three bars are disabled and unfocusable, so the page only displays values and the
		// user cannot drag them.
		fullSeekBar.setFocusable(false);
		fullSeekBar.setEnabled(false);
		fullSeekBar.setFocusableInTouchMode(false);
		standbySeekBar.setFocusable(false);
		standbySeekBar.setEnabled(false);
		standbySeekBar.setFocusableInTouchMode(false);
		timeSeekBar.setFocusable(false);
		timeSeekBar.setEnabled(false);
		timeSeekBar.setFocusableInTouchMode(false);

		// The switch is likewise disabled, so it only reflects the stored flag.
		permently.setFocusable(false);
		permently.setEnabled(false);
		permently.setFocusableInTouchMode(false);

		// Type 1 shows the ceiling image; every other value shows the wall image.
		if (lightType == 1) {
			ImageView_LightType.setImageResource(R.drawable.light_ceil_on);
		} else {
			ImageView_LightType.setImageResource(R.drawable.light_wall_on);
		}

		// A permanently-on device shows only the full-light section; the time and standby content,
		// controls and plus rows are all hidden.
		if (devices.get(position).isPermentlyOn()) {
			timeContent.setVisibility(View.GONE);
			standbyContent.setVisibility(View.GONE);
			mTimeControl.setVisibility(View.GONE);
			mStandbyLightControl.setVisibility(View.GONE);
			mTimepluskey.setVisibility(View.GONE);
			mStandbypluskey.setVisibility(View.GONE);
		}

		// Keeps the same six views' visibility in step with the switch state. It does not alter
		// the captured isPermentlyOn that apply and test send.
		permently.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch ws, boolean checkState) {
				if (checkState) {
					timeContent.setVisibility(View.GONE);
					standbyContent.setVisibility(View.GONE);
					mTimeControl.setVisibility(View.GONE);
					mStandbyLightControl.setVisibility(View.GONE);
					mTimepluskey.setVisibility(View.GONE);
					mStandbypluskey.setVisibility(View.GONE);
				} else {
					timeContent.setVisibility(View.VISIBLE);
					standbyContent.setVisibility(View.VISIBLE);
					mTimeControl.setVisibility(View.VISIBLE);
					mStandbyLightControl.setVisibility(View.VISIBLE);
					mTimepluskey.setVisibility(View.VISIBLE);
					mStandbypluskey.setVisibility(View.VISIBLE);
				}
			}
		});

		Button apply = (Button) rootView.findViewById(R.id.btn_apply);
		Button modify = (Button) rootView.findViewById(R.id.btn_modify);
		Button test = (Button) rootView.findViewById(R.id.btn_test);

		apply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.showDebugToast(context, " apply click ");
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendApplyData(fullProgress, standbyProgress, timeProgress, isPermentlyOn);
				} else {
					MyToast.showToast(context, context.getString(R.string.toast_no_device));
				}
			}
		});

		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditLightSettingActivity.class);
				// The extra key is spelled devieName, and the edit activities must read the same
				// string.
				intent.putExtra("devieName", devices.get(position).getName());
				context.startActivity(intent);
				MyToast.showDebugToast(context, " modify click ");
			}
		});

		test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.showDebugToast(context, " test click ");
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendTestData(fullProgress, standbyProgress, timeProgress, isPermentlyOn);
				} else {
					MyToast.showToast(context, context.getString(R.string.toast_no_device));
				}
			}
		});

		mNameLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(context, EditLightNameAndTypeActivity.class);
				intent.putExtra("devieName", devices.get(position).getName());
				context.startActivity(intent);
			}
		});

		// The page must be added to the container before it is returned. isViewFromObject then
		// matches it, because this same view is the returned key.
		container.addView(rootView);
		return rootView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the rootView that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	/**
	 * Decodes the resource and copies it as a mutable ARGB_8888 bitmap, which Canvas needs in
	 * order to draw on it. It then paints the text in white at size 20 and wraps the result in a
	 * new BitmapDrawable. Every call allocates a new bitmap.
	 */
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), drawableId).copy(Bitmap.Config.ARGB_8888,
				true);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);

		Canvas canvas = new Canvas(bm);
		// The text starts at the left edge with its baseline at half the height; on a
		// 40-pixel-high image the baseline sits at y=20, so the glyphs fill the upper half.
		canvas.drawText(text, 0, bm.getHeight() / 2, paint);

		return new BitmapDrawable(bm);
	}

	/**
	 * A single-method callback for a double tap; mListener is declared with this type.
	 */
	public interface Doubletapping {
		public void ondoubletappedClicked();
	}
}
