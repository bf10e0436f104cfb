/*
 * Hub screen. Seven layout rows map by index onto seven screens, and the options menu opens
 * settings. The light list is rebuilt from all stored devices on every resume, so it reflects
 * lights added or deleted on other screens. onCreate starts audio playback on the app object and
 * onDestroy stops it, tying playback to this activity's life. A usage report goes out on a
 * background thread unless Constants.SENDSUCCESS is already set; the location and user id are
 * gathered on the main thread first.
 */
package com.zalralix.ir.enlighten.ui;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.zalralix.ir.enlighten.BaseActivity;
import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.adapter.LightListNameAdapter;
import com.zalralix.ir.enlighten.biz.LocationBiz;
import com.zalralix.ir.enlighten.biz.SendDateChangeBiz;
import com.zalralix.ir.enlighten.constants.Constants;

/**
 * The hub: opens every screen, lists the saved lights and watches the headset while it lives.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	// each row opens the screen at the same place
	private static final int[] ROWS = { R.id.ll_master_control, R.id.ll_demo,
			R.id.ll_emergency_light, R.id.ll_default_setting, R.id.ll_light_list,
			R.id.ll_add_light, R.id.ll_contact };
	/**
	 * Must match ROWS in length and order: onClick opens SCREENS[i] for ROWS[i], so if this array
	 * is shorter than ROWS, a click on a row past its end throws ArrayIndexOutOfBoundsException.
	 */
	private static final Class<?>[] SCREENS = { MasterControlActivity.class,
			IntroduceActivity.class, EmergencyActivity.class, DefaultSettingsActivity.class,
			LightListActivity.class, AddLightActivity.class, ContactActivity.class };
	private ListView mLightList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mLightList = (ListView) findViewById(R.id.lv_light_list);
		for (int row : ROWS) {
			findViewById(row).setOnClickListener(this);
		}
		MyApp.getInstance().startPlayback();
		sendUsageLog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter on each resume re-reads the database, so returning from the add or delete
		// screens shows the current lights.
		mLightList.setAdapter(new LightListNameAdapter(MyApp.dm.getAllDevice(), this));
	}

	@Override
	protected void onDestroy() {
		// Stopped before super.onDestroy, pairing with the start in onCreate.
		MyApp.getInstance().stopPlayback();
		super.onDestroy();
	}

	/**
	 * Sends the usage log until one send has succeeded in this run.
	 */
	private void sendUsageLog() {
		if (Constants.SENDSUCCESS) {
			return;
		}
		// Location and user id are read here on the main thread and captured as final locals; only
		// the send itself runs on the new thread.
		final Location location = new LocationBiz(this).getLocation();
		final String userId = MyApp.dataSp.getSValue(Constants.USERID, "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				new SendDateChangeBiz(MainActivity.this).sendDate(userId, location);
			}
		}).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_settings) {
			MyApp.startClass(this, SettingActivity.class);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < ROWS.length; i++) {
			if (v.getId() == ROWS[i]) {
				// There is no break after a match; the row ids are distinct, so at most one screen
				// starts.
				MyApp.startClass(this, SCREENS[i]);
			}
		}
	}
}
