/*
 * Shows contact details together with a volume calibration control. Tapping the phone, email,
 * address or web views starts a call, an email chooser, a maps search or a browser. The seek bar
 * sets the music stream volume directly and shows it as a percentage, and the hardware volume keys
 * move the seek bar so that its listener keeps the label and the volume in step. The test button
 * sends a test signal through SendData using the default device settings plus the slider level,
 * and save stores the slider level in MyApp. Most setup and click handling is wrapped in try/catch
 * blocks that only print the stack trace.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.sinewave.SendData;
import com.zalralix.ir.enlighten.utils.MyToast;
import com.zalralix.ir.enlighten.view.TopTitleBar;

public class ContactActivity extends Activity implements OnClickListener {
	private Button mTestVoiceButton, mSaveButton;
	private SeekBar mVoiceSeekBar;
	private TextView mTextView_CurrentVoiceValue;
	private TopTitleBar titleBar;
	private AudioManager mAudioManager;
	/**
	 * maxVoiceValue is the device maximum for STREAM_MUSIC, set in initView and used as the seek
	 * bar maximum, the percentage divisor and the upper bound for volume keys.
	 */
	private int maxVoiceValue = 0, currentVoiceValue = 0;
	private LinearLayout mLinearLayout_Call,mLinearLayout_Web,mLinearLayout_Email,mLinearLayout_Address;
    private TextView mPhoneNumberTextView,mTextView_EmailText,mTextView_Address;
    private ImageView mImageView_CallImage,mImageView_EmailImage,mImageView_AddressImage,mImageView_WebImage;
    /**
     * Reloaded from the database on every click, so the test signal always uses the latest
     * defaults.
     */
    IRDevice defaultSetting = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		initView();
		initTitleBar();

		setListener();

		// Points volume control at the music stream, which is the same stream the seek bar and
		// addMediaVolume act on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		Log.d("mVoiceSeekBar.getProgress()",String.valueOf(mVoiceSeekBar.getProgress()));
		// Each time the screen resumes, the current slider position is pushed to the music stream
		// through MyApp, so returning here reapplies the slider value.
		MyApp.getInstance().SetAudioValue_STREAM_MUSIC(
				mVoiceSeekBar.getProgress());
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys are always consumed and move the seek bar instead of letting the system
		// handle them; other keys fall back to the default handling.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			addMediaVolume(1);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			addMediaVolume(-1);
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Reads the current level from MyApp rather than from the seek bar and keeps it within
	 * 0..maxVoiceValue. For example, with max 15, an up press at 15 is ignored, while an up press
	 * at 7 sets progress 8, which fires onProgressChanged to apply the volume.
	 */
	private void addMediaVolume(int add) {
		// Only single up or down steps are accepted.
		if (add != -1 && add != 1)
			return;
		int current = MyApp.getInstance().GetAudioStreamMusicValue();
		if (current == maxVoiceValue && add > 0)
			return;
		if (current == 0 && add < 0)
			return;
		mVoiceSeekBar.setProgress(current + add);
	}

	private void initTitleBar() {
		try {
			titleBar = (TopTitleBar) findViewById(R.id.contact_title_bar);
			titleBar.initTitle(getString(R.string.title_contact));
			titleBar.initTitleSubScript(R.string.our_details);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		try {

			mPhoneNumberTextView = (TextView) findViewById(R.id.tv_phone_number);
			mTextView_Address = (TextView) findViewById(R.id.TextView_Address);
			mTextView_EmailText = (TextView) findViewById(R.id.TextView_EmailText);
			mLinearLayout_Call = (LinearLayout) findViewById(R.id.LinearLayout_Call);
			mLinearLayout_Web = (LinearLayout) findViewById(R.id.LinearLayout_Web);
			mLinearLayout_Email = (LinearLayout) findViewById(R.id.LinearLayout_Email);
			mLinearLayout_Address = (LinearLayout) findViewById(R.id.LinearLayout_Address);
			mImageView_CallImage = (ImageView) findViewById(R.id.ImageView_CallImage);
			mImageView_EmailImage = (ImageView) findViewById(R.id.ImageView_EmailImage);
			mImageView_AddressImage = (ImageView) findViewById(R.id.ImageView_AddressImage);
			mImageView_WebImage = (ImageView) findViewById(R.id.ImageView_WebImage);
			mTestVoiceButton = (Button) findViewById(R.id.btn_testVoice);
			mSaveButton = (Button) findViewById(R.id.btn_save);
			mTextView_CurrentVoiceValue = (TextView) findViewById(R.id.tv_current_value);
			mVoiceSeekBar = (SeekBar) findViewById(R.id.sb_voice);

			mVoiceSeekBar.setThumb(writeOnDrawable(R.drawable.position_reset,
					String.valueOf(1)));

			maxVoiceValue = mAudioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			mVoiceSeekBar.setMax(maxVoiceValue);
			// Starts from the saved voice value, not from the current system volume.
			mVoiceSeekBar.setProgress(MyApp.getInstance().getVoiceValue());

			// Shown as a percentage of the maximum: saved 6 of max 15 gives 40.00, right-aligned
			// in ten characters and followed by a percent sign.
			double value = (float) MyApp.getInstance().getVoiceValue()
					/ (float) maxVoiceValue * 100f;
			mTextView_CurrentVoiceValue.setText(String.format("%10.2f%%",
					value));

			mVoiceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					double value = (float) progress / (float) maxVoiceValue
							* 100f;
					mTextView_CurrentVoiceValue.setText(String.format(
							"%10.2f%%", value));
					// Every progress change, whether from a drag or from addMediaVolume, sets the
					// system music volume and shows the system volume UI.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							progress, AudioManager.FLAG_SHOW_UI);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			Context context = getApplicationContext();
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			// Looks up this app's own version name for the label; a NameNotFoundException leaves
			// the label as laid out.
			String myVersionName = pm.getPackageInfo(packageName, 0).versionName;
			TextView tvVersionName = (TextView) findViewById(R.id.txt_version);
			tvVersionName.setText("Version " + myVersionName);

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The decoded resource is copied into a mutable ARGB_8888 bitmap because Canvas can only draw
	 * on a mutable bitmap. The text is drawn in white at size 20 from the left edge, with its
	 * baseline at half the height.
	 */
	public BitmapDrawable writeOnDrawable(int drawableId, String text) {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId)
				.copy(Bitmap.Config.ARGB_8888, true);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);

		Canvas canvas = new Canvas(bm);
		canvas.drawText(text, 0, bm.getHeight() / 2, paint);

		return new BitmapDrawable(bm);
	}

	private void setListener() {
		try {

			mPhoneNumberTextView.setOnClickListener(this);
			mLinearLayout_Call.setOnClickListener(this);
			mLinearLayout_Email.setOnClickListener(this);
			mLinearLayout_Address.setOnClickListener(this);
			mTextView_Address.setOnClickListener(this);
			mImageView_CallImage.setOnClickListener(this);
			mImageView_EmailImage.setOnClickListener(this);
			mTextView_EmailText.setOnClickListener(this);
			mImageView_AddressImage.setOnClickListener(this);
			mLinearLayout_Web.setOnClickListener(this);
			mImageView_WebImage.setOnClickListener(this);
			mSaveButton.setOnClickListener(this);
			mTestVoiceButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		try {
			// The defaults are loaded before any branch runs, even for taps on contact views.
			defaultSetting = MyApp.dm.getDefaultSetting();
			int fullProgress = defaultSetting.getFullLight();
			int standbyProgress = defaultSetting.getStandbyLight();
			int timeProgress = defaultSetting.getTime();
			boolean isPermentlyOn = defaultSetting.isPermentlyOn();
			// The row, its icon and its text all trigger the same action. ACTION_CALL dials the
			// number taken from the displayed text directly.
			if (view == mLinearLayout_Call || view == mImageView_CallImage || view == mPhoneNumberTextView) {

				String phNumber= mPhoneNumberTextView.getText().toString().trim();
	            Intent callIntent = new Intent();
	            callIntent.setAction(Intent.ACTION_CALL);
	            callIntent.setData(Uri.parse("tel:"+phNumber));
	            startActivity(callIntent);
			}
			
			if(view == mLinearLayout_Email || view == mImageView_EmailImage || view == mTextView_EmailText) {

                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("text/plain");
	            email.putExtra(Intent.EXTRA_EMAIL, new String[]{ "contact@lighting.example"});
                // Wrapped in a chooser so the user picks the mail app; the recipient is
                // pre-filled.
                startActivity(Intent.createChooser(email, "Send Email"));
			}
			
			if(view == mLinearLayout_Address || view == mTextView_Address || view == mImageView_AddressImage) {
			    
                // Builds a maps search query from the displayed address text.
                String stringUrl = "http://maps.google.co.in/maps?q="+mTextView_Address.getText().toString().trim();
	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringUrl));

		        startActivity(intent);
			}

		    if (view == mLinearLayout_Web || view == mImageView_WebImage) {

                String url = "http://www.lighting.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
		        
		    }



			// Contact views are matched above by object identity, while the two buttons are
			// matched here by id.
			switch (view.getId()) {
			case R.id.btn_testVoice:
				// The test signal is sent only while MyApp reports a connected headset; otherwise
				// a toast is shown.
				if (MyApp.isHeadsetConnected) {
					SendData.getInstance().sendTestAngle(fullProgress, standbyProgress, timeProgress, isPermentlyOn, mVoiceSeekBar.getProgress());
				} else {
					MyToast.showToast(getApplicationContext(),
							getString(R.string.toast_no_device));
				}
				break;
			case R.id.btn_save:
				/**
				 * save voice value
				 */
				MyApp.getInstance()
						.setVoiceValue(mVoiceSeekBar.getProgress());
				MyToast.showToast(getApplicationContext(),
						getString(R.string.save));
				break;
			default:
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
