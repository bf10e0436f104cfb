/*
 * Turns light-setting and emergency requests into the PCM waves built by GenerateSineWave and
 * plays each one through an Android AudioTrack on a new background thread. The public send methods
 * convert UI progress values through DataUtils, pick a type code and funnel into
 * sendAudioStreamControl. That method starts a sendThread and vibrates without waiting for
 * playback. The static audioTrack is shared across sends: each thread, while holding the class
 * lock, stops and releases the previous track before playSound creates, fills and starts a new
 * one.
 */
package com.zalralix.ir.enlighten.sinewave;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.zalralix.ir.enlighten.MyApp;
import com.zalralix.ir.enlighten.utils.DataUtils;
import com.zalralix.ir.enlighten.utils.MyLog;

/**
 * @ClassName: SendData
 * @Description: 发送出去的数据data
 *
 */
public class SendData {
    // 采样率
    private static final int sampleRate = 44100;
    /**
     * Holds the most recent track so the next send can stop and release it; it is only written
     * inside the SendData.class lock in sendThread.
     */
    private static AudioTrack audioTrack;

    private static SendData instance;
    private SendData() {
    }
    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static SendData getInstance() {
        if (instance == null)
            instance = new SendData();
        return instance;
    }

    /**
     * 发送控灯数据
     *
     * @param fullLight
     * @param standbyLight
     * @param time
     * @param permenntly
     */
    private void sendActionControl(int fullLight, int standbyLight, int time, int permenntly) {
        Log.d("Setting Stream music value", Integer.toString(MyApp.getInstance().GetAudioStreamMusicValue()));

        sendAudioStreamControl(fullLight, standbyLight, time, permenntly, 0, false);
    }

    private void sendActionControl(int fullLight, int standbyLight, int time, int permenntly, int angle) {
        Log.d("Setting Stream music value", Integer.toString(MyApp.getInstance().GetAudioStreamMusicValue()));

        sendAudioStreamControl(fullLight, standbyLight, time, permenntly, 0, false);
    }

    /**
     * 通过后台线程发送数据
     *
     * @param fullLight
     * @param standbyLight
     * @param time
     * @param permanently
     * @param emergencyType
     * @param isEmergency
     */
    private void sendAudioStreamControl(int fullLight, int standbyLight, int time, int permanently, int emergencyType, boolean isEmergency) {
        // The arguments are copied into the Runnable, and the calling thread returns before any
        // audio is generated.
        Runnable r = new sendThread(fullLight, standbyLight, time, permanently, emergencyType,
                isEmergency);
        new Thread(r).start();

        MyApp.getInstance().vibrate();
    }

    /**
     * 后台发送线程
     */
    private class sendThread implements Runnable {
        /**
         * Snapshot of one request, set once in the constructor and read in run.
         */
        int fullLight;
        int standbyLight;
        int time;
        int permanently;
        int emergencyType;
        boolean isEmergency;

        public sendThread(int fullLight, int standbyLight, int time, int permanently, int emergencyType,
                boolean isEmergency) {
            this.emergencyType = emergencyType;
            this.fullLight = fullLight;
            this.standbyLight = standbyLight;
            this.time = time;
            this.permanently = permanently;
            this.isEmergency = isEmergency;
        }

        @Override
        public void run() {
            // Stopping and releasing first frees the previous track's native resources, even if it
            // is still playing. One send at a time touches the shared track.
            synchronized (SendData.class) {
                if (audioTrack != null) {
                    audioTrack.stop();
                    audioTrack.release();
                    audioTrack = null;
                }
                playSound(fullLight, standbyLight, time, permanently, emergencyType, isEmergency);
            }
            Log.d("Current Stream music value", Integer.toString(MyApp.getInstance().getCurrentVolume()));
        }
    }

    /**
     * 发送字节数据
     */
    private void playSound(int fullLight, int standbyLight, int time, int permanently, int emergencyType,
            boolean isEmergency) {
        byte[] wave;
        // Emergency sends use only emergencyType; other sends ignore it and pass permanently as
        // the frame's type byte.
        if (isEmergency) {
            wave = GenerateSineWave.getEmergencyWave(emergencyType);
        } else {
            wave = GenerateSineWave.getLightSettingWave(fullLight, standbyLight, time, permanently);
        }
        // The buffer size equals the wave length so the whole frame fits the static buffer; stereo
        // 16-bit at 44100 Hz matches the four-byte frames from genTone.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, wave.length, AudioTrack.MODE_STATIC);

        MyLog.d("Wave   length= " + wave.length);

        // In static mode the data is written before play(). play() returns at once, so the lock is
        // released while audio may still be sounding.
        audioTrack.write(wave, 0, wave.length);

        audioTrack.play();
    }

    /**
     * 测试数据
     *
     * @param fullProgress
     * @param standbyProgress
     * @param timeProgress
     * @param isPermentlyOn
     */
    public void sendTestData(int fullProgress, int standbyProgress, int timeProgress, boolean isPermentlyOn) {
        // Type code 1, or 17 when permanently on; the permanent flag adds 0x10 to the base code.
        sendActionControl(DataUtils.getTransLightData(fullProgress),
                DataUtils.getTransLightData(DataUtils.getCurrentStandbyLight(fullProgress, standbyProgress)),
                timeProgress, isPermentlyOn ? 17 : 1);
    }

    /**
     * 发送测试angle 数据
     *
     * @param fullProgress
     * @param standbyProgress
     * @param timeProgress
     * @param isPermentlyOn
     * @param angleProgress
     */
    public void sendTestAngle(int fullProgress, int standbyProgress, int timeProgress, boolean isPermentlyOn, int angleProgress) {

        // Type code 2, or 18 (0x12) when permanently on.
        sendActionControl(DataUtils.getTransLightData(fullProgress),
                DataUtils.getTransLightData(DataUtils.getCurrentStandbyLight(fullProgress, standbyProgress)),
                timeProgress, isPermentlyOn ? 18 : 2,
                angleProgress);

    };

    /**
     * 发送apply数据
     *
     * @param fullProgress
     * @param standbyProgress
     * @param timeProgress
     * @param isPermentlyOn
     */
    public void sendApplyData(int fullProgress, double standbyProgress, int timeProgress, boolean isPermentlyOn) {

        // Uses the same type codes as sendTestAngle; here standbyProgress is a double and is
        // passed to DataUtils.getCurrentStandbyLight as a double.
        sendActionControl(DataUtils.getTransLightData(fullProgress),
                DataUtils.getTransLightData(DataUtils.getCurrentStandbyLight(fullProgress, standbyProgress)),
                timeProgress, isPermentlyOn ? 18 : 2);

    };

    /**
     * 发送应急数据
     *
     * @param emergencyType
     */
    public void sendEmergency(int emergencyType) {
        // The light values are zero because the emergency frame carries only the type byte.
        sendAudioStreamControl(0, 0, 0, 0, emergencyType, true);
    }
}
