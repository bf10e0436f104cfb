package com.zalralix.ir.enlighten;

import android.app.Activity;
import android.content.Intent;

import com.zalralix.ir.enlighten.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher screen under Robolectric, with the SD card in and the service
 * stand-in of stubs/, follows each screen that it starts and prints the screen it reaches with
 * that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppRun.prepare();
		Activity screen = AppRun.open(SplashActivity.class);
		AppRun.idle(3000);
		for (Intent next = AppRun.started(); next != null; next = AppRun.started()) {
			screen = AppRun.open(next);
			AppRun.idle(3000);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		for (String text : AppRun.texts(screen.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
