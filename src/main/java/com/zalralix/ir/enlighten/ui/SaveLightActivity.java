/*
 * Final step of saving a light to the device list: it takes the settings MasterControlActivity
 * packed into the Intent extras, lets the user name the light and pick its type, and adds a new
 * row through MyApp.dm. The radio group and the spinner both write the same lightType field (0
 * wall, 1 ceiling), so whichever changed last decides. Saving checks the name and the type choice,
 * refuses a name already stored, then writes the row and closes the screen.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class SaveLightActivity extends Activity implements View.OnClickListener {

	private RadioButton mWall, mCeiling;
	private RadioGroup mRadioGroup;
	private EditText mNameEditText;
	private Button mSaveDevice;

	private Spinner mLightType;
	private String[] lightTypes;

	/**
	 * Copied from the Intent extras in initData and written to the database unchanged, apart from
	 * lightType.
	 */
	private int fullProgress, standbyProgress, timeProgress, lightType;
	private boolean isOpenSensor, isPermentlyOn;
	private DBManager dm;

	private TopTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_save_light);
		lightTypes = getResources().getStringArray(R.array.light_type);
		// initData must come first, because initView reads lightType to pre-check a radio button.
		initData();
		initView();
		initTitleBar();
		setListener();
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.save_light_title_bar);
		titleBar.initTitle(R.string.title_master_control);
		titleBar.initTitleSubScript(R.string.Setup_lights);

	}

	private void initData() {
		dm = MyApp.dm;
		Intent intent = getIntent();
		// The activity expects to be started with the extras bundle MasterControlActivity builds.
		Bundle b = intent.getExtras();
		b.getString("devieName"); 
		lightType = b.getInt("deviceType");
		fullProgress = b.getInt("fullLight");
		isPermentlyOn = b.getBoolean("isPermentlyOn");
		// The key is spelled as the sender writes it; changing either side alone loses the sensor
		// flag, which would read as false.
		isOpenSensor = b.getBoolean("isOpoenSensor");
		standbyProgress = b.getInt("standbyLight");
		timeProgress = b.getInt("timeout");
		MyLog.i("存设备列表收到的数据： " + "  " + lightType + fullProgress + isOpenSensor
				+ isPermentlyOn + standbyProgress + timeProgress);
	}

	private void setListener() {
		mSaveDevice.setOnClickListener(this);

	}

	private void initView() {
		mWall = (RadioButton) findViewById(R.id.rb_wall);
		mCeiling = (RadioButton) findViewById(R.id.rb_ceiling);

		// 0 selects wall; any other value, including the default 1, selects ceiling.
		if (lightType == 0) {
			mWall.setChecked(true);
		} else {
			mCeiling.setChecked(true);
		}

		mRadioGroup = (RadioGroup) findViewById(R.id.rg_type);
		mNameEditText = (EditText) findViewById(R.id.et_light_name);
		mSaveDevice = (Button) findViewById(R.id.btn_save_device);
		// spinner list
		mLightType = (Spinner) findViewById(R.id.sp_type);
		List<String> categories = new ArrayList<String>();
		// Prompt entry at position 0; onClick refuses to save while it is still selected.
		categories.add("SELECT TYPE"); // 提示
		categories.add("Ceiling Light");
		categories.add("Wall Light");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.drawable.spinner_item, categories);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mLightType.setAdapter(dataAdapter);
		mLightType.setSelected(false);
		mLightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String type;
				type = parent.getItemAtPosition(position).toString();

				// The prompt entry matches neither branch, so the spinner's initial selection
				// leaves lightType as received.
				if (type.equalsIgnoreCase("Ceiling Light")) {
					lightType = 1;
				}
				if (type.equalsIgnoreCase("Wall Light")) {
					lightType = 0;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_ceiling:
							mCeiling.setChecked(true);
							lightType = 1;
							break;
						case R.id.rb_wall:
							mWall.setChecked(true);
							lightType = 0;
							break;
						}
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save_device:
			String deviceName = mNameEditText.getText().toString().trim();
			// Checks run in order: empty name, type not chosen, duplicate name; only when all pass
			// is the row added.
			if (TextUtils.isEmpty(deviceName)) {
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_input_name));
			} else if (mLightType.getSelectedItem().toString().trim()
					.equalsIgnoreCase("SELECT TYPE")) {
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_light_type));
			} else if (dm.isDeviceExist(deviceName)) {
				MyToast.showToast(getApplicationContext(),
						getString(R.string.toast_light_exist));
			} else {
				dm.addDevice(deviceName, fullProgress, standbyProgress,
						timeProgress, isOpenSensor, isPermentlyOn, lightType);
				// Closing returns to the screen that started this one, which still holds the same
				// settings.
				finish();
			}

			break;

		default:
			break;
		}
	}

}
