package com.melmerio.trans.api;

public class KeyApi {
	public static volatile int KEYCODE=0;

	/**************************************
	 * INT32 KBFlush  ( void )
	 * 功能说明：清除键盘BUFFER
	 * 参数说明：
	 * 输入参数: 无
	 * 输出参数: 无
	 * 返回数值: 无
	 * ***********************************/
	public static void KBFlush_Api()
	{
		KEYCODE=0;
	}
	/**************************************
	 * 键值转换
	 */
	private static int KeyValueSwitch(char k){
		switch(k){
			case '\b': k = 27;break;
			case '\u000b': k = 5;break;
			case '\u0014': k = 20;break;
			case '\u0015': k = 24;break;
			case '\u001c': k = 13;break;
			case '*': k = 42;break;
			case ':': k = 35;break;
			case '<': k = 6;break;
			case 'g': k = 10;break;
			case 'l': k = 11;break;
			case 'q': k = 2;break;
			case 'u': k = 8;break;
			case 'w': k = 12;break;
			case 'y': k = 3;break;
			case '\u0081': k = 16;break;
			case '\u0089': k = 1;break;
			case '\u008a': k = 9;break;
			case '\u008b': k = 21;break;
			case '\u008d': k = 25;break;
			case '\u008f': k = 4;break;
			case '\u00e6': k = 7;break;
			case '\u00e8': k = 13;break;
		}
		return k;
	}
	/**************************************
	 * INT32 GetKey ( void )
	 * 功能说明：获取KEYBUFFER其中的一个键值
	 * 参数说明：
	 * 输入参数: 无
	 * 输出参数: 无
	 * 返回数值:=0没有按键
	 * ***********************************/
	public static synchronized int GetKey_Api()
	{
		int TempKey = KEYCODE;    //先接受返回值
		if(0!=TempKey)
			KBFlush_Api();           //有按键时清除键值
		return TempKey;
	}

	public  static synchronized void  SetKey_Api(int key){
		KEYCODE=key;
	}

	public static void TipAndWaitEx_Api(String fmt){
		LcdApi.ScrDisp_Api(0, 0, fmt, 0);
		WaitAnyKey_Api(10);
	}
	/**************************************
	 * INT32 WaitKey ( void )
	 * 功能说明：等待一个按键输入
	 * 参数说明：
	 * 输入参数: 无
	 * 输出参数: 无
	 * 返回数值: 键值
	 * ***********************************/
	public static int WaitKey_Api(){
		int iKey;

		KBFlush_Api();
		while(true)
		{
			iKey = GetKey_Api();
			if(0!=iKey) return iKey;
			sleep();
		}
	}
/**************************************
 * INT32 WaitAnyKey ( INT32 iTimeOut )
 * 功能说明：等待一个按键输入，超时返回
 * 参数说明：
 * 输入参数: iTimeOut 超时时间(秒)
 * 输出参数: 无
 * 返回数值: 键值，超时返回-2
 * ***********************************/
public static int WaitAnyKey_Api(int iTimeOut){
	int iKey;
	int iTimer;
	int iRet=-2;

	iTimer = SystemApi.TimerSet_Api();
	KBFlush_Api();
	while(true)
	{
		iKey = GetKey_Api();
		if (0 != iKey) return iKey;
		iRet = SystemApi.TimerCheck_Api(iTimer, iTimeOut * 1000);
		if (1 == iRet) return -2;
		sleep();
	}
}

	private static void sleep(){
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**************************************
	 * INT32 WaitEnterAndEscKey(INT32 TimeOut)
	 * 功能说明：等待取消或者回车退出
	 * 参数说明：
	 * 输入参数: TimeOut 超时时间
	 * 输出参数: 无
	 * 返回数值: 键值
	 * ***********************************/
	public static int WaitEnterAndEscKey_Api(int TimeOut){
		int iKey;
		int iRet=-2;
		int iTimer = SystemApi.TimerSet_Api();
		KBFlush_Api();
		while(true)
		{
			iKey = GetKey_Api();
			if((123==iKey)||(125==iKey)) {
				return iKey;

			}
			iRet = SystemApi.TimerCheck_Api(iTimer, TimeOut * 1000);
			if(1==iRet)
				return -2;
			sleep();
		}
	}

	/**************************************
	 * INT32 WaitKey ( INT32 TimeOut )
	 * 功能说明：等待取消或者回车，超时(TimeOut)返回，有其他按键时重置计时
	 * 参数说明：
	 * 输入参数: TimeOut 超时时间
	 * 输出参数: 无
	 * 返回数值: 键值，超时返回-2
	 * ***********************************/
	public static int WaitKey_Api(int TimeOut){
		int iKey;
		int iTimer;
		int iRet=-2;

		iTimer = SystemApi.TimerSet_Api();
		KBFlush_Api();
		while(true)
		{
			iKey = GetKey_Api();
			if((123==iKey)||(125==iKey))
				return iKey;
			iRet = SystemApi.TimerCheck_Api(iTimer, TimeOut * 1000);
			if(1==iRet)
				return -2;
			if(0!=iKey) iTimer = SystemApi.TimerSet_Api();
			sleep();
		}
	}
}
