/*
 * Application subclass that keeps static handles to itself, a DataSP store and a DBManager, and
 * switches the music stream volume around headset plug events. onCreate records the music volume
 * at startup. startPlayback registers a receiver for headset plug broadcasts, and stopPlayback
 * unregisters it. While it is registered, plugging in a headset raises music to the stored voice
 * value, and unplugging restores the startup level. Static helpers start activities and look for
 * running services.
 */
package com.zalralix.ir.enlighten;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.widget.Toast;

import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.sp.DataSP;
import com.zalralix.ir.enlighten.ui.Welcome_screen;
import com.zalralix.ir.enlighten.utils.MyLog;

import java.util.Iterator;
import java.util.List;

public class MyApp extends Application {

	/**
	 * Store name handed to DataSP in onCreate.
	 */
	private static final String XMLNAME = "ESTT.O2O";

	// 本Application的实例对象
	private static MyApp APP_INSTANCE = null;
	public static DataSP dataSp = null;
	public static DBManager dm = null;
	public static ProgressDialog progressDialog = null;

	AudioManager mAudioManager;

	/**
	 * Music volume captured once in onCreate; updateSettings(false) restores it on unplug or
	 * stopPlayback.
	 */
	private int currentVolume = 0;
	/**
	 * -1 marks the value as not yet loaded from dm.
	 */
	private int voiceValue = -1;

	public int getCurrentVolume(){ return currentVolume;}

	/**
	 * Caches lazily, so a stored value of -1 would be reread from dm on every call.
	 */
	public int getVoiceValue(){
		if(voiceValue == -1){
			voiceValue = dm.getVoiceValueSetting();
		}
		return voiceValue;
	}

	/**
	 * The cache changes only after dm accepts the value, so a failed write keeps the previous
	 * value.
	 */
	public void setVoiceValue(int value){
		if(setVoiceValueToDM(value)){
			voiceValue = value;
		}
	}

	private boolean setVoiceValueToDM(int value){
		try{
			dm.updateVoiceValue(value);
		}catch (Exception exp){
			Toast.makeText(this,"Set Voice Value Fail!",Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public void SetAudioValue_STREAM_MUSIC(int value){
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}

	public int GetAudioStreamMusicValue(){
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		mAudioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
		APP_INSTANCE = this;
		dataSp = new DataSP(APP_INSTANCE, XMLNAME);
		// Taken after mAudioManager is set above; this is the level restored later.
		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}


	/**
	 * Each call registers a new receiver and replaces the stored reference, so calls should
	 * alternate with stopPlayback.
	 */
	public void startPlayback() {
		registerHeadsetPlugReceiver();
	}

	public void stopPlayback() {
		// Runs before unregistering; does nothing when no headset is connected.
		updateSettings(false);

		// Needs a prior startPlayback, since Android rejects unregistering a receiver that is not
		// registered.
		unregisterReceiver();
	}

	boolean isHeadsetOn;
	/**
	 * Written only by the receiver; updateSettings branches on it.
	 */
	public static boolean isHeadsetConnected;
	HeadsetPlugReceiver headsetPlugReceiver;

	private void registerHeadsetPlugReceiver() {
		// 注册监听广播
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetPlugReceiver, filter);
	}

	private void unregisterReceiver() {
		unregisterReceiver(headsetPlugReceiver);
	}

	public class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// State 1 means plugged and 0 unplugged; other values and intents without the extra
			// are ignored.
			if (intent.hasExtra("state")) {
				MyLog.i("耳机状态： " + intent.getIntExtra("state", 0));
				if (intent.getIntExtra("state", 0) == 0) {
					MyLog.i("headSet  isDisconnected");
					// Restore first, while updateSettings still reads the headset as connected.
					updateSettings(false);
					isHeadsetConnected = false;
				} else if (intent.getIntExtra("state", 0) == 1) {
					MyLog.i("headSet  isConnected");
					// Set first so updateSettings takes its connected branch and applies the voice
					// value.
					isHeadsetConnected = true;
					updateSettings(true);
				}
			}
		}
	}

	/**
	 * isFront true applies the voice value and false restores the startup volume, both only while
	 * a headset is connected. Example: true with no headset shows an error toast, and false with
	 * no headset does nothing.
	 */
	void updateSettings(boolean isFront) {
		if (isFront && isHeadsetConnected) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					getVoiceValue(), 0);
		}else if(!isFront && isHeadsetConnected){
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, 0);
		}else if (isFront && !isHeadsetConnected){
			MyLog.e("headSet  error");
			Toast.makeText(this, "State error! isFront:"+String.valueOf(isFront)+" isHeadsetConnected:"+ String.valueOf(isHeadsetConnected),Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The only button ends the process; a failure in show() is printed and swallowed.
	 */
	private void ExitDialog(String errorMsg) {
		Welcome_screen welcome = new Welcome_screen();
		AlertDialog.Builder builder = new AlertDialog.Builder(welcome);
		builder.setCancelable(false);
		builder.setTitle(errorMsg);
		builder.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				});
		try {
			builder.show();
		} catch (Exception eq) {
			eq.printStackTrace();
		}
	}
	
	private boolean ExistSDCard() {
		// Read-only mounts report a different state, so they count as no card.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Null until onCreate has run.
	 */
	public static MyApp getInstance() {
		return APP_INSTANCE;
	}

	public static void startClass(Context context, Class<?> cls) {
		Intent i = new Intent(context, cls);
		context.startActivity(i);
	}

	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> servicesList = activityManager
				.getRunningServices(30);
		Iterator<ActivityManager.RunningServiceInfo> serviceIterator = servicesList
				.iterator();
		while (serviceIterator.hasNext()) {
			ActivityManager.RunningServiceInfo si = serviceIterator.next();
			if (si.service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public void vibrate(){
		Vibrator v= (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 250 ms when hardware allows; the toast shows either way.
		if (v.hasVibrator())
			v.vibrate(250);
		else
			MyLog.e("no vibration support");
		Toast.makeText(this,"Sent",Toast.LENGTH_SHORT).show();
	}

}
