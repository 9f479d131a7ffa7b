/*
 * Turns on-screen keyboard callbacks into KeyApi's polled key code. onEnter stores the entered
 * text and posts 125, and onCancel posts 123. KeyApi's Enter and Esc wait loops treat those two
 * codes as exit keys.
 */
package com.melmerio.trans.api;

import android.view.View;

import com.melmerio.page.widget.body.custom.OnKeyBoardClickListener;

public class KeyListener implements OnKeyBoardClickListener {
	public String KEYVALUE="";
	public void KeyListener(){
		KEYVALUE = "";
	}
	@Override
	public void onKeyBoardClick(View view, String keyValue) {
		KEYVALUE = keyValue;
	}
	public String getKeyValue() {
		return KEYVALUE;
	}
	@Override
	public void onEnter(String keyValue) {
		KEYVALUE = keyValue;
		KeyApi.SetKey_Api(125);
	}
	@Override
	public void onCancel() {
		KeyApi.SetKey_Api(123);
	}

	@Override
	public void onKeyClick(int keyLen) {

	}

}
