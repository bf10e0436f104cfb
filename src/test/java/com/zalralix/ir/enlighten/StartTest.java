package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import com.zalralix.ir.enlighten.ui.LoginActivity;
import com.zalralix.ir.enlighten.ui.SplashActivity;
import com.zalralix.ir.enlighten.ui.Welcome_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstRunGoesToTheWelcomeScreenAndOnToLogin() throws Exception {
		AppRun.prepare();
		AppRun.open(SplashActivity.class);
		AppRun.idle(3000);
		Activity welcome = AppRun.next();
		assertTrue(welcome instanceof Welcome_screen);
		assertEquals("Version 1.0", ((TextView) welcome.findViewById(R.id.txt_version)).getText().toString());
		welcome.findViewById(R.id.btn_start).performClick();
		assertTrue(AppRun.next() instanceof LoginActivity);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void missingSdCardShowsItsExitDialog() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AppRun.open(SplashActivity.class);
		AppRun.idle(3000);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You must have an SD Card to store the data!", shadowOf(dialog).getTitle().toString());
		assertEquals(null, AppRun.started());
	}
}
