/*
 * Builds one list row per IRDevice, showing its full, standby and time settings on seek bars and
 * labels, plus switches for the movement sensor and permanently-on mode. Each getView call
 * inflates a new row for the device at that position and ignores convertView. Apply and test send
 * that row's captured values through SendData, but only when MyApp.isHeadsetConnected is set.
 * Modify and the name area open edit activities keyed by the device name. setDevices swaps the
 * backing list; the adapter only redraws after notifyDataSetChanged is called.
 */
package com.zalralix.ir.enlighten.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.ui.EditLightNameAndTypeActivity;
import com.zalralix.ir.enlighten.ui.EditLightSettingActivity;
import com.zalralix.ir.enlighten.utils.MyLog;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.WiperSwitch;

import java.util.List;

public class LightListAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call, so it only ever holds the most recently inflated row.
	 */
	private View rootView; // 选项列表的每一项
	private Context context;
	private List<IRDevice> devices;

	public LightListAdapter(List<IRDevice> devices, Context context) {
		this.context = context;
		this.devices = devices;
	}
	
	@Override
	public int getCount() {	
		// The row count follows whichever list the constructor or setDevices stored last.
		return devices.size();
	}

	@Override
	public Object getItem(int position) {	
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// These values are read once into finals, so the click listeners below send the settings
		// as they were when the row was built, not any later change to the device object.
		final boolean isPermentlyOn = devices.get(position).isPermentlyOn();
		final int fullProgress = devices.get(position).getFullLight();
		final int standbyProgress = devices.get(position).getStandbyLight();
		final int timeProgress = devices.get(position).getTime();
		final int lightType = devices.get(position).getLightType();
		
		MyLog.i("full: "+fullProgress+"   stand: "+standbyProgress+"  tmie :"+timeProgress);
		rootView = View.inflate(context, R.layout.light_list_item, null);
		
		final LinearLayout timeContent = (LinearLayout) rootView.findViewById(R.id.ll_time_setting);
		final LinearLayout standbyContent = (LinearLayout) rootView.findViewById(R.id.ll_standby_setting);
		
		SeekBar fullSeekBar = (SeekBar) rootView.findViewById(R.id.sb_full_light);
		// A range of 0..60 on top of the 40% minimum covers 40-100%; full 75 sits at progress 35.
		fullSeekBar.setMax(60);
		SeekBar standbySeekBar = (SeekBar) rootView.findViewById(R.id.sb_standby_light);
		// The standby range tracks the device's full level; for example, full 80 gives a bar of
		// 0..70.
		standbySeekBar.setMax(fullProgress-10);
		SeekBar timeSeekBar = (SeekBar) rootView.findViewById(R.id.sb_time);
		// A range of 0..588 above the 12 s minimum spans 12-600 s; time 30 sits at progress 18.
		timeSeekBar.setMax(588);
		
		// seek bars are offset by the minimum values: 40%, 1% and 12 s
		fullSeekBar.setProgress(fullProgress - Constants.MIN_FULL);
		standbySeekBar.setProgress(standbyProgress - Constants.MIN_STAND);
		timeSeekBar.setProgress(timeProgress - Constants.MIN_TIME);
		
		final RelativeLayout mNameLayout=(RelativeLayout) rootView.findViewById(R.id.rl_light_name);
		TextView name=(TextView) rootView.findViewById(R.id.tv_light_list_name);
		TextView mCurrentFull=(TextView) rootView.findViewById(R.id.tv_current_full);
		TextView mCurrentStand=(TextView) rootView.findViewById(R.id.tv_current_stand);
		TextView mCurrentTime=(TextView) rootView.findViewById(R.id.tv_current_time);
		final TextView mLightTypeTextView=(TextView) rootView.findViewById(R.id.tv_light_list_type);
		
		
		// The labels show the real stored values, not the offset bar positions.
		mCurrentFull.setText(fullProgress+"%");
		mCurrentStand.setText(standbyProgress+"%");
		mCurrentTime.setText(timeProgress+"S");
		
		name.setText(devices.get(position).getName());
		WiperSwitch movementSensor = (WiperSwitch) rootView.findViewById(R.id.switch_movement_sensor);
		movementSensor.setChecked(devices.get(position).isOpenSensor());

		WiperSwitch permently = (WiperSwitch) rootView.findViewById(R.id.switch_permently_on);
		permently.setChecked(isPermentlyOn);
		permently.setFocusable(false);
		// Sets the starting visibility from the stored flag; the listener below then follows later
		// toggles.
		if(devices.get(position).isPermentlyOn()) {
			timeContent.setVisibility(View.GONE);
			standbyContent.setVisibility(View.GONE);
		}
		
		// Toggling only hides or shows the two sections. It does not change the device or the
		// isPermentlyOn value that apply and test send.
		permently.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch ws, boolean checkState) {
				if(checkState) {
					timeContent.setVisibility(View.GONE);
					standbyContent.setVisibility(View.GONE);
				}else {
					timeContent.setVisibility(View.VISIBLE);
					standbyContent.setVisibility(View.VISIBLE);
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
				// With no headset flag set, nothing is sent and the user sees the no-device toast
				// instead.
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendApplyData(fullProgress, standbyProgress, timeProgress, isPermentlyOn);
				} else {
					MyToast.showToast(context,context.getString(R.string.toast_no_device));
				}
			}
		});
		
		modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditLightSettingActivity.class);
				// The extra key is spelled devieName, and the receiving activity must read the
				// same string.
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
					MyToast.showToast(context,context.getString(R.string.toast_no_device));
				}
			}
		});
		
		mNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, EditLightNameAndTypeActivity.class);
				intent.putExtra("devieName", devices.get(position).getName());
				context.startActivity(intent);
			}
		});

		// Only type 1 shows the ceiling label; any other value falls through to wall.
		if(lightType==1){
			mLightTypeTextView.setText(R.string.radiobutton_ceiling);
		}else{
			mLightTypeTextView.setText(R.string.radiobutton_wall);
		}
		
		return rootView;
	}

	/**
	 * Only swaps the reference; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void setDevices(List<IRDevice> devices) {
		this.devices = devices;
	}
	
}
