/*
 * Edits the saved settings of one light: full brightness, standby brightness, hold time in
 * seconds, and the permanently-on and movement-sensor switches. initData loads the record named by
 * the "devieName" extra into the fields and copies it into the last* fields, so it must run before
 * initView, which reads those fields to set up the bars, labels and visibility. The plus/minus
 * buttons and the seek bars both write the same fields, and the show methods push the fields back
 * into the widgets. Test sends the current values through SendData when a headset is connected.
 * Apply compares the values with the snapshot: if they differ, a dialog either saves and sends
 * them or restores the snapshot.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;
import com.zalralix.ir.enlighten.view.WiperSwitch;
import com.zalralix.ir.enlighten.view.WiperSwitch.OnChangedListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Function:编辑灯光的相关设置
 */
public class EditLightSettingActivity extends Activity implements OnClickListener {

	/**
	 * Only openGps uses the location manager; the provider and location fields are never read in
	 * this class.
	 */
	private LocationManager locationManager;
	private String provider;
	private Location mlocation;
	private String deviceName;

	private TopTitleBar titleBar;
	private TextView mCurrentFullTextView, mCurrentStandTextView,
			mCurrentTimeTextView;
	private AutoResizeTextView mDeviceName;
	private WiperSwitch mPermentlySwitch, mMovementSwitch;
	private Button mTestButton, mApplyButton;
	private ImageView mFullReduceImageView, mFullAddImageView,
			mStandReduceImageView, mStandAddImageView, mTimeReduceImageView,
			mTimeAddImageView;// 加减按钮
	private SeekBar mFullLightSeekBar, mStandbyLightSeekBar, mTimeSeekBar;
	private LinearLayout mStandbyLightContent, mTimeContent, mTimeControl,
			mStandbyLightControl, mTimepluskey, mStandbypluskey;
	private LinearLayout mNameLayout;
	private TextView mMaxFullTextView, mMinFullTextView, mMaxStandTextView,
			mMinStandTextView, mMaxTimeTextView, mMinTimeTextView;
	private ImageView ImageView_LightType;

	/**
	 * deviceId keeps -1 until initData looks it up, and onResume skips its database refresh while
	 * it is -1.
	 */
	private int fullProgress, standbyProgress, deviceId = -1, timeProgress;
	/**
	 * addBtnChanged is raised only while a show call runs, so the time bar's listener keeps
	 * seconds that were set exactly instead of working them out from the bar position.
	 */
	private boolean alreadySend, isPermentlyOn, addBtnChanged = false,
			isOpenSensor;
	private String userId;
	/**
	 * Holds the current standby ceiling, ten below the full level; it is set when the screen is
	 * built and when a full-level drag ends, but not by the plus/minus buttons.
	 */
	public static int mStandValuetoSet;

	private DBManager dm;
	// 旧数据
	private int lastFull, lastStandby, lastTime;
	/**
	 * Snapshot of the last loaded or saved values, used to detect changes on Apply and to roll
	 * back when the dialog is refused.
	 */
	private boolean lastIsOpenSensor, lastPermentlyLon;

	// 是否长按加号按钮
	private AtomicBoolean isAddOrReduce = new AtomicBoolean(false);
	/**
	 * Runs mRunnable on the main thread, so its steps can touch the views directly.
	 */
	private Handler mHandler = new Handler();

