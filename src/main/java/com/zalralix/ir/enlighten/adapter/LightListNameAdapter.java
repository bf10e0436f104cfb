/*
 * Lists saved lights by name with a ceiling or wall icon, and lets the user test, edit or delete
 * each one. On every getView call the adapter reloads the full device list from MyApp.dm,
 * replacing whatever list was passed in. Tapping the icon fetches that light's stored settings by
 * name and sends them as test data when a headset is connected. Tapping the name opens
 * EditLightSettingActivity. A long press opens a confirm dialog whose tick deletes the device,
 * reloads the list and refreshes the rows.
 */
package com.zalralix.ir.enlighten.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.ui.EditLightSettingActivity;
import com.zalralix.ir.enlighten.utils.MyToast;

import java.util.List;

public class LightListNameAdapter extends BaseAdapter {
	private Context context;
	private List<IRDevice> devices;
	private View rootView; // 选项列表的每一项
	private DBManager dm;
	/**
	 * These fields are shared by every row; each icon tap overwrites them with the tapped device's
	 * settings just before sending.
	 */
	private int fullProgress;
	private int standbyProgress;
	private int timeProgress;
	private boolean isPermentlyOn;
	ImageView mIcon;
	public LightListNameAdapter(List<IRDevice> devices, Context context) {
		this.context = context;
		this.devices = devices;
	}

	@Override
	public int getCount() {
		// The count uses whichever list was stored last: the constructor's, the one from
		// setDevices, or the reload done inside getView.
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
		rootView = View.inflate(context, R.layout.light_list_name_item, null);
		
		dm = MyApp.dm;
		// This re-queries the database once per row drawn, so rows reflect the stored devices at
		// drawing time.
		devices = dm.getAllDevice();	
		
		TextView nameTextView = (TextView) rootView.findViewById(R.id.tv_light_name);
		mIcon=(ImageView) rootView.findViewById(R.id.img_light_status_off);
		nameTextView.setText(devices.get(position).getName());
		
		// Type 1 picks the ceiling icon; every other value gets the wall icon.
		if(devices.get(position).getLightType()==1){
			mIcon.setImageResource(R.drawable.light_ceil_off);
		}else{
			mIcon.setImageResource(R.drawable.light_wall_off);
		}
		
		mIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settings are looked up by name when tapped, so the test uses what is in the
				// database now rather than values captured when the row was built.
				IRDevice device=dm.getDeviceSetting(devices.get(position).getName());
				fullProgress = device.getFullLight();
				standbyProgress = device.getStandbyLight();
				timeProgress = device.getTime();
				isPermentlyOn = device.isPermentlyOn();
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendTestData(fullProgress, standbyProgress, timeProgress, isPermentlyOn);
				} else {
					MyToast.showToast(context, context.getString(R.string.toast_no_device));
				}
			}
		});

		nameTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyToast.showDebugToast(context, "click " + devices.get(position).getName());
				Intent intent = new Intent(context, EditLightSettingActivity.class);
				// The extra key devieName must match the string the settings activity reads.
				intent.putExtra("devieName", devices.get(position).getName());
				context.startActivity(intent);
			}
		});

		nameTextView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				LayoutInflater factory = LayoutInflater.from(context);
				final View view = factory.inflate(R.layout.custom_delete_popup, null);
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				dialog.setView(view);
				view.findViewById(R.id.img_tick).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The device is deleted by name, and the list is reloaded before
						// notifyDataSetChanged so that getCount and the redrawn rows use the
						// shortened list.
						dm.deleteDevice(devices.get(position).getName());
						devices = dm.getAllDevice();
						setDevices(devices);
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});
				view.findViewById(R.id.img_cross).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();
				// The window is fixed at 1000 by 400 pixels after show().
				dialog.getWindow().setLayout(1000, 400);
				// Returning true consumes the long press, so the plain click listener on the name
				// does not also fire.
				return true;
			}
		});

		return rootView;
	}

	public void setDevices(List<IRDevice> devices) {
		this.devices = devices;
	}

}
