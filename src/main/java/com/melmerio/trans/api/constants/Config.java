package com.melmerio.trans.api.constants;

/**
 * Input box settings for LcdApi.DrawRect_Api and InputApi: the box height in pixels and the input
 * styles. NUMBER, TEXT, PASS and AMT match the defMode values InputApi maps to them (1, 8, 0x80,
 * 0x40); IP_STYLE lies outside the 16 mode bits so that it never matches a combination of them.
 */
public class Config {

	public static int textBoxHeight = 60;

	public static final int NUMBER_STYLE = 0x01;
	public static final int TEXT_STYLE = 0x08;
	public static final int AMT_STYLE = 0x40;
	public static final int PASS_STYLE = 0x80;
	public static final int IP_STYLE = 0x10000;
}
