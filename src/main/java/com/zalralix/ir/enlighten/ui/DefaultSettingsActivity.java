/*
 * Loads the stored default light profile from the shared DBManager and shows its full-light
 * percentage, standby-light percentage and timeout on three seek bars with text labels. On apply
 * it sends those values out through SendData when a headset is connected. onCreate must run
 * initData before initView, because initView sizes the standby bar and its label from the loaded
 * fullProgress. The step images are hidden and the seek bars disabled, so the three levels cannot
 * be changed on this screen. Each bar stores its value minus the matching MIN_* offset, and the
 * show* methods and the listeners convert in both directions.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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

/**
 * Shows the stored default light settings read-only and sends them to the device on apply.
 */
public class DefaultSettingsActivity extends Activity implements View.OnClickListener {
    private TopTitleBar titleBar;

    /**
     * Seek bar progress is zero-based: each bar holds its value minus the matching Constants MIN_*
     * offset.
     */
    private SeekBar mFullLightSeekBar, mStandbyLightSeekBar, mTimeSeekBar;
    private TextView mCurrentFull, mCurrentStand, mCurrentTime, mMaxFull,
                    mMinFull, mMaxStand, mMinStand, mMaxTime, mMinTime;
    private ImageView mFullAddImageView, mFullReduceImageView,
                    mStandAddImageView, mStandReduceImageView, mTimeAddImageView,
                    mTimeReduceImageView;
    private WiperSwitch mMovementSwitch;
    private Button mApply;
    /**
     * Current values in display units: fullProgress and standbyProgress as percentages,
     * timeProgress in seconds.
     */
    private int fullProgress, timeProgress;
    /**
     * A double because initData adds 0.5 to the stored standby level, so the label and thumb can
     * show values such as 20.5.
     */
    private double standbyProgress;
    /**
     * isOpenSensor follows the movement switch; isPermentlyOn comes from the stored settings and
     * is passed to sendApplyData.
     */
    private boolean isOpenSensor, isPermentlyOn;
    private int lightType;
    private DBManager dm;

    @Override
    protected void onResume() {
        MyApp.getInstance().SetAudioValue_STREAM_MUSIC(MyApp.getInstance().getVoiceValue()); // 恢复音量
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
        setContentView(R.layout.activity_default_settings);
        mFullLightSeekBar = (SeekBar) findViewById(R.id.sb_full_light);
        mFullLightSeekBar.setMax(60);
        mStandbyLightSeekBar = (SeekBar) findViewById(R.id.sb_standby_light);
        // This maximum is set again in initView once initData has loaded fullProgress.
        mStandbyLightSeekBar.setMax(fullProgress - 10);
        mTimeSeekBar = (SeekBar) findViewById(R.id.sb_time);
        // Order matters: initData fills the fields that initView uses for the standby maximum, its
        // label and the first bar positions, and setListener needs the views that initView looks
        // up.
        initData();
        initView();
        initTitleBar();
        setListener();
        // Hiding the add/reduce images and disabling the three bars fixes the levels; only the
        // apply button and the movement switch stay active.
        mFullAddImageView.setVisibility(View.GONE);
        mFullReduceImageView.setVisibility(View.GONE);
        mStandAddImageView.setVisibility(View.GONE);
        mStandReduceImageView.setVisibility(View.GONE);
        mTimeAddImageView.setVisibility(View.GONE);
        mTimeReduceImageView.setVisibility(View.GONE);
        mFullLightSeekBar.setFocusable(false);
        mFullLightSeekBar.setEnabled(false);
        mFullLightSeekBar.setFocusableInTouchMode(false);
        mStandbyLightSeekBar.setFocusable(false);
        mStandbyLightSeekBar.setEnabled(false);
        mStandbyLightSeekBar.setFocusableInTouchMode(false);
        mTimeSeekBar.setFocusable(false);
        mTimeSeekBar.setEnabled(false);
        mTimeSeekBar.setFocusableInTouchMode(false);
    }

    private void initTitleBar() {
        titleBar = (TopTitleBar) findViewById(R.id.default_setting_title_bar);
        titleBar.initTitle(R.string.Default_Settings);
        titleBar.initTitleSubScript(R.string.Sub_titel_Default);
    }

