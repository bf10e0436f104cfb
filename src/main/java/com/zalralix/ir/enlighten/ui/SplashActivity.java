/*
 * Startup screen that lets the user in only with GPS enabled, external storage mounted and a
 * network connection, then routes them. On a first start, per the ISFIRSTINAPP flag, the checks
 * run after a 3000 ms delay and lead to the welcome screen; otherwise they run at once and start
 * an automatic login with stored credentials. The login result comes back through
 * handlerLoginResult, which closes the progress dialog shared through MyApp and opens the main,
 * login or welcome screen. A failed check ends in a dialog whose only button exits the process.
 */
package com.zalralix.ir.enlighten.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.R;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.biz.LoginBiz;
import com.zalralix.ir.enlighten.dao.DBManager;
import com.zalralix.ir.enlighten.utils.NetWorkUtil;

public class SplashActivity extends Activity {
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 3000;

    private LocationManager locationManager;
    /**
     * Local copy of MyApp.progressDialog, taken in defaultLogin; showProgressDialog builds a new
     * dialog only when this copy is null.
     */
    private ProgressDialog progressDialog;
    /**
     * Built when the activity is created, so the delayed init runs on the main thread; onDestroy
     * clears its queue.
     */
    private Handler splashHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // ISFIRSTINAPP defaults to true, so a fresh install with no stored flag takes the delayed
        // path.
        if (MyApp.dataSp.getBValue(Constants.ISFIRSTINAPP, true)) {
            // Show the splash screen for a while on the first start
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                }
            }, SPLASH_TIME_OUT);
        } else {
            init();
        }

    }

    @Override
    protected void onDestroy() {
        // A splash closed before the delay ends runs no checks.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static void closeProgressDialog() {
        MyApp.progressDialog.cancel();
        MyApp.progressDialog = null;
    }

    /**
     * Checks run in a fixed order, GPS, then storage, then network, and the first failure shows
     * its exit dialog and stops. MyApp.dm is created once GPS and storage pass, before the network
     * check, so it exists even when the network check fails.
     */
    private void init() {
        if (openGps()) {
            if (ExistSDCard()) {
                MyApp.dm = new DBManager(MyApp.getInstance());
                if (NetWorkUtil.isNetworkConnected(SplashActivity.this)) {
                    if (MyApp.dataSp.getBValue(Constants.ISFIRSTINAPP, true)) {
                        MyApp.startClass(SplashActivity.this, Welcome_screen.class);
                        finish();
                    } else {
                        defaultLogin();
                    }
                } else {
                    ExitDialog("You must be connected to the internet to use the app!");
                }
            } else {
                ExitDialog("You must have an SD Card to store the data!");
            }

        } else {
            ExitDialog("Location services must be enabled to use the app!");
        }

    }

    /**
     * The dialog cannot be cancelled, so its Exit button, which calls System.exit(0) and ends the
     * process, is the only way to dismiss it.
     */
    private void ExitDialog(String errorMsg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this);
        dialog.setCancelable(false);
        dialog.setTitle(errorMsg);
        dialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        dialog.show();
    }

    /**
     * Only MEDIA_MOUNTED counts as present; a card mounted read-only or any other state returns
     * false.
     */
    private boolean ExistSDCard() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Missing credentials or device id are read as empty strings and still sent to login. The
     * dialog field is copied from MyApp before showProgressDialog runs, so a dialog MyApp already
     * holds is reused rather than replaced.
     */
    private void defaultLogin() {
        final String userName = MyApp.dataSp.getSValue(Constants.USERNAME, "");
        final String password = MyApp.dataSp.getSValue(Constants.PASSWORD, "");
        final String deviceId = MyApp.dataSp.getSValue(Constants.DEVICEID, "");
        Log.i("deviceId", "defaultLogin: " + deviceId);
        progressDialog = MyApp.progressDialog;
        showProgressDialog(SplashActivity.this, getResources().getString(R.string.loading));

        // 登陆
        LoginBiz lgBiz = new LoginBiz();
        lgBiz.login(userName, password, deviceId, handlerLoginResult, SplashActivity.this);

    }

    /**
     * msg.what carries a string resource id. Every branch closes the progress dialog before
     * changing screens, but only the success branch finishes the splash; after a device failure or
     * any other result the splash stays in the back stack.
     */
    private Handler handlerLoginResult = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.string.success_login:
                    // 关闭加载框
                    closeProgressDialog();
                    // 传递登录结果
                    Toast.makeText(SplashActivity.this, R.string.success_login, Toast.LENGTH_SHORT).show();
                    // 页面跳转  -- 主页面的跳转
                    MyApp.startClass(SplashActivity.this, MainActivity.class);

                    finish();
                    break;

                case R.string.fail_device:
                    closeProgressDialog();
                    // 页面跳转  -- 登录界面的跳转
                    MyApp.startClass(SplashActivity.this, LoginActivity.class);
                    break;

                default:
                    // 关闭加载框
                    closeProgressDialog();
                    //获取初始页面
                    MyApp.startClass(SplashActivity.this, Welcome_screen.class);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The new dialog is stored in MyApp rather than in this activity, so the static
     * closeProgressDialog can reach it. Touches outside it do not dismiss it.
     */
    public void showProgressDialog(Activity activity, String msg) {
        if (progressDialog == null) {
            MyApp.progressDialog = new ProgressDialog(activity);
            MyApp.progressDialog.setMessage(msg);
            // 点击加载框以外的区域
            MyApp.progressDialog.setCanceledOnTouchOutside(false);
            MyApp.progressDialog.show();
        }
    }

    // 检查gps是否已开启
    public boolean openGps() {
        // Only the GPS provider is tested, so location from the network provider alone does not
        // pass the check.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The positive button opens the system location settings with request code 0; the negative
     * button ends the process.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE: // "确认"按钮打开定位设置
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    break;
                case DialogInterface.BUTTON_NEGATIVE: // "取消"按钮退出程序
                    System.exit(0);
                    break;
                default:
                    break;
            }
        }
    };
}
