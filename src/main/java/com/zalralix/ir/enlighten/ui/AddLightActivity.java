/*
 * Lets the user register a new light by name, starting from the stored default device settings.
 * initData copies the default values into fields, and initView shows the type and wires the radio
 * group and spinner, which both write the same lightType field (0 wall, 1 ceiling). onClick
 * validates the name and stores the device through the shared DBManager. Continue-settings then
 * opens EditLightSettingActivity for the new name, while save also requires a spinner choice and
 * simply closes. initData must run before initView because the pre-checked radio button depends on
 * lightType.
 */
package com.zalralix.ir.enlighten.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;

import com.zalralix.ir.enlighten.BaseActivity;
import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;

import java.util.ArrayList;
import java.util.List;

public class AddLightActivity extends BaseActivity implements OnClickListener{
    private TopTitleBar titleBar;

    private EditText mNameEditText;
    private Button mContinueSetting;
    private Button mSave;
    private Spinner mLightType ;

    private String[] lightTypes ;
    private RadioGroup mRadioGroup;
    private RadioButton mCeiling,mWall;
    private DBManager dm;
    /**
     * Light type code shared by the radio group and the spinner; the listeners only ever write 0
     * (wall) or 1 (ceiling), while the default setting may supply any value.
     */
    private int lightType;
    /**
     * Copied unchanged from the default setting; this screen never edits them, it only passes them
     * to addDevice.
     */
    private int fullProgress, standbyProgress , timeProgress;
    private boolean isPermentlyOn, isOpenSensor;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.activity_add_light);

        // initData must come first so lightType is filled before initView reads it to pick a radio
        // button.
        initData();
        initView() ;
        initTitleBar();
        setListener();
        
    }
    
    private void initTitleBar(){
        titleBar = (TopTitleBar) findViewById(R.id.add_light_title_bar);
        titleBar.initTitle(R.string.title_my_list);
        titleBar.initTitleSubScript(R.string.Setup_lights);
    }

    private void initData() {
        // Uses the application-wide DBManager held on MyApp instead of opening its own.
        dm = MyApp.dm ;
        IRDevice defaultSetting = dm.getDefaultSetting();
        lightType = defaultSetting.getLightType();
        fullProgress = defaultSetting.getFullLight();
        isPermentlyOn = defaultSetting.isPermentlyOn();
        isOpenSensor = defaultSetting.isOpenSensor();
        standbyProgress = defaultSetting.getStandbyLight();
        timeProgress = defaultSetting.getTime();

        MyLog.i("存设备列表收到的数据：   "+lightType+fullProgress+isOpenSensor+isPermentlyOn+standbyProgress+timeProgress);
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_type);
        mWall = (RadioButton) findViewById(R.id.rb_wall);
        mCeiling = (RadioButton) findViewById(R.id.rb_ceiling);
        
        // Only 0 checks the wall button; any other default, such as 1 or 2, checks the ceiling
        // button.
        if (lightType == 0){
            mWall.setChecked(true);
        }else{
            mCeiling.setChecked(true);
        }
        
        mNameEditText = (EditText) findViewById(R.id.et_light_name);
        mContinueSetting = (Button) findViewById(R.id.btn_continue_settings);
        mSave = (Button) findViewById(R.id.btn_save_device);
        
        mLightType = (Spinner) findViewById(R.id.sp_type);
        
        // Index 0 is a placeholder entry; the save button refuses to proceed while it is still
        // selected.
        List<String> categories = new ArrayList<String>();
        categories.add("SELECT TYPE");
        categories.add("Ceiling Light");
        categories.add("Wall Light");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.drawable.spinner_item, categories);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        mLightType.setAdapter(dataAdapter);
        mLightType.setSelected(false);

        mLightType.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Matches on display text, so renaming the list entries means changing these
                // comparisons too; the placeholder matches neither and leaves lightType as it was.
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
		
        // Whichever of the radio group or the spinner the user touched last decides lightType,
        // since both write the same field.
        mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                case R.id.rb_ceiling : 
                    mCeiling.setChecked(true);
                    lightType = 1;
                    break ;
                case R.id.rb_wall : 
                    mWall.setChecked(true);
                    lightType = 0;
                    break ;
                default : 
                    break ;
                }
            }
            
        });
        
    }

    private void setListener() {
        mContinueSetting.setOnClickListener(this);
        mSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.btn_continue_settings : 
            // The name is trimmed, so blank input counts as empty and "Lamp " is treated as a
            // duplicate of an existing "Lamp".
            String name = mNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                MyToast.showToast(getApplicationContext(), getString(R.string.toast_input_name)) ;
            }else if (dm.isDeviceExist(name)){
                MyToast.showToast(getApplicationContext(), getString(R.string.toast_light_exist)) ;
            }else{
                
                // This path does not check the spinner, so lightType comes from the default, the
                // radio group or the spinner, whichever set it last.
                dm.addDevice(name, fullProgress, standbyProgress, timeProgress
                        ,isOpenSensor, isPermentlyOn, lightType) ;
                
                // The new name is passed under the "devieName" extra; finish removes this screen
                // so pressing back does not return to it.
                Intent intent = new Intent(this, EditLightSettingActivity.class);
                intent.putExtra("devieName", name);
                startActivity(intent) ;
                
                finish();
            }
            break ;
        case R.id.btn_save_device : 
            String name2 = mNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name2)){
                MyToast.showToast(getApplicationContext(), getString(R.string.toast_input_name)) ;
            }else if (mLightType.getSelectedItem().toString().trim().equalsIgnoreCase("SELECT TYPE")){
                MyToast.showToast(getApplicationContext(), getString(R.string.toast_light_type)) ;
            }else if (dm.isDeviceExist(name2)){
                MyToast.showToast(getApplicationContext(), getString(R.string.toast_light_exist)) ;
            }
            else{                
                dm.addDevice(name2, fullProgress, standbyProgress, timeProgress, isOpenSensor, isPermentlyOn, lightType) ;
                
                finish() ;
            }
            break ;
        default : break ;
        }
    }
    
}
