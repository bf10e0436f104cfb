/*
 * Plain holder for one light's settings: a name, a light-type code, full and standby brightness, a
 * time value and two flags, read and written through getters and setters. Two extra getters turn
 * the type code and the permanently-on flag into one-letter strings.
 */
package com.zalralix.ir.enlighten.domain;

public class IRDevice {
	private String name;
	private int lightType;
	private int fullLight;
	private int standbyLight;
	private int time;
	private boolean isOpenSensor;
	private boolean isPermentlyOn;
	
	public int getLightType() {
		return lightType;
	}
	public void setLightType(int lightType) {
		this.lightType = lightType;
	}
	public int getFullLight() {
		return fullLight;
	}
	public void setFullLight(int fullLight) {
		this.fullLight = fullLight;
	}
	public int getStandbyLight() {
		return standbyLight;
	}
	public void setStandbyLight(int standbyLight) {
		this.standbyLight = standbyLight;
	}
	public int getTime() {
		return time;
	}
	public void setTime(int time) {
		this.time = time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isOpenSensor() {
		return isOpenSensor;
	}
	public void setOpenSensor(boolean isOpenSensor) {
		this.isOpenSensor = isOpenSensor;
	}
	public boolean isPermentlyOn() {
		return isPermentlyOn;
	}
	public void setPermentlyOn(boolean isPermentlyOn) {
		this.isPermentlyOn = isPermentlyOn;
	}
	public String GetPermentlyOn(){
		return isPermentlyOn?"Y":"N";
	}
	
	/**
	 * Only type code 1 maps to "C"; every other value, including 0 and negative codes, maps to
	 * "W".
	 */
	public String getLightTypeStr(){
		
		return (getLightType()==1?"C":"W");
	}
	

}
