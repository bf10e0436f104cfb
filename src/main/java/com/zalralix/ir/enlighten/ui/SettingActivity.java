/*
 * Advanced settings screen whose buttons flip the requested screen orientation and step the music
 * volume up or down. onCreate inflates the layout, sets the title bar text and wires three buttons
 * to the activity's own onClick, which picks the action by the clicked view id.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalralix.ir.enlighten.BaseActivity;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.view.TopTitleBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TopTitleBar titleBar;

    private Button BtnChage;
    private Button BtnAdd;
    private Button BtnReduce;
    private Button BtnLanguage;
    private EditText Edit;
    private Context ctx;
    private Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleBar and initView, because their findViewById
        // lookups search the inflated content.
        setContentView(R.layout.setting);
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        titleBar = (TopTitleBar) findViewById(R.id.default_setting_title_bar);
        titleBar.initTitle("Advanced Settings");
    }

    /**
     * The activity is the one listener for all three buttons, so a new button needs both a
     * setOnClickListener call here and a case in onClick.
     */
    private void initView() {
        BtnChage = (Button) findViewById(R.id.btn_change);
        BtnAdd = (Button) findViewById(R.id.btn_add);
        BtnReduce = (Button) findViewById(R.id.btn_reduce);
        BtnChage.setOnClickListener(this);
        BtnAdd.setOnClickListener(this);
        BtnReduce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The AudioManager is fetched on every click, including the orientation button, which does
        // not use it.
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (v.getId()) {
            case R.id.btn_change:
                // Only an exact PORTRAIT request flips to reverse portrait; any other value goes
                // to PORTRAIT. Starting unspecified, the first click gives portrait, the second
                // reverse portrait, the third portrait again.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.btn_reduce:
                // Moves the music stream one step down, and FLAG_SHOW_UI brings up the system
                // volume panel so the change is visible.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;

            case R.id.btn_add:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;

            default:
                break;
        }
    }

}
