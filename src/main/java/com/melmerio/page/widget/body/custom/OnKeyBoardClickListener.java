package com.melmerio.page.widget.body.custom;

import android.view.View;

/**
 * Listener of the PIN pad view KeyBoard: each key with the current input, the input length after
 * each key, enter with the input, and cancel.
 */
public interface OnKeyBoardClickListener {

	void onKeyBoardClick(View view, String keyValue);

	void onEnter(String keyValue);

	void onCancel();

	void onKeyClick(int keyLen);
}
