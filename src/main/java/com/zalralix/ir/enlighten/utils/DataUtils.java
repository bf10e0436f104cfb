/*
 * Static helpers that scale a 0 to 100 progress value onto a 0 to 0xFFFF light level and compute a
 * standby light value.
 */
package com.zalralix.ir.enlighten.utils;

public class DataUtils {
	/**
	 * 有问题
	 */
	public static int getTransLightData1(int progress) {
		int max = 0xFFFF;// 最大灯光值
		MyLog.i("max====" + max);
		MyLog.i("progress====" + progress);
		int transDate = 0;
		// Integer division makes the step 655, so a progress of 100 gives 65500.
		transDate = progress * (max / 100);
		MyLog.i("transDate====" + transDate);
		return transDate;
	}

	public static int getTransLightData(int progress) {
		double max = 0xFFFF;// 最大灯光值
		int transDate = 0;
		// Double arithmetic keeps the fraction: a progress of 50 gives 655.35 × 50 = 32767.5, cast
		// down to 32767.
		transDate = (int) (max / 100 * progress);
		MyLog.i("transDate====" + transDate);
		return transDate;

	}

	/**
	 * 获取待机状态下照明值
	 */
	public static int getCurrentStandbyLight(int lightTemp, double standbyValue) {
		float MaxIntensity = lightTemp - 10; // 当前亮温下的最大照明值
		// Multiplying and dividing by MaxIntensity cancel out: lightTemp 50 and standbyValue 12.7
		// give about 12.7, truncated to 12.
		float standbyIntesi = MaxIntensity * ((float) standbyValue / MaxIntensity);
		return (int) standbyIntesi;
	}
}
