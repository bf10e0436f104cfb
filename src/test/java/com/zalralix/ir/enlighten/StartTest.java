/*
 * Tests of the start-up path. A first run goes from SplashActivity through the welcome screen to
 * login. A failed start-up check (SD card, network or GPS) shows an exit dialog instead of
 * starting a screen. The login screen's request-access button opens the registration site.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.zalralix.ir.enlighten.ui.LoginActivity;
import com.zalralix.ir.enlighten.ui.SplashActivity;
import com.zalralix.ir.enlighten.ui.Welcome_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesToTheWelcomeScreenAndOnToLogin() throws Exception {
		AppRun.prepare();
		AppRun.open(SplashActivity.class);
		// 3000 ms of the looper are run before the test expects the next screen.
		AppRun.idle(3000);
		Activity welcome = AppRun.next();
		assertTrue(welcome instanceof Welcome_screen);
		// The welcome screen shows the version text.
		assertEquals("Version 1.0", ((TextView) welcome.findViewById(R.id.txt_version)).getText().toString());
		welcome.findViewById(R.id.btn_start).performClick();
		assertTrue(AppRun.next() instanceof LoginActivity);
		// Start opens login and finishes the welcome screen.
		assertTrue(welcome.isFinishing());
	}

	/**
	 * Opens the splash screen and runs it for 3000 ms. It checks that no screen was started and
	 * returns the latest dialog's title, which names the check that failed.
	 */
	private static String exitDialogTitle() {
		AppRun.open(SplashActivity.class);
		AppRun.idle(3000);
		assertNull(AppRun.started());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void eachFailedCheckShowsItsExitDialog() throws Exception {
		// The SD card is removed before the first start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("You must have an SD Card to store the data!", exitDialogTitle());

		AppRun.prepare();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network for the second case.
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals("You must be connected to the internet to use the app!", exitDialogTitle());

		LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// GPS turned off for the third case.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertEquals("Location services must be enabled to use the app!", exitDialogTitle());
	}

	@Test
	public void requestAccessOpensTheRegistrationSite() throws Exception {
		AppRun.prepare();
		Activity login = AppRun.loginScreen();
		login.findViewById(R.id.btn_RequestAccess).performClick();
		// The button starts an intent whose data is the registration site string.
		assertEquals(login.getString(R.string.enlighten_register_site), AppRun.started().getDataString());
	}
}
