package com.melmerio.trans.api.struct;

/**
 * Time of day for SystemApi.SetTime_Api / GetTime_Api: hour 0..23, minute and second 0..59.
 */
public class TimeUser {

	private byte hour;
	private byte min;
	private byte sec;

	public byte getHour() {
		return hour;
	}

	public void setHour(byte hour) {
		this.hour = hour;
	}

	public byte getMin() {
		return min;
	}

	public void setMin(byte min) {
		this.min = min;
	}

	public byte getSec() {
		return sec;
	}

	public void setSec(byte sec) {
		this.sec = sec;
	}
}
