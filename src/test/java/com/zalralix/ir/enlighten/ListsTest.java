/*
 * Robolectric tests for the screens that show saved lights: the paged list with its previous and
 * next controls and per-page buttons, the rows of the main screen's list, and the default settings
 * screen. Each test starts signed in through AppRun and checks shown texts, started screens,
 * stored rows and the decoded bytes of played frames.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalralix.ir.enlighten.domain.IRDevice;
import com.zalralix.ir.enlighten.ui.EditLightNameAndTypeActivity;
import com.zalralix.ir.enlighten.ui.EditLightSettingActivity;
import com.zalralix.ir.enlighten.ui.LightListActivity;
import com.zalralix.ir.enlighten.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	@Test
	public void myListPagesThroughTheLightsAndSendsTheShownOne() throws Exception {
		Activity main = AppRun.main(true);
		LightScreensTest.addLight(main, "Kitchen");
		LightScreensTest.addLight(main, "Landing");
		// Counted after adding, since the signed-in start may already hold lights.
		int count = MyApp.dm.getAllDevice().size();
		Activity list = AppRun.click(main, R.id.ll_light_list);
		ViewPager pager = (ViewPager) list.findViewById(R.id.pager);
		assertEquals(count, pager.getAdapter().getCount());
		// Page numbers count from 1, and on the first page the previous control is invisible.
		assertEquals("1", LightScreensTest.text(list, R.id.text_at_center));
		assertEquals(View.INVISIBLE, list.findViewById(R.id.ll_previous).getVisibility());
		// After next, the old page's number moves to the left.
		list.findViewById(R.id.ll_next).performClick();
		assertEquals("1", LightScreensTest.text(list, R.id.text_at_left));
		assertEquals("2", LightScreensTest.text(list, R.id.text_at_center));
		list.findViewById(R.id.ll_previous).performClick();
		assertEquals("1", LightScreensTest.text(list, R.id.text_at_center));

		// Child 0 is taken as the first light's page and checked against the first stored device.
		View page = pager.getChildAt(0);
		IRDevice first = MyApp.dm.getAllDevice().get(0);
		assertEquals(first.getName(), ((TextView) page.findViewById(R.id.tv_light_name)).getText().toString());
		assertEquals(first.getTime() + " SEC", ((TextView) page.findViewById(R.id.tv_current_time)).getText().toString());
		// Apply marks its frame with 2 in byte 7 and Test with 1, as on the other screens.
		page.findViewById(R.id.btn_apply).performClick();
		assertEquals(0x02, AppRun.awaitFrame()[7]);
		page.findViewById(R.id.btn_test).performClick();
		assertEquals(0x01, AppRun.awaitFrame()[7]);
		// AppRun.next opens whichever screen was started last, so each click is checked right
		// after it.
		page.findViewById(R.id.btn_modify).performClick();
		assertTrue(AppRun.next() instanceof EditLightSettingActivity);
		page.findViewById(R.id.ll_edit_name).performClick();
		assertTrue(AppRun.next() instanceof EditLightNameAndTypeActivity);
	}

	@Test
	public void myListFollowsALightAddedWhileItWasAway() throws Exception {
		Activity main = AppRun.main(true);
		// Starting with no lights makes the page counts below exact.
		for (IRDevice light : MyApp.dm.getAllDevice()) {
			MyApp.dm.deleteDevice(light.getName());
		}
		LightScreensTest.addLight(main, "Porch lamp");
		ActivityController<LightListActivity> list = Robolectric.buildActivity(LightListActivity.class).setup();
		// With one light there is no next page, so the control is hidden.
		assertEquals(View.INVISIBLE, list.get().findViewById(R.id.ll_next).getVisibility());
		// The light is added while the list is paused; on resume the list must rebuild its pages,
		// showing page 2 on the right and the next control.
		list.pause();
		LightScreensTest.addLight(main, "Gate lamp");
		list.resume();
		assertEquals("2", LightScreensTest.text(list.get(), R.id.text_at_right));
		assertEquals(View.VISIBLE, list.get().findViewById(R.id.ll_next).getVisibility());
	}

	@Test
	public void mainListSendsOpensAndDeletesALight() throws Exception {
		Activity main = AppRun.main(true);
		LightScreensTest.addLight(main, "Terrace");
		// back on the main screen, which reloads its list
		Activity home = AppRun.open(MainActivity.class);
		ListView lights = (ListView) home.findViewById(R.id.lv_light_list);
		// Lays out the rows so getChildAt can reach them; the new light is the last row.
		shadowOf(lights).populateItems();
		int row = MyApp.dm.getAllDevice().size() - 1;
		View item = lights.getChildAt(row);
		assertEquals("Terrace", ((TextView) item.findViewById(R.id.tv_light_name)).getText().toString());
		// Compared with the default settings frame, this one differs only in byte 7 and in byte 9,
		// by one each.
		item.findViewById(R.id.img_light_status_off).performClick();
		assertArrayEquals(new int[] { 0x9A, 0xFF, 0xFF, 0x05, 0x1E, 0x00, 0x0C, 0x01, 0x0D, 0xD5, 0x00 },
				AppRun.awaitFrame());
		// A plain click on the name starts a screen for that light, with its name under devieName.
		item.findViewById(R.id.tv_light_name).performClick();
		assertEquals("Terrace", AppRun.started().getStringExtra("devieName"));
		// A long click asks before deleting; tick removes the row and shrinks the adapter by one,
		// to the old last index.
		item.findViewById(R.id.tv_light_name).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_tick).performClick();
		assertFalse(MyApp.dm.isDeviceExist("Terrace"));
		assertEquals(row, lights.getAdapter().getCount());
	}

	@Test
	public void defaultSettingsShowTheStoredDefaultsAndApplySendsThem() throws Exception {
		Activity defaults = AppRun.click(AppRun.main(true), R.id.ll_default_setting);
		assertEquals("100%", LightScreensTest.text(defaults, R.id.tv_current_full));
		assertEquals("2.5%", LightScreensTest.text(defaults, R.id.tv_current_stand));
		assertEquals("12 SEC", LightScreensTest.text(defaults, R.id.tv_current_time));
		// Preset apply sends the stored defaults with 2 in byte 7, the same mark the list page's
		// Apply uses.
		defaults.findViewById(R.id.btn_preset_apply).performClick();
		assertArrayEquals(new int[] { 0x9A, 0xFF, 0xFF, 0x05, 0x1E, 0x00, 0x0C, 0x02, 0x0D, 0xD6, 0x00 },
				AppRun.awaitFrame());
	}
}
