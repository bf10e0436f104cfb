/*
 * Builds 16-bit stereo PCM byte arrays that play an infrared-style pulse frame as a 19 kHz tone at
 * 44100 Hz. getLightSettingWave and getEmergencyWave list the frame segments in order (five
 * pre-leader pulses, a leader pulse, then data bytes turned into pulses by get8bitWave) and
 * concatenate them. Each bit is a tone burst followed by silence, where the silence length tells 1
 * from 0, and every burst or gap comes from genTone. Checksums add up the frame's data bytes
 * including the stop code. All state is static, and genTone overwrites numSamples on each call.
 */
package com.zalralix.ir.enlighten.sinewave;

import com.zalralix.ir.enlighten.utils.MyLog;

import java.util.ArrayList;

public class GenerateSineWave {
/*
* 用正弦函数实现note的播放
* S(t) = A * sin(2*PI*f*t) 
*/

	private static final int sampleRate = 44100; // 采样率
	private static final int duration = 10; //    时长
	private static final double freqOfTone = 19000;  // 频率
	/**
	 * Left false, so the bit-string helpers emit the least significant bit first; true would make
	 * them emit the most significant bit first.
	 */
	private static boolean isReverse = false;
	/**
	 * Stop byte 0x0D; it is sent as a data byte and is also added into both checksums.
	 */
	private static final int STOP_CODE = 0x0D;


	/**
	 * Widths are in milliseconds. The pre-leader pulse is 1 ms of tone then 9 ms of silence; at
	 * 44100 Hz this gives 44 + 396 samples, 1760 bytes.
	 */
	private static final float INFRARED_BEFORE_LEADER_CODE_HIGH_WIDTH = 1.000f;
	private static final float INFRARED_BEFORE_LEADER_CODE_LOW_WIDTH = 9.00f;

	/**
	 * The leader is 9 ms of tone (HIGH) then 4.5 ms of silence (LOW): 396 + 198 samples after
	 * truncation, 2376 bytes.
	 */
	private static final float INFRARED_LEADERCODE_LOW_WIDTH = 4.500f;
	private static final float INFRARED_LEADERCODE_HIGH_WIDTH = 9.000f;

	/**
	 * A 1 bit is 0.565 ms of tone plus 1.685 ms of silence: 24 + 74 samples after truncation, 392
	 * bytes.
	 */
	private static final float INFRARED_1_HIGH_WIDTH = 0.565f;
	private static final float INFRARED_1_LOW_WIDTH = 1.685f;

	/**
	 * A 0 bit has the same burst but only 0.560 ms of silence: 24 + 24 samples, 192 bytes, so the
	 * gap length alone tells the two bits apart.
	 */
	private static final float INFRARED_0_HIGH_WIDTH = 0.565f;
	private static final float INFRARED_0_LOW_WIDTH = 0.560f;

	/**
	 * Reassigned by every genTone call to that segment's sample count; the initial ten-second
	 * value is never read before being overwritten.
	 */
	private static int numSamples = sampleRate * duration;    // 采样点数

