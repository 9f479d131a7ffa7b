package com.melmerio.trans.api.struct;

/**
 * Password operation for IcApi.MemIccPwdProc_Api: check or modify, with the old and the new
 * password.
 */
public class MemCardPwd {

	private int checkOrModify;
	private byte[] oldPwd = new byte[8];
	private byte[] newPwd = new byte[8];

	public int getCheckOrModify() {
		return checkOrModify;
	}

	public byte[] getOldPwd() {
		return oldPwd;
	}

	public byte[] getNewPwd() {
		return newPwd;
	}
}
