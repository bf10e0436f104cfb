/*
 * Robolectric tests that drive the light screens through AppRun. Each test starts from a signed-in
 * main screen, then checks shown texts, toasts, stored device rows and the decoded bytes of the
 * frames played. The shared helpers fill the name-and-type form, run the three refusals every such
 * form must give, and add a light up to its settings screen; ListsTest reuses them.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalralix.ir.enlighten.dao.DBHelper;
import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.ui.EditLightNameAndTypeActivity;
import com.zalralix.ir.enlighten.ui.EditLightSettingActivity;
import com.zalralix.ir.enlighten.ui.SaveLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LightScreensTest {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Sends a raw down and up at (5, 5) instead of performClick, so the view's own touch handling
	 * runs as it would for a real tap.
	 */
	static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Fills the name and type form and presses the button; type 0 leaves "SELECT TYPE". */
	static void fill(Activity form, String name, int type, int button) {
		((EditText) form.findViewById(R.id.et_light_name)).setText(name);
		((Spinner) form.findViewById(R.id.sp_type)).setSelection(type);
		// Runs the pending main-thread work, such as the spinner's selection callback, before the
		// button reads the form.
		AppRun.idle(0);
		form.findViewById(button).performClick();
	}

	/** The form refuses an empty name, no type chosen and a name in use, each with its toast. */
	static void assertRefusals(Activity form, String inUse) {
		// Each case changes one input, so each toast points to one rule: here a name of one space
		// with a valid type must count as empty.
		fill(form, " ", 1, R.id.btn_save_device);
		assertToast(form, R.string.toast_input_name);
		// A new name with type 0 leaves only the missing type to refuse.
		fill(form, inUse + " 2", 0, R.id.btn_save_device);
		assertToast(form, R.string.toast_light_type);
		// A valid type with the taken name leaves only the duplicate to refuse.
		fill(form, inUse, 2, R.id.btn_save_device);
		assertToast(form, R.string.toast_light_exist);
		// No refusal may close the form.
		assertFalse(form.isFinishing());
	}

	static void assertToast(Activity screen, int message) {
		// Only the latest toast is compared, so each check must follow its own action directly.
		assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
	}

	/** A light added from the main screen, with its settings screen open. */
	static Activity addLight(Activity main, String name) throws Exception {
		Activity add = AppRun.click(main, R.id.ll_add_light);
		// Continues with no type chosen; the tests that use this expect the settings screen to
		// open anyway.
		fill(add, name, 0, R.id.btn_continue_settings);
		return AppRun.next();
	}

	@Test
	public void masterControlKeepsItsBoundsAndPermanentlyOnHidesStandbyAndTime() throws Exception {
		Activity master = AppRun.click(AppRun.main(true), R.id.ll_master_control);
		// Adding at 100% keeps 100%, which shows the upper bound; after one reduce, the standby
		// maximum follows full at ten points below.
		master.findViewById(R.id.ib_full_light_add).performClick();
		assertEquals("100%", text(master, R.id.tv_current_full));
		master.findViewById(R.id.ib_full_light_reduce).performClick();
		assertEquals("99%", text(master, R.id.tv_current_full));
		assertEquals("89%", text(master, R.id.tv_max_stand));
		master.findViewById(R.id.ib_standby_light_reduce).performClick();
		master.findViewById(R.id.ib_standby_light_reduce).performClick();
		assertEquals("1%", text(master, R.id.tv_current_stand));
		// Reducing from the default 12 s leaves 12, which is the lower bound.
		master.findViewById(R.id.ib_time_reduce).performClick();
		assertEquals("12 SEC", text(master, R.id.tv_current_time));
		master.findViewById(R.id.ib_time_add).performClick();
		assertEquals("13 SEC", text(master, R.id.tv_current_time));

		// Turning permanently-on on hides both the standby and the time sections.
		tap(master.findViewById(R.id.switch_permently_on));
		assertEquals(View.GONE, master.findViewById(R.id.ll_standby_setting).getVisibility());
		assertEquals(View.GONE, master.findViewById(R.id.ll_time_control).getVisibility());
		// Apply sends from another thread; awaitFrame waits for the played frame and decodes it.
		master.findViewById(R.id.btn_apply).performClick();
		// full 99 % = 0xFD6F, standby 1 % = 0x028F, 13 s, permanently on: 18
		assertArrayEquals(new int[] { 0x9A, 0xFD, 0x6F, 0x02, 0x8F, 0x00, 0x0D, 0x12, 0x0D, 0xC3, 0x00 },
				AppRun.awaitFrame());
	}

	@Test
	public void masterControlWithoutStoredDefaultsStartsFromTheSeededOnes() throws Exception {
		Activity main = AppRun.main(true);
		// With the default row deleted, the master screen must still open at 100% and 12 s, and a
		// default row with standby 2 must exist again afterwards.
		MyApp.dm.deleteDefaultSetting(DBHelper.DEFAULT_NAME);
		Activity master = AppRun.click(main, R.id.ll_master_control);
		assertEquals("100%", text(master, R.id.tv_current_full));
		assertEquals("12 SEC", text(master, R.id.tv_current_time));
		assertEquals(2, MyApp.dm.getDefaultSetting().getStandbyLight());
	}

	@Test
	public void withoutHeadsetNothingIsSent() throws Exception {
		// With the headset unplugged, Test shows a toast and Apply plays nothing; the 500 ms idle
		// gives any queued send time to appear in played.
		Activity master = AppRun.click(AppRun.main(false), R.id.ll_master_control);
		master.findViewById(R.id.btn_test).performClick();
		assertToast(master, R.string.toast_no_device);
		master.findViewById(R.id.btn_apply).performClick();
		AppRun.idle(500);
		assertTrue(AppRun.played.isEmpty());
	}

	@Test
	public void saveToListStoresTheValuesUnderANewNameAndType() throws Exception {
		Activity master = AppRun.click(AppRun.main(true), R.id.ll_master_control);
		// Time is raised to 13 so the saved row differs from the defaults.
		master.findViewById(R.id.ib_time_add).performClick();
		Activity save = AppRun.click(master, R.id.btn_save_to_list);
		assertTrue(save instanceof SaveLightActivity);
		// Spinner position 2 is stored as light type 0, as the asserts below expect.
		fill(save, "Porch", 2, R.id.btn_save_device);
		assertTrue(save.isFinishing());
		IRDevice porch = MyApp.dm.getDeviceSetting("Porch");
		assertEquals(13, porch.getTime());
		assertEquals(0, porch.getLightType());
		// Reopening the save screen from the same master screen runs the refusals against the name
		// just saved.
		assertRefusals(AppRun.click(master, R.id.btn_save_to_list), "Porch");
	}

	@Test
	public void addLightContinuesToItsSettingsAndSaveRefusesLikeTheOtherForms() throws Exception {
		Activity main = AppRun.main(true);
		Activity settings = addLight(main, "Hall");
		assertTrue(settings instanceof EditLightSettingActivity);
		// A newly added light is stored right away with full light at 100, before anything is
		// applied.
		assertEquals("Hall", text(settings, R.id.tv_light_name));
		assertEquals(100, MyApp.dm.getDeviceSetting("Hall").getFullLight());

		Activity add = AppRun.click(main, R.id.ll_add_light);
		// Continuing with a taken name is refused as well, and the same form then goes through the
		// save refusals.
		fill(add, "Hall", 0, R.id.btn_continue_settings);
		assertToast(add, R.string.toast_light_exist);
		assertRefusals(add, "Hall");
		fill(add, "Shed", 1, R.id.btn_save_device);
		assertTrue(add.isFinishing());
		assertEquals(1, MyApp.dm.getDeviceSetting("Shed").getLightType());
	}

	@Test
	public void applyWithChangesAsksTickSavesAndSendsCrossReverts() throws Exception {
		// The settings screen is opened with full light reduced, so Apply has a change to ask
		// about.
		Activity settings = addLight(AppRun.main(true), "Garage");
		settings.findViewById(R.id.ib_full_light_reduce).performClick();
		settings.findViewById(R.id.btn_apply).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Cross on the ask dialog puts the screen back to the stored 100% and leaves the database
		// as it was.
		ask.findViewById(R.id.img_cross).performClick();
		assertEquals("100%", text(settings, R.id.tv_current_full));
		assertEquals(100, MyApp.dm.getDeviceSetting("Garage").getFullLight());

		settings.findViewById(R.id.ib_time_add).performClick();
		settings.findViewById(R.id.btn_apply).performClick();
		// Tick saves time 13 and sends a frame whose byte 6 holds it.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_tick).performClick();
		assertEquals(13, MyApp.dm.getDeviceSetting("Garage").getTime());
		assertEquals(0x0D, AppRun.awaitFrame()[6]);

		// A second Apply with nothing changed sends directly; awaitFrame would time out if a
		// dialog were waiting instead.
		settings.findViewById(R.id.btn_apply).performClick();
		assertEquals(0x0D, AppRun.awaitFrame()[6]);
		// Test marks its frame with 1 in byte 7.
		settings.findViewById(R.id.btn_test).performClick();
		assertEquals(0x01, AppRun.awaitFrame()[7]);
	}

	@Test
	public void nameAndTypeScreenRenamesRetypesAndGoesOnToTheSettings() throws Exception {
		Activity main = AppRun.main(true);
		addLight(main, "Attic");
		// Two lights, so the rename can collide with Attic.
		Activity settings = addLight(main, "Cellar");
		Activity edit = AppRun.click(settings, R.id.ll_edit_name);
		assertTrue(edit instanceof EditLightNameAndTypeActivity);
		assertRefusals(edit, "Attic");
		fill(edit, "Basement", 2, R.id.btn_save_device);
		assertTrue(edit.isFinishing());
		// Renaming replaces the old row instead of adding a second one.
		assertFalse(MyApp.dm.isDeviceExist("Cellar"));
		assertEquals(0, MyApp.dm.getDeviceSetting("Basement").getLightType());

		// Opens the screen directly with the light's name under devieName, the key the main list
		// passes when it starts this screen.
		Intent open = new Intent(settings, EditLightNameAndTypeActivity.class).putExtra("devieName", "Basement");
		Activity modify = AppRun.open(EditLightNameAndTypeActivity.class, open);
		((EditText) modify.findViewById(R.id.et_light_name)).setText("Attic");
		// A taken name is refused with the toast, starts no screen and keeps Basement stored.
		modify.findViewById(R.id.btn_modify_settings).performClick();
		assertToast(modify, R.string.toast_light_exist);
		assertNull(AppRun.started());
		assertTrue(MyApp.dm.isDeviceExist("Basement"));
		((EditText) modify.findViewById(R.id.et_light_name)).setText("Cellar");
		// A free name goes on to the settings screen, which shows the new name.
		Activity next = AppRun.click(modify, R.id.btn_modify_settings);
		assertEquals("Cellar", text(next, R.id.tv_light_name));
	}
}