	/**
	 *  将数据的低16位转换为二进制字符串（低位在前）
	 */
	private static String get16HexToBinaryString(int n) {
		// Tests bits 0 to 15 from the lowest up, so 0x0003 becomes "11" followed by fourteen "0"s;
		// bits above 15 are ignored.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
		        if(((n>>i)&1)==1)
		        	sb.append("1");
		        else
		                sb.append("0");
		        
		}
		if(isReverse)
			return sb.reverse().toString();
		else
			return sb.toString();
	}

	/**
	 * Same as the 16-bit form but over bits 0 to 7; for example 0x9A (binary 10011010) yields
	 * "01011001".
	 */
	private static String get8HexToBinaryString(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
		        if(((n>>i)&1)==1)
		        	sb.append("1");
		        else
		                sb.append("0");
		        
		}
		if(isReverse)
			return sb.reverse().toString();
		else
			return sb.toString();
	}
	
	// 32个二进制信号的前导码：9ms高、4.5ms低
	private static byte[] getleaderCode(){
		byte tmpHead[] = genTone(INFRARED_LEADERCODE_HIGH_WIDTH,1.0);
		byte tmpTail[] = genTone(INFRARED_LEADERCODE_LOW_WIDTH,0.0);
		
		// Concatenation keeps the four-byte frame alignment, because each half is a whole number
		// of stereo frames.
		byte tmpBuf[] = new byte[tmpHead.length + tmpTail.length];
		System.arraycopy(tmpHead, 0, tmpBuf, 0, tmpHead.length);
		System.arraycopy(tmpTail, 0, tmpBuf, tmpHead.length, tmpTail.length);
		return tmpBuf;
	}
	
	private static byte[] beforeGetleaderCode(){
		byte tmpHead[] = genTone(INFRARED_BEFORE_LEADER_CODE_HIGH_WIDTH,1.0);
		byte tmpTail[] = genTone(INFRARED_BEFORE_LEADER_CODE_LOW_WIDTH,0.0);
		
		byte tmpBuf[] = new byte[tmpHead.length + tmpTail.length];
		System.arraycopy(tmpHead, 0, tmpBuf, 0, tmpHead.length);
		System.arraycopy(tmpTail, 0, tmpBuf, tmpHead.length, tmpTail.length);
		return tmpBuf;
	}
	/**
	 * Each character of the LSB-first string picks a 1 or 0 pulse, so the least significant bit
	 * goes out first; only the low 8 bits of data are used, so values above 255 lose their upper
	 * bits.
	 */
	private static byte[] get8bitWave(int data){
		MyLog.i("data8:"+data);
		String s = get8HexToBinaryString(data);

		int length = 0;

		ArrayList<byte[]> wave_list = new ArrayList<byte[]>();
		char c[] = s.toCharArray();

		MyLog.i("length："+c.length+"    binary："+s+"    HEX:"+Integer.toHexString(data)+"   十进制："+data);

		for (int m = 0; m < c.length; m++) {
			if (c[m] == '0') {
				wave_list.add(getLow());
			} else {
				wave_list.add(getHigh());
			}
			// Index m matches the list position because exactly one pulse is appended per
			// character.
			length += wave_list.get(m).length;
		}

		int destPos = 0;
		byte[] wave = new byte[length];
		for (byte[] tmpModle : wave_list) {
			System.arraycopy(tmpModle, 0, wave, destPos, tmpModle.length);
			destPos += tmpModle.length;
		}

		return wave;
	}
	/**
	 * Same as get8bitWave but over the low 16 bits, lowest bit first.
	 */
	private static byte[] get16bitWave(int data){
		MyLog.i("data16:"+data);
		String s = get16HexToBinaryString(data);

		int length = 0;

		ArrayList<byte[]> wave_list = new ArrayList<byte[]>();
		char c[] = s.toCharArray();

		MyLog.i("length："+c.length+"    binary："+s+"    HEX:"+Integer.toHexString(data)+"   十进制："+data);

		for (int m = 0; m < c.length; m++) {
			if (c[m] == '0') {
				wave_list.add(getLow());
			} else {
				wave_list.add(getHigh());
			}
			length += wave_list.get(m).length;
		}

		int destPos = 0;
		byte[] wave = new byte[length];
		for (byte[] tmpModle : wave_list) {
			System.arraycopy(tmpModle, 0, wave, destPos, tmpModle.length);
			destPos += tmpModle.length;
		}

		return wave;
	}
	
	/**
	 * getHigh yields the pulse for a 1 bit and getLow the pulse for a 0 bit; both start with the
	 * same burst width.
	 */
	private static byte[] getHigh(){
		byte tmpHead[] = genTone(INFRARED_1_HIGH_WIDTH,1.0);
		byte tmpTail[] = genTone(INFRARED_1_LOW_WIDTH,0.0);
		
		byte tmpBuf[] = new byte[tmpHead.length + tmpTail.length];
		System.arraycopy(tmpHead, 0, tmpBuf, 0, tmpHead.length);
		System.arraycopy(tmpTail, 0, tmpBuf, tmpHead.length, tmpTail.length);
		return tmpBuf;
	}
	
	private static byte[] getLow(){
		byte tmpHead[] = genTone(INFRARED_0_HIGH_WIDTH,1.0);
		byte tmpTail[] = genTone(INFRARED_0_LOW_WIDTH,0.0);
		
		byte tmpBuf[] = new byte[tmpHead.length + tmpTail.length];
		System.arraycopy(tmpHead, 0, tmpBuf, 0, tmpHead.length);
		System.arraycopy(tmpTail, 0, tmpBuf, tmpHead.length, tmpTail.length);
		return tmpBuf;
	}
	 /**
     * 按照指定的时间（毫秒）和幅度比例，生成立体声波形，并返回二进制数组
     * @param tms
     * @param percent
     * @return
     */
	private static byte[] genTone(double tms,double percent){
		// fill out the array
		numSamples = (int)(tms / 1000 * sampleRate);

		// The cast truncates: 0.565 ms gives 24.92, so 24 samples; a duration under about 0.0227
		// ms gives 0 samples and an empty array.
		double sample[] = new double[numSamples];
		// convert to 16 bit pcm sound array
		// assumes the sample buffer is normalised.
		byte generatedSnd[] = new byte[2 * numSamples*2];
		// Each sample frame takes four bytes, left then right, each a 16-bit little-endian value,
		// matching the stereo PCM_16BIT track that SendData plays it on.
		int idx = 0;
		for (int i = 0; i < numSamples; i++) {
			// One cycle spans 44100/19000 ≈ 2.32 samples, and i restarts at 0 in each call, so
			// every segment begins at phase zero.
			final double dVal = Math.sin(2 * Math.PI * i / (sampleRate/ freqOfTone));
			// in 16 bit wav PCM, first byte is the low order byte
			final short val = (short) ((dVal * 32767) * percent);
			
			// A percent of 0.0 makes val 0, so gaps are silent on the left channel.
			generatedSnd[idx++] = (byte) (val & 0x00ff);
			generatedSnd[idx++] = (byte) ((val & 0xff00) >>> 8);
			
			// 右声道为左声道的按位取反
			final short valR = (short) (~val);
			// ~val equals -val-1, so a silent left sample of 0 becomes -1 (bytes 0xFF 0xFF) on the
			// right, and 32767 becomes -32768.
			generatedSnd[idx++] = (byte) (valR & 0x00ff);
			generatedSnd[idx++] = (byte) ((valR & 0xff00) >>> 8);
		}
		return generatedSnd;
	}
	
	/**
	 * 获取 “Light Settings” 二进制数组
	 * @param fullLight  全亮时的亮度
	 * @param standByLight 待机时的亮度
	 * @param soundTime 传感器关闭后，全亮 持续时间
	 * @param type 类型码
	 * @return	二进制数组
	 */
	public static byte[] getLightSettingWave(int fullLight,int standByLight,int soundTime,int type){
		int length = 0;

		ArrayList<byte[]> wave_list = new ArrayList<byte[]>();
		
		int command = 0x9A;

		for(int i=0;i<5;i++)		//前置码
			wave_list.add(beforeGetleaderCode());
		
		wave_list.add(getleaderCode());	// 导引码
		wave_list.add(get8bitWave(command));
		wave_list.add(get8bitWave(splitData(fullLight)[0]));			//fullLight
		wave_list.add(get8bitWave(splitData(fullLight)[1]));
		wave_list.add(get8bitWave(splitData(standByLight)[0]));			//standByLight
		wave_list.add(get8bitWave(splitData(standByLight)[1]));	
		wave_list.add(get8bitWave(splitData(soundTime)[0]));			//soundTime
		wave_list.add(get8bitWave(splitData(soundTime)[1]));
		wave_list.add(get8bitWave(type));
		wave_list.add(get8bitWave(STOP_CODE));
		wave_list.add(get8bitWave(getSettingCheckSum(command,fullLight,standByLight,soundTime,type)));	//data checksum
		wave_list.add(get8bitWave(0x00));		//data identify

		// The first pass sizes the output and the second copies segments in list order, which is
		// transmission order.
		for (byte[] tmpModle : wave_list) {
			length += tmpModle.length;
		}

		int destPos = 0;
		byte[] wave = new byte[length];
		for (byte[] tmpModle : wave_list) {
			System.arraycopy(tmpModle, 0, wave, destPos, tmpModle.length);
			destPos += tmpModle.length;
		}
		MyLog.i("设置数据的长度： "+wave.length);
		return wave;
	}
	/**
	 * 拆分数据：高位 低位
	 * @param data
	 * @return
	 */
	public static int[] splitData(int data){
		int low = data&0x00FF;
		int high = (data>>>8)&0x00FF;
		return new int[] {high, low};
	}
	
	/**
	 * A shorter frame with command 0x9B: type byte, stop code, checksum and 0x00, followed by
	 * seven more 0x00 bytes.
	 */
	public static byte[] getEmergencyWave(int type){
		int length = 0;

		ArrayList<byte[]> wave_list = new ArrayList<byte[]>();

		int command = 0x9B;
		
		for(int i=0;i<5;i++)		//前置码
			wave_list.add(beforeGetleaderCode());
		
		wave_list.add(getleaderCode());
		wave_list.add(get8bitWave(command));	//command identify
		wave_list.add(get8bitWave(type));	//application data
		wave_list.add(get8bitWave(STOP_CODE));		//stop identify
		wave_list.add(get8bitWave(getEmergencyCheckSum(command,type)));		//data checksum
		wave_list.add(get8bitWave(0x00));		//data identify
		
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));
		wave_list.add(get8bitWave(0x00));

		for (byte[] tmpModle : wave_list) {
			length += tmpModle.length;
		}

		int destPos = 0;
		byte[] wave = new byte[length];
		for (byte[] tmpModle : wave_list) {
			System.arraycopy(tmpModle, 0, wave, destPos, tmpModle.length);
			destPos += tmpModle.length;
		}
		
		MyLog.i("应急数据的长度： "+wave.length);
		return wave;
	}
	
	/**
	 * 计算设置data数据 的校验和,需要分高低位
	 * @param command
	 * @param fullLight
	 * @param standByLight
	 * @param soundTime
	 * @param type
	 * @return
	 */
	private static int getSettingCheckSum(int command,int fullLight,int standByLight,int soundTime,int type){
		int c = command+get16bitSum(fullLight)+get16bitSum(standByLight)+get16bitSum(soundTime)+type+STOP_CODE;
		
		// Adds the command, all six split bytes, the type and the stop code, then keeps the low 8
		// bits: 0x9A (154) with fullLight 0x0100, zero standby and time, and type 1 gives
		// 154+1+0+0+0+0+0+1+13 = 169, 0xA9.
		int cc = command+splitData(fullLight)[0]+splitData(fullLight)[1] + splitData(standByLight)[0]+splitData(standByLight)[1] + splitData(soundTime)[0]+splitData(soundTime)[1]+type+STOP_CODE;
		MyLog.i("设置的校验和1："+cc+"   HEX: "+Integer.toHexString(cc));
		cc = cc & 0x00FF;
		MyLog.i("设置的校验和："+cc+"   HEX: "+Integer.toHexString(cc));
		return cc;
	}
	
	/**
	 * 计算应急data数据 的校验和
	 * @param command
	 * @param type
	 * @return
	 */
	private static int getEmergencyCheckSum(int command,int type){
		// Not masked here; get8bitWave then sends only the low 8 bits, so type 1 gives 155+1+13 =
		// 169, sent as 0xA9.
		int c = command+ type+STOP_CODE;
		MyLog.i("应急校验和： "+c+"   HEX: "+Integer.toHexString(c));
		return c;
	}
	
	/**
	 * 计算数据低8位与高8位（各自作为数值）之和
	 * @param input
	 * @return
	 */
	private static int get16bitSum(int input){
		// Builds each byte LSB first, then reverses it to MSB first before parsing as base 2:
		// 0x1234 gives low 0x34 (52) and high 0x12 (18), returning 70.
		StringBuilder sbLow = new StringBuilder(); 
        StringBuilder sbHight = new StringBuilder(); 
        
		int i;
		for (i = 0; i < 8; i++) {
		        if(((input>>i)&1)==1)
		        	sbLow.append("1");
		        else
		        	sbLow.append("0");
		}
		int low = Integer.parseInt(sbLow.reverse().toString(),2);
		// j starts where the first loop stopped, at 8, so this loop reads bits 8 to 15.
		for (int j = i; j < 16; j++) {
		        if(((input>>j)&1)==1)
		        	sbHight.append("1");
		        else
		        	sbHight.append("0");
		        
		}
		int hight = Integer.parseInt(sbHight.reverse().toString(),2);
		
		return (low+hight);
	}
	
	
	
	
	

}
