/*
 * Tests of what the app sends as sound and how it treats the headset volume. They cover swapping
 * the volume on plug and unplug, and the master-control test frame with its toast and vibration.
 * They also check the byte layout and wave length of frames built by GenerateSineWave, which
 * AppRun.decode turns back into byte values.
 */
package com.zalralix.ir.enlighten;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;

import com.zalralix.ir.enlighten.sinewave.GenerateSineWave;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendingTest {

	@Test
	public void headsetPlugAppliesTheVoiceVolumeAndUnplugRestoresIt() throws Exception {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Taken before startup, so the test can check that unplugging puts this volume back.
		int startup = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		AppRun.main(true);
		assertTrue(MyApp.isHeadsetConnected);
		// With the headset in, the music stream is set to the saved voice value.
		assertEquals(MyApp.getInstance().getVoiceValue(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		AppRun.plug(false);
		assertFalse(MyApp.isHeadsetConnected);
		assertEquals(startup, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void testFromMasterControlPlaysTheDefaultsVibratesAndSaysSent() throws Exception {
		Activity master = AppRun.click(AppRun.main(true), R.id.ll_master_control);
		// The master-control screen sends its default values when tested, without any edits.
		master.findViewById(R.id.btn_test).performClick();
		// full 100 % = 0xFFFF, standby 2 % = 0x051E, 12 s, type 1
		assertArrayEquals(new int[] { 0x9A, 0xFF, 0xFF, 0x05, 0x1E, 0x00, 0x0C, 0x01, 0x0D, 0xD5, 0x00 },
				AppRun.awaitFrame());
		assertEquals("Sent", ShadowToast.getTextOfLatestToast());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The phone vibrates for 250 ms as the frame goes out.
		assertEquals(250, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void settingFrameSendsHighBytesFirstAndTheLowByteOfTheChecksum() {
		// Each value goes out high byte first: 0x1234 as 0x12, 0x34; 0x0056 as 0x00, 0x56; 600 =
		// 0x0258 as 0x02, 0x58; and 18 as the single byte 0x12.
		byte[] wave = GenerateSineWave.getLightSettingWave(0x1234, 0x0056, 600, 18);
		int[] frame = AppRun.decode(wave);
		// 0x9A + 0x12 + 0x34 + 0x00 + 0x56 + 0x02 + 0x58 + 0x12 + 0x0D = 0x1AF
		assertArrayEquals(new int[] { 0x9A, 0x12, 0x34, 0x00, 0x56, 0x02, 0x58, 0x12, 0x0D, 0xAF, 0x00 }, frame);
		// Counts the 1 bits across all eleven values, since each 1 adds to the wave's length.
		int ones = 0;
		for (int b : frame) {
			ones += Integer.bitCount(b);
		}
		// 5 pre-leaders of 1 + 9 ms, the 9 + 4.5 ms leader, then 88 bits of 192 bytes, 200 more for a 1
		assertEquals(5 * (176 + 1584) + 1584 + 792 + 88 * 192 + ones * 200, wave.length);
	}

	/**
	 * The sum 0x1A7 loses its carry, leaving 0xA7, and this frame ends with eight zeros where the
	 * setting frame ends with one.
	 */
	@Test
	public void emergencyFrameEndsWithEightZeroBytesAndKeepsEightChecksumBits() {
		// 0x9B + 0xFF + 0x0D = 0x1A7
		assertArrayEquals(new int[] { 0x9B, 0xFF, 0x0D, 0xA7, 0, 0, 0, 0, 0, 0, 0, 0 },
				AppRun.decode(GenerateSineWave.getEmergencyWave(0xFF)));
	}
}
