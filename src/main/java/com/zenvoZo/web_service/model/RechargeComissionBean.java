/*
 * Holds one parsed commission and surcharge reply. Gson fills the three top-level fields from the
 * keys named in @SerializedName, and the nested DataBean carries the key/value pairs and two
 * flags. Nothing here computes anything: the getters and setters only read and write the stored
 * fields.
 */
package com.zenvoZo.web_service.model;

import com.google.gson.annotations.SerializedName;

public class RechargeComissionBean {

	@SerializedName("StatusCode")
	private String StatusCode;
	@SerializedName("Message")
	private String Message;
	@SerializedName("Data")
	private DataBean Data;

	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String StatusCode) {
		this.StatusCode = StatusCode;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public DataBean getData() {
		return Data;
	}

	public void setData(DataBean Data) {
		this.Data = Data;
	}

	/**
	 * Static nested, so Gson can create it on its own without an enclosing RechargeComissionBean.
	 * Its fields stay at 0, false or null when the matching JSON key is absent, which reads the
	 * same as a sent zero or false.
	 */
	public static class DataBean {
		@SerializedName("CommissionKey")
		private String CommissionKey;
		@SerializedName("CommissionValue")
		private double CommissionValue;
		@SerializedName("SurchargeKey")
		private String SurchargeKey;
		/**
		 * An int: a whole-number value such as 3 parses, but a fractional one such as 2.5 makes
		 * Gson's reader fail instead of truncating. CommissionValue, by contrast, is a double.
		 */
		@SerializedName("SurchargeValue")
		private int SurchargeValue;
		@SerializedName("IsFlat")
		private boolean IsFlat;
		@SerializedName("IsSurcharge")
		private boolean IsSurcharge;
		@SerializedName("Message")
		private String Message;

		public String getMessage() {
			return Message;
		}

		public void setMessage(String message) {
			this.Message = message;
		}

		public String getCommissionKey() {
			return CommissionKey;
		}

		public void setCommissionKey(String CommissionKey) {
			this.CommissionKey = CommissionKey;
		}

		public double getCommissionValue() {
			return CommissionValue;
		}

		public void setCommissionValue(double CommissionValue) {
			this.CommissionValue = CommissionValue;
		}

		public String getSurchargeKey() {
			return SurchargeKey;
		}

		public void setSurchargeKey(String SurchargeKey) {
			this.SurchargeKey = SurchargeKey;
		}

		public int getSurchargeValue() {
			return SurchargeValue;
		}

		public void setSurchargeValue(int SurchargeValue) {
			this.SurchargeValue = SurchargeValue;
		}

		public boolean isIsFlat() {
			return IsFlat;
		}

		public void setIsFlat(boolean IsFlat) {
			this.IsFlat = IsFlat;
		}

		public boolean isIsSurcharge() {
			return IsSurcharge;
		}

		public void setIsSurcharge(boolean IsSurcharge) {
			this.IsSurcharge = IsSurcharge;
		}
	}
}
