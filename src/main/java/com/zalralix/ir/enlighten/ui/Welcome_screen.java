/*
 * Welcome screen with the action bar hidden, a start button that opens the login screen and a
 * return label that closes this screen. It also shows the installed version name read from the
 * package manager.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;

@SuppressWarnings("deprecation")
public class Welcome_screen extends Activity {
    private static final String TAG = "WelcomeScreen";
    private ProgressDialog progressDialog;
    Button mStart;
    TextView mback;
    private LocationManager locationManager;
    private ProgressDialog mProgressDialog;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_screen);
        mback = (TextView) findViewById(R.id.txt_return);
        //隐藏Title Bar
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        mStart = (Button) findViewById(R.id.btn_start);
        // Finishing after starting LoginActivity removes the welcome screen from the back stack,
        // so Back from login does not return here.
        mStart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MyApp.startClass(Welcome_screen.this, LoginActivity.class);

                finish();
            }
        });
        // 返回
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Welcome_screen.this.finish();
            }
        });

        // The version comes from this app's own PackageInfo and is shown as "Version " plus
        // versionName. If the lookup throws NameNotFoundException, only the stack trace is printed
        // and the label keeps its layout text.
        try {
            Context mContext = this.getApplicationContext();
            PackageManager packageManager = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            String myVersionName = packageManager.getPackageInfo(packageName, 0).versionName;

            TextView tvVersionName = (TextView) findViewById(R.id.txt_version);
            tvVersionName.setText("Version " + myVersionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

}