	/**
	 * lightType is compared and saved with the other settings; lastLightType is its snapshot.
	 */
	private int lightType;
	private int lastLightType;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化数据
		setContentView(R.layout.edit_light_settings);
		// Data comes first because initView reads the loaded fields to set ranges and initial
		// positions.
		initData();
		initView();
		initTitleBar();
		setListener();
	}

	@Override
	protected void onResume() {
		// Reads the name and type from the database again each time the screen comes back to the
		// front, so changes made on the name/type screen opened from mNameLayout show here.
		if (dm != null && deviceId != -1) {
			deviceName = dm.getDeviceName(deviceId);
			mDeviceName.setText(deviceName);
			lightType = dm.getDeviceType(deviceId);
			// Type 1 shows the ceiling icon; any other value shows the wall icon.
			if (lightType == 1) {
				ImageView_LightType.setImageResource(R.drawable.light_ceil_on);
			} else { // 墙灯
				ImageView_LightType.setImageResource(R.drawable.light_wall_on);
			}
		}
		super.onResume();
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.edit_light_setting_title_bar);
		titleBar.initTitle(R.string.title_light_setting);
		titleBar.initTitleSubScript(R.string.setup_your_lights);
	}

	private void initData() {
		// 拿到数据库
		dm = MyApp.dm;
		// 从上一个activity传递过来的参数
		deviceName = getIntent().getStringExtra("devieName");
		// If no record exists for the name, the setting fields keep their Java defaults of 0 and
		// false, and the snapshot stays the same.
		deviceId = dm.getDeviceId(deviceName);
		 IRDevice deviceSetting = dm.getDeviceSetting(deviceName);

		deviceId = dm.getDeviceId(deviceName);
		MyLog.e("跳转到继续设置界面   ---deviceSetting   =  " + deviceSetting);
		if (deviceSetting != null) {
			fullProgress = deviceSetting.getFullLight();
			standbyProgress = deviceSetting.getStandbyLight();
			timeProgress = deviceSetting.getTime();
			isOpenSensor = deviceSetting.isOpenSensor();
			isPermentlyOn = deviceSetting.isPermentlyOn();
			lightType = deviceSetting.getLightType();

			// Snapshot taken straight after loading, so Apply with no edits counts as unchanged.
			lastFull = fullProgress;
			lastStandby = standbyProgress;
			lastTime = timeProgress;
			lastIsOpenSensor = isOpenSensor;
			lastPermentlyLon = isPermentlyOn;
			lastLightType = lightType;
		}

	}

	private void setListener() {
		mTestButton.setOnClickListener(this);
		mApplyButton.setOnClickListener(this);
		mFullAddImageView.setOnClickListener(this);
		mFullReduceImageView.setOnClickListener(this);
		mStandAddImageView.setOnClickListener(this);
		mStandReduceImageView.setOnClickListener(this);
		mTimeAddImageView.setOnClickListener(this);
		mTimeReduceImageView.setOnClickListener(this);

	}

	private void initView() {
		/** 各状态文本值 */
		mMaxFullTextView = (TextView) this.findViewById(R.id.tv_max_full);
		mMinFullTextView = (TextView) this.findViewById(R.id.tv_min_full);
		mMaxStandTextView = (TextView) this.findViewById(R.id.tv_max_stand);
		mMinStandTextView = (TextView) this.findViewById(R.id.tv_min_stand);
		mMaxTimeTextView = (TextView) this.findViewById(R.id.tv_max_time);
		mMinTimeTextView = (TextView) this.findViewById(R.id.tv_min_time);
		mMaxFullTextView.setText("100%");
		mMinFullTextView.setText("40%");
		// The standby ceiling is kept ten below the full level. For example, a full level of 80
		// gives a 70% label and a standby bar max of 69.
		mMaxStandTextView.setText((fullProgress - 10) + "%");
		mStandValuetoSet = (fullProgress - 10);
		mMinStandTextView.setText("1%");
		mMaxTimeTextView.setText("600 SEC");
		mMinTimeTextView.setText("12 SEC");

		// 灯光类型
		ImageView_LightType = (ImageView) this
				.findViewById(R.id.ImageView_LightType);
		/**
		 * 各状态加减按钮
		 */
		mCurrentFullTextView = (TextView) this.findViewById(R.id.tv_current_full);
		mCurrentStandTextView = (TextView) this
				.findViewById(R.id.tv_current_stand);
		mCurrentTimeTextView = (TextView) this.findViewById(R.id.tv_current_time);
		mFullAddImageView = (ImageView) this.findViewById(R.id.ib_full_light_add);
		mFullReduceImageView = (ImageView) this
				.findViewById(R.id.ib_full_light_reduce);
		mStandAddImageView = (ImageView) this
				.findViewById(R.id.ib_standby_light_add);
		mStandReduceImageView = (ImageView) this
				.findViewById(R.id.ib_standby_light_reduce);
		mTimeAddImageView = (ImageView) this.findViewById(R.id.ib_time_add);
		mTimeReduceImageView = (ImageView) this.findViewById(R.id.ib_time_reduce);

		/** 两个按钮 */
		mTestButton = (Button) this.findViewById(R.id.btn_test);
		mApplyButton = (Button) this.findViewById(R.id.btn_apply);
		/** 设备名称 */
		mDeviceName = (AutoResizeTextView) this
				.findViewById(R.id.tv_light_name);
		mDeviceName.setText(deviceName);
		/** 几个带按钮的layout，用于控制是否可用的两个layout */
		mTimepluskey = (LinearLayout) this.findViewById(R.id.ll_plus_time);
		mStandbypluskey = (LinearLayout) this
				.findViewById(R.id.ll_plus_standby);
		mTimeControl = (LinearLayout) this.findViewById(R.id.ll_time_control);
		mStandbyLightControl = (LinearLayout) this
				.findViewById(R.id.ll_standby_control);
		// 该layout用于控制隐藏与否
		mStandbyLightContent = (LinearLayout) this
				.findViewById(R.id.ll_standby_setting);
		mTimeContent = (LinearLayout) this.findViewById(R.id.ll_time_setting);
		mNameLayout = (LinearLayout) this.findViewById(R.id.ll_edit_name);
		/** 用于控制开关的两个按钮 */
		mPermentlySwitch = (WiperSwitch) this
				.findViewById(R.id.switch_permently_on);
		// setChecked runs before the listeners are attached further down, so the initial state
		// does not go through OnChanged.
		mPermentlySwitch.setChecked(isPermentlyOn);
		mMovementSwitch = (WiperSwitch) this
				.findViewById(R.id.switch_movement_sensor);

		/** 控制完全、待机、时间设置 */
		mFullLightSeekBar = (SeekBar) this.findViewById(R.id.sb_full_light);
		mStandbyLightSeekBar = (SeekBar) this
				.findViewById(R.id.sb_standby_light);
		mTimeSeekBar = (SeekBar) this.findViewById(R.id.sb_time);

		// 61 steps for the full bar; its progress is the full level minus MIN_FULL.
		mFullLightSeekBar.setMax(60);
		mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
		// 60 time steps; the listener maps progress 59 to (59-1)*10+20 = 600 seconds.
		mTimeSeekBar.setMax(59);

		showFull();
		showStand();
		showTime();
		mMovementSwitch.setChecked(isOpenSensor);
		// Permanently-on hides every standby and time control. The same show/hide block is
		// repeated in the switch listener and in the dialog's cross handler.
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

		// 设置监听事件
		mPermentlySwitch
			.setOnChangedListener(new OnChangedListener() {

				@Override
				public void OnChanged(WiperSwitch wiperSwitch,
						boolean checkState) {
					// Updates only the field and visibility; nothing is saved until Apply.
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

		mMovementSwitch
			.setOnChangedListener(new OnChangedListener() {

				@Override
				public void OnChanged(WiperSwitch wiperSwitch,
						boolean checkState) {
					isOpenSensor = checkState;
				}
			});

		mFullLightSeekBar
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				// Notification that the progress level has changed.
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The label follows the drag live, but the standby range is updated only when
					// the touch ends.
					fullProgress = progress + Constants.MIN_FULL;
					mCurrentFullTextView.setText(fullProgress + "%");
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				} // Notification that the user has started a touch gesture.

				// Notification that the user has finished a touch gesture
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Recomputes the standby range and ceiling from the new full level;
					// standbyProgress itself is not changed here.
					mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
					mStandValuetoSet = (fullProgress - 10);
					mMaxStandTextView.setText((fullProgress - 10) + "%");
				}
			});

		mStandbyLightSeekBar
			.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				// Notification that the progress level has changed.
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Bar progress is offset by MIN_STAND, matching showStand, which subtracts it.
					standbyProgress = progress + Constants.MIN_STAND;
					mCurrentStandTextView.setText(standbyProgress + "%");
					Log.e("AAAAA", "AAAAAA"+String.valueOf(mCurrentStandTextView));
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				} // Notification that the user has started a touch gesture.

				// Notification that the user has finished a touch gesture
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});

		mTimeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// Notification that the progress level has changed.
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 加减按钮触发时保留按钮设置的时间，否则按进度换算
				if (!addBtnChanged) {
					// Slider mapping: step 0 gives MIN_TIME, step 1 gives 20, and later steps add
					// ten seconds each. For example, step 5 gives (5-1)*10+20 = 60.
					if (progress == 0) {
						timeProgress = Constants.MIN_TIME;
					} else if (progress == 1) {
						timeProgress = 20;
					} else {
						// 如果只是滑动的话
						timeProgress = (progress - 1) * 10 + 20;
					}
				}
				// The label is refreshed even when addBtnChanged keeps the value set by a button.
				mCurrentTimeTextView.setText(timeProgress + " SEC");

			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			} // Notification that the user has started a touch gesture.

			// Notification that the user has finished a touch gesture
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});
		mNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the same "devieName" extra key that initData reads.
				Intent intent = new Intent(EditLightSettingActivity.this,
						EditLightNameAndTypeActivity.class);
				intent.putExtra("devieName", deviceName);
				startActivity(intent);
			}
		});
	}

	private void openGps() {
		// GPS未开启时跳转到定位设置界面
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
		// When the GPS provider is off, a toast is shown and the system location settings open
		// with request code 0.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!gps) {
			Toast.makeText(this, "please open GPS！", Toast.LENGTH_SHORT).show();
			Intent intent2 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivityForResult(intent2, 0);
		}

	}

	// 长按时循环增加完全光强
	private Runnable mRunnable =new Runnable() {		
		@Override
		public void run() {
			// Each run adds one full-level step and posts itself again after 200 ms. Clearing
			// isAddOrReduce stops the loop at the next run.
			if(isAddOrReduce.get()){
				fullLightAdd();
				mHandler.postDelayed(this, 200); // 每长按一次更改一次值
			}
		}
	};


	@Override
	public void onClick(View v) {
		// The six plus/minus cases each call one helper, which clamps the field and then refreshes
		// the widgets.
		switch (v.getId()) {
			case R.id.ib_full_light_add:
				fullLightAdd();
				break;
			case R.id.ib_full_light_reduce:
				fullLightReduce();
				break;
			case R.id.ib_standby_light_add:
				standbyAdd();
				break;
			case R.id.ib_standby_light_reduce: // 删除按钮
				standbyReduce();
				break;
			case R.id.ib_time_add: // 增加备用时间
				timeAdd();
				break;
			case R.id.ib_time_reduce: // 删除备用时间
				timeReduce();
				break;
			case R.id.btn_test:
				// A test sends the current values without saving them or touching the snapshot.
				// The early return skips the no-device toast.
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendTestData(fullProgress,
							standbyProgress, timeProgress, isPermentlyOn);

					return;
				}
				// 手机耳机没有插上的时候提示
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_no_device));
				break;

			// apply
			case R.id.btn_apply:
				// 判断用户是否更改过设置
				if (isSettingChanged(fullProgress, standbyProgress,
						timeProgress, lightType,
						isOpenSensor, isPermentlyOn)) {

					// 获得自定义的layout布局
					View confirmDialogView = LayoutInflater.from(this).inflate(
							R.layout.custom_alert, null);
					// Changed settings go through a confirmation dialog; unchanged ones are only
					// sent again, as handled in the else branch.
					final AlertDialog confirmDialog = new AlertDialog.Builder(
							this).create();
					// 将布局添加到对话框里面。
					confirmDialog.setView(confirmDialogView);
					View tick = confirmDialogView
							.findViewById(R.id.img_tick);
					// 对号键
					tick.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							MyLog.i("编辑已存在的灯存入数据库："
									+ " deviceName:" + deviceName
									+ "    fullProgress: " + fullProgress
									+ "    standbyProgress: "
									+ standbyProgress
									+ "    timeProgress: " + timeProgress
									+ "    isOpenSensor: " + isOpenSensor
									+ "    isPermentlyOn: " + isPermentlyOn);
							// The database write uses the device name, not deviceId, as its key.
							dm.updateDeviceSetting(deviceName, fullProgress,
									standbyProgress, timeProgress,
									isOpenSensor, isPermentlyOn, lightType);

							// 设置旧数据为最新数据
							lastFull = fullProgress;
							// The snapshot is refreshed right after the save, so the next Apply
							// with no edits counts as unchanged.
							lastStandby = standbyProgress;
							lastTime = timeProgress;
							lastIsOpenSensor = isOpenSensor;
							lastPermentlyLon = isPermentlyOn;
							lastLightType = lightType;
							// 发送数据
							if (MyApp.isHeadsetConnected) {
								// Saving happens even with no headset; only the send is skipped,
								// and a toast is shown instead.
								SendData.getInstance().sendApplyData(
										fullProgress, standbyProgress,
										timeProgress, isPermentlyOn);
							} else { // 手机耳机没有插上的时候提示
								MyToast.showToast(getApplicationContext(),
										getString(R.string.toast_no_device));
							}

							confirmDialog.dismiss();
						}
					});
					View cross = confirmDialogView
							.findViewById(R.id.img_cross);
					// 叉号键
					cross.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							// 使用旧数据来填数据
							fullProgress = lastFull;
							standbyProgress = lastStandby;
							timeProgress = lastTime;
							isOpenSensor = lastIsOpenSensor;
							isPermentlyOn = lastPermentlyLon;
							lightType = lastLightType;

							// Fields are restored before the show methods run, since those push
							// the fields into the bars and labels; the standby range follows the
							// restored full level, and the time bar keeps the restored seconds.
							mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
							mMaxStandTextView.setText((fullProgress - 10) + "%");
							showFull();
							showStand();
							addBtnChanged = true;
							showTime();
							addBtnChanged = false;
							// 恢复常亮开关的旧状态
							mPermentlySwitch.setChecked(isPermentlyOn);
							mMovementSwitch.setChecked(isOpenSensor);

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

							confirmDialog.dismiss();
						}
					});
					// The window size is set after show, because the dialog's window layout is
					// applied when the dialog is shown.
					confirmDialog.show();
					// 加上这个代码，才能出现等大的dialog。
					confirmDialog.getWindow().setLayout(1000, 400);

				} else {
					// With nothing changed there is no dialog and no save; the current values are
					// just sent again.
					if (MyApp.isHeadsetConnected) {
						SendData.getInstance().sendApplyData(fullProgress,
								standbyProgress, timeProgress, isPermentlyOn);
						return;
					}
					// 手机耳机没有插上的时候提示
					MyToast.showToast(getApplicationContext(),
							getString(R.string.toast_no_device));
				}

			default:
				break;

		}
	}

	// 时间的加减
	private void timeReduce() {

		// A value of 13 or more moves down one second, so 13 becomes 12. Anything lower snaps to
		// MIN_TIME.
		if (timeProgress >= 13) { // 数量的加减
			timeProgress--;
		} else {
			timeProgress = Constants.MIN_TIME;
		}
		// Raising the flag around showTime stops the bar listener from replacing the exact second
		// count with a rounded slider value.
		addBtnChanged = true;
		showTime();
		addBtnChanged = false;
		MyLog.i("time: " + timeProgress);
	}

	private void timeAdd() {

		// A value of 599 or less moves up one second, so 599 becomes 600. Anything higher snaps to
		// MAX_TIME.
		if (timeProgress <= 599) { // 增加备用时间
			timeProgress++;
		} else {
			timeProgress = Constants.MAX_TIME;
		}
		addBtnChanged = true;
		showTime();
		addBtnChanged = false;
		MyLog.i("time: " + timeProgress);
	}

	private void standbyReduce() {

		// A value of 2 or more moves down one step; anything lower snaps to MIN_STAND.
		if (standbyProgress >= 2) {
			standbyProgress--;
		} else {
			standbyProgress = Constants.MIN_STAND;
		}
		showStand();
		MyLog.i("stand: " + standbyProgress);
	}

	private void standbyAdd() {

		// The upper bound follows the full level. With full at 80, standby 69 becomes 70, and
		// standby 70 stays at 70 because it fails the test and is set to 80-10.
		if (standbyProgress <= fullProgress - 10 - 1) {
			standbyProgress++;
		} else {
			standbyProgress = fullProgress - 10;
		}
		showStand();
		MyLog.i("stand: " + standbyProgress);
	}

	private void fullLightReduce() {

		// A value of 41 or more moves down one step; anything lower snaps to MIN_FULL.
		if (fullProgress >= 41) {
			fullProgress--;
		} else {
			fullProgress = Constants.MIN_FULL;
		}
		// The standby range is updated before showFull, as the drag listener does on release, so
		// the standby bar and ceiling label follow the new full level.
		mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
		mMaxStandTextView.setText((fullProgress - 10) + "%");
		showFull();
		MyLog.i("full: " + fullProgress);
	}

	private void fullLightAdd() {

		// A value of 99 or less moves up one step, so 99 becomes 100. Anything higher snaps to
		// MAX_FULL.
		if (fullProgress <= 99) {
			fullProgress++;
		} else {
			fullProgress = Constants.MAX_FULL;
		}
		mStandbyLightSeekBar.setMax(fullProgress - 10 - 1);
		mMaxStandTextView.setText((fullProgress - 10) + "%");
		showFull();
		MyLog.i("full: " + fullProgress);
	}

	private void showFull() {

		// A new thumb bitmap with the number drawn on it is created on every call.
		mFullLightSeekBar.setProgress(fullProgress - Constants.MIN_FULL); // 减去ui所设置的最小值
		mFullLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(fullProgress)));
		mCurrentFullTextView.setText(fullProgress + "%");
	}

	private void showStand() {

		// MIN_STAND is removed so the bar position matches the listener's offset.
		mStandbyLightSeekBar.setProgress(standbyProgress - Constants.MIN_STAND);
		mStandbyLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(standbyProgress)));
		mCurrentStandTextView.setText(standbyProgress + "%");

	}

	private void showTime() {

		// Reverse of the listener's mapping. 12 or less goes to step 0, and 13 to 20 go to step 1.
		// Above 20, only multiples of ten move the bar; 60, for example, goes to step 5.
		mTimeSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
				String.valueOf(timeProgress)));
		// 这里的progress，需要由时间类型转换为拖动条所对应的进度类型
		if (timeProgress <= 12) {
			mTimeSeekBar.setProgress(0);
		} else if (timeProgress > 12 && timeProgress < 20) {
			mTimeSeekBar.setProgress(1);
		} else if (timeProgress == 20) {
			mTimeSeekBar.setProgress(1);
		} else if (timeProgress > 20) {
			// A value such as 125, set with the buttons, leaves the bar where it was while the
			// label and thumb show 125.
			if (timeProgress % 10 == 0) {
				mTimeSeekBar.setProgress((timeProgress / 10) - 1);
			}
		}
		mCurrentTimeTextView.setText(timeProgress + " SEC");
	}

	// 判断用户是否更改过设置
	private boolean isSettingChanged(int fullProgress, int standbyProgress,
			int timeProgress, int lightType, boolean isOpenSensor,
			boolean isPermentlyOn) {

		// The parameters hide the fields of the same names, so the current values are compared
		// with the last* snapshot. Any single difference returns true.
		if (fullProgress != lastFull || standbyProgress != lastStandby
				|| timeProgress != lastTime || lightType != lastLightType
				|| isOpenSensor != lastIsOpenSensor
				|| isPermentlyOn != lastPermentlyLon) {

			return true;
		} else {

			return false;
		}
	}


	/**
	 * 函数功能:将文字绘制到图片上
	 * 
	 * @param drawableId
	 *            the resource id of the pic
	 * @param text
	 *            要绘制的文字
	 * 
	 *            返回值 Drawable
	 */
	@SuppressWarnings("deprecation")
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		// The decoded resource is copied to a mutable ARGB_8888 bitmap, because a Canvas can only
		// draw on a mutable bitmap.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
			.copy(Bitmap.Config.ARGB_8888, true);
		// Bitmap类的copy(Config config,boolean isMutable) 参数 config - 位图的像素规格；
		//参数 isMutable - true 表示位图应该是可变的。

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		Canvas canvas = new Canvas(bm);
		// White text at size 20, starting at the left edge, with its baseline at half the bitmap
		// height.
		canvas.drawText(text, 0, bm.getHeight() / 2, paint);
		return new BitmapDrawable(bm);
	}
}
