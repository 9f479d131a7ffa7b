package com.melmerio.page.widget.body.custom;

/**
 * The settings and actions of an on-screen PIN pad (implemented by KeyBoard): PIN length, message
 * and amount display, PIN boxes, enter, and the key listener.
 */
public interface IKeyBoard {

	void setKeyLen(int keyLen);

	void setDispMsg(String msg);

	void setDispAmount(boolean dispAmount);

	void setDispPwdBox(boolean showPwdBox);

	void setAmount(String amount);

	void enter();

	void setOnKeyBoardListener(OnKeyBoardClickListener listener);
}
