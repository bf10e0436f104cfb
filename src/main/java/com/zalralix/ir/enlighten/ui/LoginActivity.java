/*
 * Sign-in screen. The login button reads the trimmed name, the password as typed and the device's
 * ANDROID_ID, and hands them to LoginBiz together with a handler. A success message to that
 * handler opens the main screen and closes this form. The two other controls open the registration
 * page named in a string resource, or simply close the form.
 */
package com.zalralix.ir.enlighten.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zalralix.ir.enlighten.BaseActivity;
import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.biz.LoginBiz;

/**
 * Signs in with name, password and this device's id; success opens the main screen.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mUserName, mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after the content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		mUserName = (EditText) findViewById(R.id.et_username);
		mPassword = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_RequestAccess).setOnClickListener(this);
		findViewById(R.id.txt_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Read on every press rather than cached in a field.
			String deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// Only the name is trimmed; spaces in the password are kept as typed.
			new LoginBiz().login(mUserName.getText().toString().trim(),
					mPassword.getText().toString(), deviceId, handlerLoginResult,
					LoginActivity.this);
			break;
		case R.id.btn_RequestAccess:
			// If no installed app can open the URL, startActivity throws
			// ActivityNotFoundException.
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.enlighten_register_site))));
			break;
		case R.id.txt_return:
			finish();
			break;
		default:
			break;
		}
	}

	// Any other code leaves the form open for another try.
	private Handler handlerLoginResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is built during activity construction on the main thread, so this runs
			// on the main thread even when the message is sent from a worker. Success is
			// recognised by the string resource id carried in what. The new screen is started
			// before finish, so the form is gone from the back stack.
			if (msg.what == R.string.success_login) {
				MyApp.startClass(LoginActivity.this, MainActivity.class);
				finish();
			}
		}
	};
}