    private void initData() {
        dm=MyApp.dm;
        // getDefaultSetting returns the stored defaults as an IRDevice, and its fields seed every
        // value shown on this screen.
        IRDevice setting = dm.getDefaultSetting();
        fullProgress = setting.getFullLight();
        // A stored level of 20 becomes 20.5; showStand truncates it for the bar position but
        // prints the .5 in the label and thumb.
        standbyProgress = setting.getStandbyLight()+0.5;
        Log.e("@@@@AAAAA@@@@", "CHISHIHUA"+standbyProgress);
        timeProgress = setting.getTime();
        isOpenSensor = setting.isOpenSensor();
        isPermentlyOn = setting.isPermentlyOn();
        lightType = setting.getLightType();
        isPermentlyOn = setting.isPermentlyOn();
    }

    private void initView() {
        mMaxFull = (TextView) findViewById(R.id.tv_max_full);
        mMinFull = (TextView) findViewById(R.id.tv_min_full);
        mMaxStand = (TextView) findViewById(R.id.tv_max_stand);
        mMinStand = (TextView) findViewById(R.id.tv_min_stand);
        mMaxTime = (TextView) findViewById(R.id.tv_max_time);
        mMinTime = (TextView) findViewById(R.id.tv_min_time);

        mMaxFull.setText("100%");
        mMinFull.setText("40%");
        // The standby upper bound follows the full level, ten points below it: with fullProgress
        // 80 the label reads 70%.
        mMaxStand.setText((fullProgress - 10) + "%");
        mMinStand.setText("1%");
        mMaxTime.setText("600 SEC");
        mMinTime.setText("12 SEC");

        mCurrentFull = (TextView) findViewById(R.id.tv_current_full);
        mCurrentStand = (TextView) findViewById(R.id.tv_current_stand);
        mCurrentTime = (TextView) findViewById(R.id.tv_current_time);

        mFullAddImageView = (ImageView) findViewById(R.id.ib_full_light_add);
        mFullReduceImageView = (ImageView) findViewById(R.id.ib_full_light_reduce);

        mStandAddImageView = (ImageView) findViewById(R.id.ib_standby_light_add);
        mStandReduceImageView = (ImageView) findViewById(R.id.ib_standby_light_reduce);

        mTimeAddImageView = (ImageView) findViewById(R.id.ib_time_add);
        mTimeReduceImageView = (ImageView) findViewById(R.id.ib_time_reduce);

        mMovementSwitch = (WiperSwitch) findViewById(R.id.switch_movement_sensor);

        mApply = (Button) findViewById(R.id.btn_preset_apply);
        mFullLightSeekBar = (SeekBar) findViewById(R.id.sb_full_light);
        mStandbyLightSeekBar = (SeekBar) findViewById(R.id.sb_standby_light);
        mTimeSeekBar = (SeekBar) findViewById(R.id.sb_time);
        mFullLightSeekBar.setMax(60);
        // One step below the label bound, counted above MIN_STAND: with fullProgress 80 the bar
        // runs from 0 to 69.
        mStandbyLightSeekBar.setMax(fullProgress - 10-1);
        // The time bar spans MIN_TIME to MAX_TIME in one-second steps.
        mTimeSeekBar.setMax(Constants.MAX_TIME - Constants.MIN_TIME);

        // These run before the change listeners are attached below, so the first setProgress calls
        // do not pass through onProgressChanged.
        showFull();
        showStand();
        showTime();
        mMovementSwitch.setChecked(isOpenSensor);

        // Only updates the field; nothing else on this screen reacts to the switch.
        mMovementSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
                isOpenSensor = checkState;
            }
        });

        mFullLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser) {
                // Converts the bar position back to a percentage; a later setProgress with a new
                // value from showFull also arrives here, with fromUser false.
                fullProgress = progress + Constants.MIN_FULL;
                mCurrentFull.setText(fullProgress + "%");
                MyLog.i("full changed:"+fullProgress);
            }
        });

        mStandbyLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser) {
                // Replaces any half-step value from initData with progress plus MIN_STAND, so
                // after a progress change the standby level is whole again.
                standbyProgress = progress + Constants.MIN_STAND;
                mCurrentStand.setText(standbyProgress + "%");
            }
        });

        mTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                            boolean fromUser) {
                timeProgress = progress + Constants.MIN_TIME;
                mCurrentTime.setText(timeProgress + " SEC");
            }
        });
    }

    /**
     * Clicks from all these views go to onClick, which switches on the view id.
     */
    private void setListener() {
        mApply.setOnClickListener(this);
        mFullAddImageView.setOnClickListener(this);
        mFullReduceImageView.setOnClickListener(this);
        mStandAddImageView.setOnClickListener(this);
        mStandReduceImageView.setOnClickListener(this);
        mTimeAddImageView.setOnClickListener(this);
        mTimeReduceImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_full_light_reduce:
            // Steps down by one while at least 41; anything lower snaps to MIN_FULL. Example: 41
            // becomes 40, and 40 snaps to MIN_FULL.
            if (fullProgress >= 41) {
                fullProgress -= 1;
            } else {
                fullProgress = Constants.MIN_FULL;
            }
            showFull();
            MyLog.i("full: "+fullProgress);
            break;
        case R.id.ib_full_light_add:
            // Steps up while at most 99, otherwise snaps to MAX_FULL: 99 becomes 100.
            if (fullProgress <= 99) {
                fullProgress += 1;
            } else {
                fullProgress = Constants.MAX_FULL;
            }
            showFull();
            MyLog.i("full: "+fullProgress);
            break;
        case R.id.ib_standby_light_reduce:
            // Example: 2.5 becomes 1.5, and 1.5 then snaps to MIN_STAND.
            if (standbyProgress >= 2) {
                standbyProgress -= 1;
            } else {
                standbyProgress = Constants.MIN_STAND;
            }
            showStand();
            MyLog.i("stand: "+standbyProgress);
            break;
        case R.id.ib_standby_light_add:
            // Keeps standby at most ten below full: with fullProgress 60, 49 becomes 50, while
            // 49.5 fails the test and is set to exactly 50.
            if (standbyProgress <= fullProgress - 10-1) {
                standbyProgress += 1;
            } else {
                standbyProgress = fullProgress - 10;
            }
            showStand();
            MyLog.i("stand: "+standbyProgress);
            break;
        case R.id.ib_time_reduce:
            // 13 becomes 12 and 12 snaps to MIN_TIME; the add case mirrors this with 599 and
            // MAX_TIME.
            if (timeProgress >= 13) {
                timeProgress -= 1;
            } else {
                timeProgress = Constants.MIN_TIME;
            }
            showTime();
            MyLog.i("time: "+timeProgress);
            break;
        case R.id.ib_time_add:
            if (timeProgress <= 599) {
                timeProgress += 1;
            } else {
                timeProgress = Constants.MAX_TIME;
            }
            showTime();
            MyLog.i("time: "+timeProgress);
            break;
        case R.id.btn_preset_apply:
            // Sends only when MyApp reports a headset connection, otherwise shows the
            // toast_no_device message; the values sent are those loaded in initData.
            if (MyApp.isHeadsetConnected) {
                SendData.getInstance().sendApplyData(fullProgress, standbyProgress, timeProgress, isPermentlyOn);
            } else {
                MyToast.showToast(getApplicationContext(),
                                getString(R.string.toast_no_device));
            }
            break;

        default:
            break;
        }
    }

    private void showFull() {
        // Writes fullProgress to the bar minus MIN_FULL, redraws the thumb with the number on it
        // and updates the label.
        mFullLightSeekBar.setProgress(fullProgress - Constants.MIN_FULL);
        mFullLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
                        String.valueOf(fullProgress)));
        mCurrentFull.setText(fullProgress + "%");
    }

    private void showStand() {
        // The cast truncates the half step, so 20.5 minus MIN_STAND lands on the lower whole
        // position.
        mStandbyLightSeekBar.setProgress((int) (standbyProgress - Constants.MIN_STAND));
        mStandbyLightSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
                        String.valueOf(standbyProgress)));
        mCurrentStand.setText(standbyProgress + "%");
    }

    private void showTime() {
        mTimeSeekBar.setProgress(timeProgress - Constants.MIN_TIME);
        mTimeSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
                        String.valueOf(timeProgress)));
        mCurrentTime.setText(timeProgress + " SEC");
    }

    /**
     * Decodes the drawable and copies it into a mutable ARGB_8888 bitmap, since a Canvas can only
     * draw on a mutable one. It writes the text in white at size 20 with its left edge at x 0 and
     * its baseline at half the bitmap height. Each call decodes afresh, so every thumb gets its
     * own bitmap.
     */
    public BitmapDrawable writeOnDrawable(int drawableId, String text) {
        Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
                        .copy(Bitmap.Config.ARGB_8888, true);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(20);

        Canvas canvas = new Canvas(bm);
        canvas.drawText(text, 0, bm.getHeight() / 2, paint);

        return new BitmapDrawable(bm);

    }
}
