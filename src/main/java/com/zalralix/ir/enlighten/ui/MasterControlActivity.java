/*
 * Edits a light's settings (full brightness, standby brightness, timeout, a permanently-on flag
 * and a movement-sensor flag), then sends them or passes them on to be saved. Values start from
 * the stored default row in MyApp.dm and live in this activity's fields. They change either by
 * dragging the seekbars, whose listeners map positions back into the fields, or through the +/-
 * images, after which the show* methods push a field out to its seekbar, thumb label and text.
 * Test and Apply hand the fields to SendData only while MyApp reports a headset; Save to list
 * forwards them in a Bundle to SaveLightActivity.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.dao.DBHelper;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;
import com.zalralix.ir.enlighten.view.WiperSwitch;

public class MasterControlActivity extends Activity implements View.OnClickListener {

	private Button mTestButton, mApplyButton, mSaveToListButton;
	private LinearLayout mTimepluskey, mStandbypluskey;
	private TextView mMaxFull, mMinFull, mCurrentFull;
	private TextView mMaxStand, mMinStand, mCurrentStand;
	private TextView mMaxTime, mMinTime, mCurrentTime;
	private SeekBar mFullLightSeekBar, mStandbyLightSeekBar, mTimeSeekBar;
	private ImageView mFullAddImageView, mFullReduceImageView,
			mStandAddImageView, mStandReduceImageView, mTimeAddImageView,
			mTimeReduceImageView;
	private WiperSwitch mPermentlySwitch, mMovementSwitch;
	private LinearLayout mStandbyLightContent, mTimeContent, mTimeControl,
			mStandbyLightControl;

	// the database's seed values, used when no default row is stored
	private int fullProgress = 100;
	private int standbyProgress = 2;
	private int timeProgress = 12;
	private boolean isOpenSensor;
	private boolean isPermentlyOn;
	/**
	 * Not edited on this screen; it comes from the stored default and is forwarded as deviceType
	 * on save.
	 */
	private int lightType = 1;

	private DBManager dm;

	private TopTitleBar titleBar;
	// set while the time +/- buttons move the seekbar, so its listener keeps the exact value
	private boolean addBtnChanged = false;

	/**
	 * Reapplies the app's stored voice value through MyApp each time the screen comes back to the
	 * foreground, before the superclass resumes.
	 */
	protected void onResume() {
		MyApp.getInstance().SetAudioValue_STREAM_MUSIC(
				MyApp.getInstance().getVoiceValue());

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.master_control_demo);
		// initData must run before initView, because initView reads the loaded fields to set
		// seekbar ranges, labels and switch states.
		initData();
		initView();
		initTitleBar();
		setListener();
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.master_control_title_bar);
		titleBar.initTitle(R.string.title_master_control);
		titleBar.initTitleSubScript(R.string.Setup_lights);

	}

	/**
	 * Loads the saved defaults. If none exist yet, a default row is written from the fields' seed
	 * values and the fields are left unchanged.
	 */
	private void initData() {
		// get data from db
		dm = MyApp.dm;
		// A null result means no default row exists yet; the else branch then stores one so the
		// next visit finds it.
		IRDevice irdevice = dm.getDefaultSetting();
		if (irdevice != null) {
			fullProgress = irdevice.getFullLight();
			standbyProgress = irdevice.getStandbyLight();
			timeProgress = irdevice.getTime();
			isOpenSensor = irdevice.isOpenSensor();
			isPermentlyOn = irdevice.isPermentlyOn();
			lightType = irdevice.getLightType();

		} else {
			// init default data
			dm.addDefaultDevice(fullProgress, standbyProgress, timeProgress,
					false, false, 1);
		}

	}

	private void setListener() {
		mTestButton.setOnClickListener(this);
		mApplyButton.setOnClickListener(this);
		mSaveToListButton.setOnClickListener(this);
		mFullAddImageView.setOnClickListener(this);
		mFullReduceImageView.setOnClickListener(this);
		mStandAddImageView.setOnClickListener(this);
		mStandReduceImageView.setOnClickListener(this);
		mTimeAddImageView.setOnClickListener(this);
		mTimeReduceImageView.setOnClickListener(this);

	}

	private void initView() {

		mTestButton = (Button) findViewById(R.id.btn_test);
		mApplyButton = (Button) findViewById(R.id.btn_apply);

		mMaxFull = (TextView) findViewById(R.id.tv_max_full);
		mMinFull = (TextView) findViewById(R.id.tv_min_full);
		mMaxStand = (TextView) findViewById(R.id.tv_max_stand);
		mMinStand = (TextView) findViewById(R.id.tv_min_stand);
		mMaxTime = (TextView) findViewById(R.id.tv_max_time);
		mMinTime = (TextView) findViewById(R.id.tv_min_time);
		mMaxFull.setText("100%");
		mMinFull.setText("40%");
		// The standby maximum follows the full level, e.g. full 80 shows "70%"; it is refreshed
		// whenever the full level changes.
		mMaxStand.setText(String.valueOf(fullProgress - 10) + "%");
		mMinStand.setText("1%");
		mMaxTime.setText("600 SEC");
		mMinTime.setText("12 SEC");

		// current
		mCurrentFull = (TextView) findViewById(R.id.tv_current_full);
		mCurrentStand = (TextView) findViewById(R.id.tv_current_stand);
		mCurrentTime = (TextView) findViewById(R.id.tv_current_time);
		// +/- buttons
		mFullAddImageView = (ImageView) findViewById(R.id.ib_full_light_add);
		mFullReduceImageView = (ImageView) findViewById(R.id.ib_full_light_reduce);
		mStandAddImageView = (ImageView) findViewById(R.id.ib_standby_light_add);
		mStandReduceImageView = (ImageView) findViewById(R.id.ib_standby_light_reduce);
		mTimeAddImageView = (ImageView) findViewById(R.id.ib_time_add);
		mTimeReduceImageView = (ImageView) findViewById(R.id.ib_time_reduce);

		// timekey/standbykey
		mTimepluskey = (LinearLayout) findViewById(R.id.ll_plus_time);
		mStandbypluskey = (LinearLayout) findViewById(R.id.ll_plus_standby);

		// plusLayout
		mTimeControl = (LinearLayout) findViewById(R.id.ll_time_control);
		mStandbyLightControl = (LinearLayout) findViewById(R.id.ll_standby_control);

		// seekbar
		mStandbyLightContent = (LinearLayout) findViewById(R.id.ll_standby_setting);
		mTimeContent = (LinearLayout) findViewById(R.id.ll_time_setting);
		mPermentlySwitch = (WiperSwitch) findViewById(R.id.switch_permently_on);
		mPermentlySwitch.setChecked(isPermentlyOn);
		mSaveToListButton = (Button) findViewById(R.id.btn_save_to_list);
		// movement sensor
		mMovementSwitch = (WiperSwitch) findViewById(R.id.switch_movement_sensor);

		mFullLightSeekBar = (SeekBar) findViewById(R.id.sb_full_light);
		mStandbyLightSeekBar = (SeekBar) findViewById(R.id.sb_standby_light);
		mTimeSeekBar = (SeekBar) findViewById(R.id.sb_time);
		// Full position 0..60 is offset by MIN_FULL; standby range is full − 11 positions (full 80
		// gives 0..69); time has 60 steps, 0..59.
		mFullLightSeekBar.setMax(60);
		mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
		mTimeSeekBar.setMax(59);

		// set currentvalue and seekbar progress
		showFull();
		showStand();
		showTime();
		mMovementSwitch.setChecked(isOpenSensor);

		// When the light is permanently on, the standby and timeout controls have no use and are
		// hidden; the switch listener below applies the same rule on every toggle.
		if (isPermentlyOn) {

			mStandbyLightContent.setVisibility(View.GONE);
			mTimeContent.setVisibility(View.GONE);
			mTimeControl.setVisibility(View.GONE);
			mStandbyLightControl.setVisibility(View.GONE);
			mTimepluskey.setVisibility(View.GONE);
			mStandbypluskey.setVisibility(View.GONE);

		} else {

			mStandbyLightContent.setVisibility(View.VISIBLE);
			mTimeContent.setVisibility(View.VISIBLE);
			mTimeControl.setVisibility(View.VISIBLE);
			mStandbyLightControl.setVisibility(View.VISIBLE);
			mTimepluskey.setVisibility(View.VISIBLE);
			mStandbypluskey.setVisibility(View.VISIBLE);

		}

		mPermentlySwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				isPermentlyOn = checkState;
				if (isPermentlyOn) {

					mStandbyLightContent.setVisibility(View.GONE);
					mTimeContent.setVisibility(View.GONE);
					mTimeControl.setVisibility(View.GONE);
					mStandbyLightControl.setVisibility(View.GONE);
					mTimepluskey.setVisibility(View.GONE);
					mStandbypluskey.setVisibility(View.GONE);

				} else {

					mStandbyLightContent.setVisibility(View.VISIBLE);
					mTimeContent.setVisibility(View.VISIBLE);
					mTimeControl.setVisibility(View.VISIBLE);
					mStandbyLightControl.setVisibility(View.VISIBLE);
					mTimepluskey.setVisibility(View.VISIBLE);
					mStandbypluskey.setVisibility(View.VISIBLE);

				}
			}
		});
		mMovementSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				isOpenSensor = checkState;
			}
		});

		// seekbar Listener for setting value

		mFullLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The standby range is only rebuilt when the drag ends, not on every step of the
				// full seekbar.
				mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
				mMaxStand.setText(String.valueOf(fullProgress - 10) + "%");

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Converts a seekbar position to a brightness by adding the MIN_FULL offset;
				// showFull subtracts the same offset, so the two stay inverse.
				fullProgress = progress + Constants.MIN_FULL;
				mCurrentFull.setText(String.valueOf(fullProgress) + "%");

			}
		});

		mStandbyLightSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Same offset scheme as the full seekbar, using MIN_STAND, mirroring
						// showStand.
						standbyProgress = progress + Constants.MIN_STAND;
						mCurrentStand.setText(String.valueOf(standbyProgress)
								+ "%");
					}
				});

		mTimeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Skipped while a +/- button drives the seekbar, otherwise the coarse step
						// mapping would overwrite the one-second value just set.
						if (!addBtnChanged) {
							if (progress == 0) {
								timeProgress = Constants.MIN_TIME;
							} else if (progress == 1) {
								timeProgress = 20;
							} else {
								// Above step 1 each step adds ten seconds: step 5 gives (5 − 1) ×
								// 10 + 20 = 60, and step 59 gives 600, matching the maximum label.
								timeProgress = (progress - 1) * 10 + 20;
							}
						}
						mCurrentTime.setText(String.valueOf(timeProgress)
								+ " SEC");
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_full_light_reduce:
			// Steps down by one until the value reaches 40 or less, then snaps to MIN_FULL.
			if (fullProgress >= 41) {
				fullProgress--;
			} else {
				fullProgress = Constants.MIN_FULL;
			}
			// Any change to the full level moves the standby ceiling with it; e.g. full 41 gives a
			// standby range of 0..30.
			mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
			mMaxStand.setText(String.valueOf(fullProgress - 10) + "%");

			showFull();
			MyLog.i("full: " + fullProgress);
			break;
		case R.id.ib_full_light_add:
			if (fullProgress <= 99) {
				fullProgress++;
			} else {
				fullProgress = Constants.MAX_FULL;
			}
			mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
			mMaxStand.setText(String.valueOf(fullProgress - 10) + "%");

			showFull();
			MyLog.i("full: " + fullProgress);
			break;
		case R.id.ib_standby_light_reduce:
			// Steps down by one while at 2 or more, otherwise snaps to MIN_STAND.
			if (standbyProgress >= 2) {
				standbyProgress--;
			} else {
				standbyProgress = Constants.MIN_STAND;
			}
			showStand();
			MyLog.i("stand: " + standbyProgress);
			break;
		case R.id.ib_standby_light_add:

			// Keeps standby at most ten below full: with full 80, standby 69 becomes 70, and
			// standby 70 stays at 70.
			if (standbyProgress <= fullProgress - 10 - 1) {
				standbyProgress++;
			} else {
				standbyProgress = fullProgress - 10;
			}
			showStand();
			MyLog.i("stand: " + standbyProgress);
			break;
		case R.id.ib_time_reduce:
			// Steps down by one second until 12 or less, then snaps to MIN_TIME.
			if (timeProgress >= 13) {
				timeProgress--;
			} else {
				timeProgress = Constants.MIN_TIME;
			}
			// keep the exact value while showTime() moves the seekbar
			addBtnChanged = true;
			showTime();
			addBtnChanged = false;

			MyLog.i("time: " + timeProgress);
			break;
		case R.id.ib_time_add:
			// Steps up by one second until above 599, then snaps to MAX_TIME.
			if (timeProgress <= 599) {
				timeProgress++;
			} else {
				timeProgress = Constants.MAX_TIME;
			}
			addBtnChanged = true;
			showTime();
			addBtnChanged = false;

			MyLog.i("time: " + timeProgress);
			break;
		case R.id.btn_test:
			// Without a connected headset nothing is sent; the user only gets a toast.
			if (MyApp.isHeadsetConnected) {
				SendData.getInstance().sendTestData(fullProgress,
						standbyProgress, timeProgress, isPermentlyOn);
			} else {
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_no_device));
			}

			break;
		case R.id.btn_apply:
			if (MyApp.isHeadsetConnected) {
				SendData.getInstance().sendApplyData(fullProgress,
						standbyProgress, timeProgress, isPermentlyOn);
			} else {
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_no_device));
			}

			break;
		case R.id.btn_save_to_list:
			// These key strings, including their spelling, must match exactly what
			// SaveLightActivity reads from the extras.
			String devieName = DBHelper.DEFAULT_NAME;
			Bundle b = new Bundle();
			b.putString("devieName", devieName);
			b.putInt("deviceType", lightType);
			b.putInt("fullLight", fullProgress);
			b.putBoolean("isPermentlyOn", isPermentlyOn);
			b.putBoolean("isOpoenSensor", isOpenSensor);
			b.putInt("standbyLight", standbyProgress);
			b.putInt("timeout", timeProgress);
			Intent intent = new Intent(MasterControlActivity.this,
					SaveLightActivity.class);
			intent.putExtras(b);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Sets the seekbar, redraws the thumb with the number, and updates the text; called after each
	 * +/- change and on start-up.
	 */
	private void showFull() {
		mFullLightSeekBar.setProgress(fullProgress - Constants.MIN_FULL);
		mFullLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(fullProgress)));
		mCurrentFull.setText(String.valueOf(fullProgress) + "%");
	}

	private void showStand() {
		mStandbyLightSeekBar.setProgress(standbyProgress - Constants.MIN_STAND);
		mStandbyLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(standbyProgress)));
		mCurrentStand.setText(String.valueOf(standbyProgress) + "%");
	}

	/**
	 * Maps seconds back to seekbar steps, the inverse of the time listener: up to 12 goes to step
	 * 0, 13..20 go to step 1, and 60 goes to step 5.
	 */
	private void showTime() {
		mTimeSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(timeProgress)));

		if (timeProgress <= 12) {
			mTimeSeekBar.setProgress(0);
		} else if (timeProgress > 12 && timeProgress < 20) {
			mTimeSeekBar.setProgress(1);
		} else if (timeProgress == 20) {
			mTimeSeekBar.setProgress(1);
		} else if (timeProgress > 20 && timeProgress % 10 == 0) {
			mTimeSeekBar.setProgress(timeProgress / 10 - 1);
		}

		mCurrentTime.setText(String.valueOf(timeProgress) + " SEC");

	}

	/**
	 * Builds a seekbar thumb by writing text onto a copy of a drawable resource in white, 20-pixel
	 * text.
	 */
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		// The copy is made mutable because a Canvas can only draw into a mutable bitmap.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
				.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		Canvas canvas = new Canvas(bm);
		// Text starts at the left edge with its baseline at half the bitmap height.
		canvas.drawText(text, 0, bm.getHeight() / 2, paint);
		return new BitmapDrawable(bm);
	}

}
