package com.zalralix.ir.enlighten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.stub.ServiceStub;
import com.zalralix.ir.enlighten.ui.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Runs the app's screens as the app joins them: each next screen is the one the last one started. */
public class AppRun {

	/** The frames the app played, as AudioTrack got them. */
	public static final List<byte[]> played = new CopyOnWriteArrayList<>();

	/** The SD card in and the service address pointed at the stand-in on this machine. */
	public static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Constants.SERVICE_URL = ServiceStub.shared().url();
		played.clear();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "this-phone");
	}

	/** A first run from the splash screen through the welcome screen to the sign-in form. */
	public static Activity loginScreen() throws Exception {
		open(SplashActivity.class);
		idle(3000);
		next().findViewById(R.id.btn_start).performClick();
		return next();
	}

	/** The sign-in form of a first run, filled in and sent. */
	public static Activity signIn(String name, String password) throws Exception {
		Activity login = loginScreen();
		((EditText) login.findViewById(R.id.et_username)).setText(name);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The main screen, signed in, with the headset plugged in or not. */
	public static Activity main(boolean headset) throws Exception {
		prepare();
		signIn("installer@lighting.example", "light-on");
		Activity main = awaitNext();
		plug(headset);
		return main;
	}

	/** Opens the screen that the view starts when clicked. */
	public static Activity click(Activity screen, int id) throws Exception {
		screen.findViewById(id).performClick();
		return next();
	}

	/** The headset jack's sticky broadcast, as the system sends it. */
	public static void plug(boolean in) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", in ? 1 : 0));
		ShadowLooper.idleMainLooper();
	}

	/** The bytes of the one frame played next. */
	public static int[] awaitFrame() throws InterruptedException {
		await(() -> !played.isEmpty());
		return decode(played.remove(0));
	}

	/**
	 * Reads the bytes of a frame back from its wave: after the 9 ms leader, each bit is a short
	 * tone and a gap, long for 1, short for 0, least significant bit first. A tone's first sample
	 * is 0, so it joins the gap before it.
	 */
	public static int[] decode(byte[] wave) {
		List<Integer> runs = new ArrayList<>();
		boolean silent = true;
		int run = 0;
		for (int i = 0; i < wave.length; i += 4) {
			boolean zero = wave[i] == 0 && wave[i + 1] == 0;
			if (zero != silent) {
				runs.add(run);
				run = 0;
				silent = zero;
			}
			run++;
		}
		runs.add(run);
		int leader = 1;
		while (runs.get(leader) < 300) {
			leader += 2;
		}
		List<Integer> bits = new ArrayList<>();
		for (int i = leader + 3; i < runs.size(); i += 2) {
			bits.add(runs.get(i) > 50 ? 1 : 0);
		}
		int[] bytes = new int[bits.size() / 8];
		for (int i = 0; i < bits.size(); i++) {
			bytes[i / 8] |= bits.get(i) << (i % 8);
		}
		return bytes;
	}

	public static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T open(Class<T> cls) {
		return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The intent of the screen that was started last, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen that was started last; fails when none was started. */
	public static Activity next() throws ClassNotFoundException {
		Intent intent = started();
		if (intent == null) {
			throw new AssertionError("no screen was started");
		}
		return open(intent);
	}

	public static Activity open(Intent intent) throws ClassNotFoundException {
		return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Opens the screen that is started next, waiting for the app's worker threads. */
	public static Activity awaitNext() throws Exception {
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return next();
	}

	/** Idles the main thread until the condition holds, for the app's worker threads. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}

	public static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
