package com.melmerio.base.interfaces;

/**
 * Implemented by the activity that hosts the terminal screen (SystemApi.SystemInit_Api registers
 * the context as AppContext.EventCall when it implements this): InputApi reads the text the user
 * typed into the last input box, and prompts are handed over for display.
 */
public interface EventCallback {

	/** The text currently in the input box that LcdApi.DrawRect_Api opened last. */
	String getLastTextBoxValue();

	/** Shows a message to the user. */
	void sendMessage(String msg);
}
