/*
 * Shows one activate button under a title bar; pressing it asks the SendData singleton to send an
 * emergency value of 1 when MyApp reports a connected headset, and otherwise shows a no-device
 * toast. onCreate looks up the button before attaching the click listener, so setListener depends
 * on initView having run first.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;

public class EmergencyActivity extends Activity implements OnClickListener {

	private Button mEmergencyButton;
	private TopTitleBar titleBar;
	private int emergency = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_emergency);				
		initView();
		initTitleBar();					
		setListener();
	}	

	private void initView() {		
		mEmergencyButton = (Button) findViewById(R.id.btn_activate);					
	}
	
	private void setListener() {		
		mEmergencyButton.setOnClickListener(this);				
	}

	private void initTitleBar() {
		titleBar = (TopTitleBar) findViewById(R.id.emergency_title_bar);
		titleBar.initTitle("EMERGENCY TRIGGER");
		titleBar.initTitleSubScript(R.string.test_emergency);
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_activate:			
			//go to emergency			
			if (MyApp.isHeadsetConnected) {
				SendData.getInstance().sendEmergency(1);				
			} 
			else {
				MyToast.showToast(this.getApplicationContext(),
						getString(R.string.toast_no_device));
			}
			break;		
		}
	}

}
