/*
 * Sign-in tests run against the local ServiceStub. They cover the login screen's outcomes
 * (success, wrong password, non-member, account held by another device) and the automatic sign-in
 * that SplashActivity makes on later starts. Those later starts cover usage logging and the
 * fallbacks when the service cannot answer or another phone holds the account. Sign-in runs on
 * LoginBiz threads, so tests poll with AppRun.await, for a dialog or for those threads to end. The
 * stub is one instance per process, so device ids and the usage log carry over between tests;
 * tests restore what they change or count relative to a starting size.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;

import com.zalralix.ir.enlighten.biz.LoginBiz;
import com.zalralix.ir.enlighten.constants.Constants;
import com.zalralix.ir.enlighten.stub.ServiceStub;
import com.zalralix.ir.enlighten.ui.LoginActivity;
import com.zalralix.ir.enlighten.ui.MainActivity;
import com.zalralix.ir.enlighten.ui.SplashActivity;
import com.zalralix.ir.enlighten.ui.Welcome_screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	/**
	 * Shared by every test in the process, so account changes persist from one test to the next.
	 */
	private ServiceStub service;

	@Before
	public void setUp() throws Exception {
		AppRun.prepare();
		service = ServiceStub.shared();
	}

	/** The sign-in thread's dialog with this message, once it shows. */
	private AlertDialog awaitDialog(int message) throws Exception {
		// The resource is turned into text so it can be compared with the dialog's message.
		String text = RuntimeEnvironment.getApplication().getString(message);
		// Polls until the latest dialog is showing this exact message, since an earlier dialog may
		// still be the latest one when polling starts.
		AppRun.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The sign-in threads that are alive now. */
	private static Set<Thread> signInThreads() {
		// A thread counts when any frame's class name starts with LoginBiz's name, which also
		// catches its nested and anonymous classes; the set keeps each thread once.
		Set<Thread> threads = new HashSet<>();
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(LoginBiz.class.getName())) {
					threads.add(thread.getKey());
				}
			}
		}
		return threads;
	}

	@Test
	public void signInStoresTheAccountAndOpensTheMainScreen() throws Exception {
		// A snapshot taken beforehand, so the test waits only for the sign-in threads it starts
		// itself.
		Set<Thread> before = signInThreads();
		Activity login = AppRun.signIn("installer@lighting.example", "light-on");
		assertTrue(AppRun.awaitNext() instanceof MainActivity);
		AppRun.await(() -> before.containsAll(signInThreads()));
		assertTrue(login.isFinishing());
		// The userId "101" comes from the stub's success answer for this account.
		assertEquals("101", MyApp.dataSp.getSValue(Constants.USERID, ""));
		// The account had no device, so signing in registers this phone's id with it.
		assertEquals("this-phone", service.deviceOf("installer@lighting.example"));
	}

	@Test
	public void wrongPasswordOffersAReset() throws Exception {
		// With a wrong password the stub answers "fail", the login screen stays open and no user
		// id is stored.
		Activity login = AppRun.signIn("installer@lighting.example", "light-off");
		awaitDialog(R.string.fail_password_reset);
		assertFalse(login.isFinishing());
		assertEquals("", MyApp.dataSp.getSValue(Constants.USERID, ""));
	}

	@Test
	public void notSecureZoneMemberIsTold() throws Exception {
		// This account signs in correctly but is not a secure-zone member.
		AppRun.signIn("visitor@lighting.example", "just-looking");
		awaitDialog(R.string.not_securezone_member);
	}

	@Test
	public void anotherDeviceAsksAndYesRegistersThisOne() throws Exception {
		Set<Thread> before = signInThreads();
		Activity login = AppRun.signIn("moved@lighting.example", "new-phone");
		// The account is registered to "old-phone", so the app asks whether to move it.
		AlertDialog asked = awaitDialog(R.string.registered_other_device);
		// Answering no starts nothing and leaves the registration with the old phone.
		asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.await(() -> !asked.isShowing());
		assertNull(AppRun.started());
		assertEquals("old-phone", service.deviceOf("moved@lighting.example"));

		login.findViewById(R.id.btn_login).performClick();
		// Answering yes this time moves the account to this phone and goes on to the main screen.
		awaitDialog(R.string.registered_other_device).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.awaitNext() instanceof MainActivity);
		assertEquals("this-phone", service.deviceOf("moved@lighting.example"));
		AppRun.await(() -> before.containsAll(signInThreads()));
	}

	@Test
	public void laterStartSignsInByItselfAndLogsTheUsageOnce() throws Exception {
		// The first sign-in stores a user, so the splash screen can sign in by itself afterwards.
		AppRun.signIn("installer@lighting.example", "light-on");
		AppRun.awaitNext();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.12);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.LOCATION_SERVICE);
		// A last known GPS fix supplies the latitude and longitude of the usage log entry.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// Cleared so that the wait below passes only once this start has logged.
		Constants.SENDSUCCESS = false;
		// The log is shared between tests, so only entries after this size count.
		int logged = service.usageLog().size();

		AppRun.open(SplashActivity.class);
		assertTrue(AppRun.awaitNext() instanceof MainActivity);
		AppRun.await(() -> Constants.SENDSUCCESS);
		// Each entry reads userId, latitude and longitude: 101, 51.5 and -0.12.
		assertEquals("101 51.5 -0.12", service.usageLog().get(logged));
		// After a location update, no location or GPS status listeners remain registered.
		shadowOf(locations).simulateLocation(here);
		AppRun.idle(0);
		assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
		assertTrue(shadowOf(locations).getGpsStatusListeners().isEmpty());
		// Opening the main screen again and waiting 500 ms adds no second entry.
		AppRun.open(MainActivity.class);
		AppRun.idle(500);
		assertEquals(logged + 1, service.usageLog().size());
	}

	@Test
	public void laterStartThatTheServiceCannotAnswerGoesToTheWelcomeScreen() throws Exception {
		AppRun.signIn("installer@lighting.example", "light-on");
		AppRun.awaitNext();
		int closed;
		// The socket is closed again at once, so nothing listens on that free port.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// no service listening, then a server without the service
		for (String address : new String[] { "http://127.0.0.1:" + closed + "/", service.url() + "gone/" }) {
			Constants.SERVICE_URL = address;
			AppRun.open(SplashActivity.class);
			// Both a refused connection and a server without the service lead to the welcome
			// screen.
			assertTrue(AppRun.awaitNext() instanceof Welcome_screen);
		}
	}

	/** Another phone signing in on the account, which registers that phone. */
	private void registerPhone(String phone) throws Exception {
		// Calls the stub's Reset directly, which registers the given id on the account; %40 is the
		// encoded @.
		new URL(service.url() + "Reset/?username=installer%40lighting.example&password=light-on&uniqueId=" + phone)
				.openStream().close();
	}

	@Test
	public void laterStartAfterAnotherPhoneTookTheAccountAsksAndNoGoesToLogin() throws Exception {
		AppRun.signIn("installer@lighting.example", "light-on");
		AppRun.awaitNext();
		registerPhone("other-phone");
		try {
			AppRun.open(SplashActivity.class);
			// Answering no goes back to the login screen and leaves the account with the other
			// phone.
			awaitDialog(R.string.registered_other_device).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			assertTrue(AppRun.awaitNext() instanceof LoginActivity);
			assertEquals("other-phone", service.deviceOf("installer@lighting.example"));
		} finally {
			// Puts the account back on this phone so that later tests find it as they expect.
			registerPhone("this-phone");
		}
	}
}
