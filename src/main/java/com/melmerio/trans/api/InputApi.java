/*
 * Reads keyboard input into a length-prefixed byte buffer. It draws a styled text box, waits for a
 * key, and on Enter (125) fetches the box's text and checks it against the mode's length rules.
 * Both overloads follow the same steps. The first clamps only a negative start row and passes
 * linesFlag through; the second resets any start row outside 0 to 3 to 0 and always draws without
 * lines. Input that fails a check loops back to redraw the box and wait again, so the loop ends on
 * Enter with accepted text or on any other key.
 */
package com.melmerio.trans.api;

import com.melmerio.trans.api.constants.Config;
import com.melmerio.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;

/**
 * 输入操作
 *
 */
public class InputApi {

	
	/**
	 * 键盘获取输入字符串
	 * 
	 * @param mode
	 *            模式 参数值 描述 (模式1 模式2 模式3 可以组合使用) 模式1 0x0000 无定义 0x0001
	 *            无定义 0x0002 有提示行 0x0004 有索引行 0x0008 默认为可编辑状态 0x0010 有Cancel按键 0x0020
	 *            以下除外的数字输入 0x0040 按键金额方式输入，开头第一个字符将视为数字 0x0080 密码输入 模式2 0x0100
	 *            金额输入方式 0x0200 过滤空格（0x20） 0x0400 不过滤空格（0x20） 0x0800 过滤逗号（有的系统逗号显示不出来）
	 *            0x1000 不过滤逗号 模式3 0x2000 大于X位而小于Y位 0x4000 大于X或等于X位而小于或等于Y位 0x8000
	 *            可等于0位 0x0FFF 以上参数的综合使用
	 * @param Min
	 *            最小长度
	 * @param Max
	 *            最大长度
	 * @param outBuf
	 *            输入缓冲数据
	 * @param TimeOut
	 *            超时时间
	 * @param StartRow
	 *            起始行数，负数时按0处理
	 * @param EndRow
	 *            预留
	 * @param howstr
	 *            预留
	 * @return 返回结果 1：参数错误，125：成功，其他：按键返回值
	 */
	public static int GetScanfEx_Api(int mode, int Min, int Max,
			byte[] outBuf, int TimeOut, int StartRow, int EndRow,
			int howstr,int defMode,boolean linesFlag) {
		int ret;
		// outBuf needs Max + 2 bytes: one for the length prefix, up to Max for the text and one
		// for the terminator; for example, Max 6 needs at least 8.
		if (StartRow > EndRow || Min > Max|| outBuf.length < (Max + 2)) {
			return 1;
		}
		
		// Later checks win when several bits are set, so mode 0xC8 ends with AMT_STYLE; with none
		// of these bits set, the caller's defMode is kept.
		if((mode&0x08)>0) defMode=Config.TEXT_STYLE;
		if((mode&0x80)>0) defMode=Config.PASS_STYLE;
		if((mode&0x40)>0) defMode=Config.AMT_STYLE;
		//只有默认输入
		if(mode==0){
			// mode 0 draws no box and returns the raw key value from WaitKey_Api.
			ret = KeyApi.WaitKey_Api(TimeOut);
			return ret;
		}
		while (true) {
			// Only negative rows are corrected; larger rows are drawn as given.
			if(StartRow<0){
				StartRow=0;
			}
			// Number, password and text boxes are 300 wide, while IP and amount boxes are 320; a
			// defMode matching none of these styles draws nothing but still waits for a key.
			if(defMode==Config.NUMBER_STYLE){
				Log.writeLog("=============DrawRect_Api==============");
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.NUMBER_STYLE, 8, linesFlag);
			}else if(defMode==Config.PASS_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.PASS_STYLE, 8, linesFlag);
			}else if(defMode==Config.TEXT_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.TEXT_STYLE, 8, linesFlag);
			}else if(defMode==Config.IP_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 320, Config.textBoxHeight, Max, Min, Config.IP_STYLE, 8, linesFlag);
			}else if(defMode==Config.AMT_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 320, Config.textBoxHeight, Max, Min, Config.AMT_STYLE, 8, linesFlag);
			}
			ret = KeyApi.WaitKey_Api(TimeOut);
			if (ret == 125) { // ENTER
				String Input = AppContext.EventCall.getLastTextBoxValue();
				int strLen=Input.length();
				byte[] EditBuf = CommonConvert.StringToBytes(Input);
				int EditLen = ByteUtils.strlen(EditBuf);
				
				// EditLen is the byte length up to the first zero byte; text that would not fit in
				// outBuf is not stored, and the box is shown again.
				if (EditLen > outBuf.length - 2) {
					continue;
				}
				// outBuf is filled as length, bytes, zero before any validation. For example,
				// "1234" gives 4, the four bytes, then 0 at index 5. A rejected entry therefore
				// still leaves its bytes here.
				outBuf[0] = (byte) (EditLen);
				ByteUtils.memcpy(outBuf, 1, EditBuf, 0, EditLen);
				outBuf[EditLen + 1] = '\0';
				
				if ((mode & 0x8000) <= 0) { // 固定格式前几个参数
					if(mode==Config.IP_STYLE){
						String[] info = Input.split("\\.");
						if(info.length<4)
							continue;
					}else {
						// strLen counts chars of the String, while EditLen counts converted bytes.
						if (strLen < Min || strLen > Max) {
							continue;
						}
					}
					
					return 125;
				} else { // 模式三特殊情况
					// With Min 0 and Max 6, empty input returns 125, "12" loops again and "1234"
					// returns 125.
					if (Min == 0 && EditLen < 4 && EditLen != 0) // 最小长度为0时，非空输入不得少于4个字符
					{
						continue;
					}
					if (EditLen > Max) {
						continue;
					}
					if (EditLen >= Min && EditLen <= Max) {
						return 125;
					} else {
						continue;
					}

				}
			}
			// Any key other than 125 ends the call with that key value.
			return ret;
		}
	}
	
	public static int GetScanfEx_Api(int mode, int Min, int Max,
			byte[] outBuf, int TimeOut, int StartRow, int EndRow,
			int howstr,int defMode) {
		int ret;
		if (StartRow > EndRow || Min > Max|| outBuf.length < (Max + 2)) {
			return 1;
		}
		
		if((mode&0x08)>0) defMode=Config.TEXT_STYLE;
		if((mode&0x80)>0) defMode=Config.PASS_STYLE;
		if((mode&0x40)>0) defMode=Config.AMT_STYLE;
		//只有默认输入
		if(mode==0){
			ret = KeyApi.WaitKey_Api(TimeOut);
			return ret;
		}
		while (true) {
			// Rows 0 to 3 are kept and any other row becomes 0; for example, 5 is drawn at row 0.
			if(StartRow<=3&&StartRow>=0){
				
			}else{
				StartRow=0;
			}
			if(defMode==Config.NUMBER_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.NUMBER_STYLE, 8, false);
			}else if(defMode==Config.PASS_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.PASS_STYLE, 8, false);
			}else if(defMode==Config.TEXT_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 300, Config.textBoxHeight, Max, Min, Config.TEXT_STYLE, 8, false);
			}else if(defMode==Config.IP_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 320, Config.textBoxHeight, Max, Min, Config.IP_STYLE, 8, false);
			}else if(defMode==Config.AMT_STYLE){
				LcdApi.DrawRect_Api(StartRow, 0, 320, Config.textBoxHeight, Max, Min, Config.AMT_STYLE, 8, false);
			}
			ret = KeyApi.WaitKey_Api(TimeOut);
			if (ret == 125) { // ENTER
				String Input = AppContext.EventCall.getLastTextBoxValue();
				byte[] EditBuf = CommonConvert.StringToBytes(Input);
				int strLen=Input.length();
				int EditLen = ByteUtils.strlen(EditBuf);
				if (EditLen > outBuf.length - 2) {
					continue;
				}
				outBuf[0] = (byte) (EditLen);
				ByteUtils.memcpy(outBuf, 1, EditBuf, 0, EditLen);
				outBuf[EditLen + 1] = '\0';
				
				if ((mode & 0x8000) <= 0) { // 固定格式前几个参数
					if(mode==Config.IP_STYLE){
						String[] info = Input.split("\\.");
						if(info.length<4)
							continue;
					}else {
						if (strLen < Min || strLen > Max) {
							continue;
						}
					}
					
					return 125;
				} else { // 模式三特殊情况
					if (Min == 0 && EditLen < 4 && EditLen != 0) // 最小长度为0时，非空输入不得少于4个字符
					{
						continue;
					}
					if (EditLen > Max) {
						continue;
					}
					if (EditLen >= Min && EditLen <= Max) {
						return 125;
					} else {
						continue;
					}

				}
			}
			return ret;
		}
	}
	
}
