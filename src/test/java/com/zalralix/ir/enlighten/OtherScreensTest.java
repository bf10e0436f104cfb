/*
 * Robolectric tests that drive the app's secondary screens (emergency light, contact, advanced
 * settings, manuals and the guide page) by clicking their views and checking what results. Each
 * test reaches its screen through AppRun, usually from the main screen opened with a headset
 * plugged in (main(true)) or not (main(false)). The test then checks the frames the app sends, the
 * intents it starts, the music stream volume, the requested orientation, view visibility or the
 * image zoom. audio() reads the application's AudioManager, so a volume set by a screen can be
 * read back. pinch and twoFingers build the two-pointer touch events for the zoom check.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zalralix.ir.enlighten.ui.DetailIntroduceActivity;
import com.zalralix.ir.enlighten.ui.GuidePageActivity;
import com.zalralix.ir.enlighten.ui.LoginActivity;
import com.zalralix.ir.enlighten.ui.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

	/**
	 * Looked up on each call; the tests read STREAM_MUSIC through it to see what the screens set.
	 */
	static AudioManager audio() {
		return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
	}

	@Test
	public void emergencySendsItsFrameOnlyWithAHeadset() throws Exception {
		// The main screen starts with no headset, so the first press can only show the no-device
		// toast.
		Activity emergency = AppRun.click(AppRun.main(false), R.id.ll_emergency_light);
		emergency.findViewById(R.id.btn_activate).performClick();
		LightScreensTest.assertToast(emergency, R.string.toast_no_device);
		AppRun.plug(true);
		emergency.findViewById(R.id.btn_activate).performClick();
		// After plugging in, the same press sends twelve values: 0x9B, the level 0x01, 0x0D, then
		// the checksum 0x9B + 0x01 + 0x0D = 0xA9 and eight zero bytes.
		assertArrayEquals(new int[] { 0x9B, 0x01, 0x0D, 0xA9, 0, 0, 0, 0, 0, 0, 0, 0 }, AppRun.awaitFrame());
	}

	@Test
	public void contactRowsStartTheirIntents() throws Exception {
		Activity contact = AppRun.click(AppRun.main(true), R.id.ll_contact);
		// Each row starts one intent, and AppRun.started() hands them back in the order they were
		// started.
		contact.findViewById(R.id.LinearLayout_Call).performClick();
		Intent call = AppRun.started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + contact.getString(R.string.phone_number), call.getDataString());
		contact.findViewById(R.id.LinearLayout_Email).performClick();
		Intent chooser = AppRun.started();
		// The email row starts a chooser, so the ACTION_SEND intent is unwrapped from its
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		contact.findViewById(R.id.LinearLayout_Address).performClick();
		// Only the map query's prefix is checked, not the address text after it.
		assertTrue(AppRun.started().getDataString().startsWith("http://maps.google.co.in/maps?q="));
		contact.findViewById(R.id.LinearLayout_Web).performClick();
		assertEquals("http://www.lighting.example", AppRun.started().getDataString());
	}

	@Test
	public void contactVolumeBarAndKeysMoveTheVolumeAndSaveKeepsIt() throws Exception {
		Activity contact = AppRun.click(AppRun.main(true), R.id.ll_contact);
		SeekBar voice = (SeekBar) contact.findViewById(R.id.sb_voice);
		// The bar's maximum equals the stream's maximum, so one unit of progress is one volume
		// step.
		assertEquals(audio().getStreamMaxVolume(AudioManager.STREAM_MUSIC), voice.getMax());
		// Moving the bar sets the music stream to the same number.
		voice.setProgress(5);
		assertEquals(5, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		// Volume up moves the bar one step, from 5 to 6.
		contact.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, voice.getProgress());
		// The label is progress times 100 over the maximum, in ten characters with two decimals;
		// with a maximum of 15, for instance, 600 / 15 gives "     40.00%".
		assertEquals(String.format("%10.2f%%", 600f / voice.getMax()), LightScreensTest.text(contact, R.id.tv_current_value));
		contact.findViewById(R.id.btn_save).performClick();
		// Saving keeps the value both in the stored settings and in the app instance.
		assertEquals(6, MyApp.dm.getVoiceValueSetting());
		assertEquals(6, MyApp.getInstance().getVoiceValue());
		contact.findViewById(R.id.btn_testVoice).performClick();
		// Only byte 7 of the test-voice frame is checked.
		assertEquals(0x02, AppRun.awaitFrame()[7]);
	}

	@Test
	public void advancedSettingsTurnTheScreenAndStepTheVolume() throws Exception {
		Activity main = AppRun.main(false);
		// The advanced settings open from the options menu of the main screen.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Activity settings = AppRun.next();
		assertTrue(settings instanceof SettingActivity);
		// Each press of btn_change flips the orientation: portrait on the first press, reverse
		// portrait on the second.
		settings.findViewById(R.id.btn_change).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
		settings.findViewById(R.id.btn_change).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, settings.getRequestedOrientation());
		// Robolectric's audio service raises no stream from 0
		audio().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = 5;
		// Plus and minus each move the stream by exactly one step from 5.
		settings.findViewById(R.id.btn_add).performClick();
		assertEquals(volume + 1, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
		settings.findViewById(R.id.btn_reduce).performClick();
		assertEquals(volume, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void manualsExpandAndEachRowShowsItsPictureThatAPinchZooms() throws Exception {
		Activity manuals = AppRun.click(AppRun.main(true), R.id.ll_demo);
		// Expanding the installation list shows it, and collapsing hides it and brings the expand
		// icon back; the fact list has its own expand icon.
		manuals.findViewById(R.id.img_expand).performClick();
		assertEquals(View.VISIBLE, manuals.findViewById(R.id.ll_list_installation).getVisibility());
		manuals.findViewById(R.id.img_collapse).performClick();
		assertEquals(View.GONE, manuals.findViewById(R.id.ll_list_installation).getVisibility());
		assertEquals(View.VISIBLE, manuals.findViewById(R.id.img_expand).getVisibility());
		manuals.findViewById(R.id.img_expand_fact).performClick();
		assertEquals(View.VISIBLE, manuals.findViewById(R.id.ll_list_fact).getVisibility());

		// rows and pictures are parallel: row i must open a detail screen showing picture i.
		int[] rows = { R.id.ll_ChamaeleonIIIdatasheet, R.id.ll_ChamaeleonIIItechnology, R.id.ll_NewChamaeleon,
				R.id.ll_maintainence_one, R.id.ll_maintainence_three };
		int[] pictures = { R.drawable.chamaeleon_iii_datasheet, R.drawable.chamaeleon_iii_technology,
				R.drawable.chamaeleon_spacing_guides, R.drawable.chamaeleon_iii_installation_instructions,
				R.drawable.chamaeleon_iii_app_instructions };
		// Kept after the loop so that the pinch runs on the last detail screen.
		Activity detail = null;
		for (int i = 0; i < rows.length; i++) {
			detail = AppRun.click(manuals, rows[i]);
			assertTrue(detail instanceof DetailIntroduceActivity);
			ImageView image = (ImageView) detail.findViewById(R.id.image);
			// getCreatedFromResId gives the drawable resource the bitmap was decoded from.
			assertEquals(pictures[i], shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId());
		}

		ImageView image = (ImageView) detail.findViewById(R.id.image);
		// The fingers go from 50 to 150 pixels apart, a ratio of 3, so the image matrix should
		// scale x by 3, within 0.01.
		pinch(image, 50, 150);
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		assertEquals(3f, values[Matrix.MSCALE_X], 0.01f);
	}

	/** Two fingers that move from the given distance apart to the other. */
	static void pinch(View view, float from, float to) {
		// Ids 0 and 1 stay the same across the events, so the move is read as the same two
		// fingers.
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
		}
		// One finger first at (100, 100), as a real gesture starts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// The pointer index 1 is shifted into the action bits, so the second finger is the one
		// that goes down.
		view.dispatchTouchEvent(twoFingers(ids, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), from));
		view.dispatchTouchEvent(twoFingers(ids, MotionEvent.ACTION_MOVE, to));
	}

	/**
	 * Finger 0 stays at (100, 100) and finger 1 sits distance pixels to its right, so the gap
	 * between them equals distance.
	 */
	static MotionEvent twoFingers(MotionEvent.PointerProperties[] ids, int action, float distance) {
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = 100 + i * distance;
			at[i].y = 100;
		}
		// The arguments after the coordinates are meta state, button state, x and y precision 1,
		// device, edge flags, source and flags, all 0 except the precisions.
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void guidePageStartButtonGoesOnToLogin() throws Exception {
		// The guide is opened directly, without going through the splash screen.
		AppRun.prepare();
		Activity guide = AppRun.open(GuidePageActivity.class);
		guide.findViewById(R.id.guide4_bn_start).performClick();
		assertTrue(AppRun.next() instanceof LoginActivity);
		// Start opens the login screen and also finishes the guide.
		assertTrue(guide.isFinishing());
	}
}
