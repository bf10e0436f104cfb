/*
 * Edits the name and light type (wall or ceiling) of one stored device. The device is found by the
 * "devieName" extra at start and then tracked by its database id, so a rename keeps pointing at
 * the same record. A radio group and a spinner both write the same lightType field, and whichever
 * changed last wins. Save writes the name and type and closes the screen; modify-settings writes
 * them and opens EditLightSettingActivity for the new name, leaving this screen on the back stack.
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

public class EditLightNameAndTypeActivity extends Activity implements
                View.OnClickListener {
    private TopTitleBar titleBar;
    private Button mModifySetting, mSave;
    private EditText mEditName;
    private DBManager dm;
    private String name;
    private Spinner mLightType;
    /**
     * 0 for wall, 1 for ceiling, matching the radio buttons and spinner entries.
     */
    private int lightType;
    private RadioButton mWall, mCeiling;
    private RadioGroup mRadioGroup;
    /**
     * Taken from the original name before any edit; the rename checks compare against it so a
     * device may keep its own name.
     */
    private int deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_light_name_type);
        initData();
        initView();
        initTitleBar();
        setListener();
    }

    private void initData() {
        dm=MyApp.dm;
        // The same "devieName" key is used when starting EditLightSettingActivity below.
        name = getIntent().getStringExtra("devieName");
        lightType = dm.getDeviceSetting(name).getLightType();
        MyLog.i("编辑名字及类型，得到的类类型为：" + lightType + "   名字为： " + name);
        deviceId = dm.getDeviceId(name);
    }

    private void initTitleBar() {
        titleBar = (TopTitleBar) findViewById(R.id.edit_light_name_title_bar);
        titleBar.initTitle(R.string.title_my_list);
        titleBar.initTitleSubScript(R.string.title_edit_name);
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_type);
        mWall = (RadioButton) findViewById(R.id.rb_wall);
        mCeiling = (RadioButton) findViewById(R.id.rb_ceiling);
        mSave = (Button) findViewById(R.id.btn_save_device);
        // Any value other than 0 checks the ceiling button.
        if (lightType == 0) {
            mWall.setChecked(true);
        } else {
            mCeiling.setChecked(true);
        }
        mModifySetting = (Button) findViewById(R.id.btn_modify_settings);
        mEditName = (EditText) findViewById(R.id.et_light_name);
        mLightType = (Spinner) findViewById(R.id.sp_type);
        mEditName.setText(name);
        // Position 0 is a placeholder; save refuses to go on while the spinner still shows it,
        // even if a radio button was chosen.
        List<String> categories = new ArrayList<String>();
        categories.add("SELECT TYPE");
        categories.add("Ceiling Light");
        categories.add("Wall Light");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                        R.drawable.spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter
                        .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        mLightType.setAdapter(dataAdapter);
        mLightType.setSelected(false);

        mLightType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                            int position, long id) {
                // Choosing the placeholder leaves lightType as it was.
                String type = parent.getItemAtPosition(position).toString();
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
                                // Writes the same field as the spinner, so the two controls can
                                // disagree on screen; the last one changed sets the type that is
                                // stored.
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

    private void setListener() {
        mModifySetting.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_save_device:
            // The name is trimmed before the checks, so whitespace-only input counts as empty.
            name = mEditName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                MyToast.showToast(getApplicationContext(),
                                getString(R.string.toast_input_name));
            } else if (mLightType.getSelectedItem().toString().trim()
                            .equalsIgnoreCase("SELECT TYPE")) {
                MyToast.showToast(getApplicationContext(),
                                getString(R.string.toast_light_type));
            }else {
                // A name already in the database is accepted only when it belongs to this device,
                // as when the name is unchanged; a name owned by another device shows
                // toast_light_exist and nothing is written.
                if (dm.isDeviceExist(name)) {

                    if (dm.getDeviceId(name) == deviceId) {
                        // Both updates go by id, so the order of rename and type change makes no
                        // difference here.
                        dm.updateDeviceName(deviceId, name);
                        dm.updateDeviceTypeByID(deviceId, lightType);
                        finish();
                    } else {
                        MyToast.showToast(getApplicationContext(),
                                        getString(R.string.toast_light_exist));
                    }

                } else {
                    dm.updateDeviceName(deviceId, name);
                    dm.updateDeviceTypeByID(deviceId, lightType);
                    finish();
                }
            }
            break;
        case R.id.btn_modify_settings:
            // Unlike save, this path does not require a spinner choice and uses whatever lightType
            // currently holds.
            name = mEditName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                MyToast.showToast(getApplicationContext(),
                                getString(R.string.toast_input_name));
            } else if (dm.isDeviceExist(name) && dm.getDeviceId(name) != deviceId) {
                MyToast.showToast(getApplicationContext(),
                                getString(R.string.toast_light_exist));
            } else {
                dm.updateDeviceName(deviceId, name);
                // Finds the device by name, so it must come after the rename above to find the
                // record under its new name.
                dm.updateDeviceType(name, lightType);
                Intent intent = new Intent(this,
                                EditLightSettingActivity.class);
                intent.putExtra("devieName", name);

                // This screen is not finished, so going back from the settings screen returns here
                // with the edited name still in the field.
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

}
