package com.melmerio.trans.api;

import com.melmerio.trans.api.struct.BthConfig;
import com.melmerio.trans.api.struct.BthConnectInf;

/**
 * The only state here is OpenFlag, set by BthOpen_Api and cleared by BthClose_Api.
 */
public class BthApi {
	private static int OpenFlag = 0;
    
    /**
     * @title : Open Bluetooth module
     * @param : none
     * @return : 0 :Successed  Other:Failed
     */
    public static int BthOpen_Api()
    {
    	int Ret = 0;
		// Opening twice returns 0 again; Ret is never changed, so this always returns 0.
		if(OpenFlag == 1)return 0;
		if(Ret == 0)
		{
			OpenFlag = 1;
			return 0;
		}
    	return -1;
    }
    
    
    /**
     * @Title :  Close Bluetooth module
     * @param : none
     * @return : 0 :Successed  Other:Failed
     */
    public static int BthClose_Api()
    {
    	int Ret = 0;
		if(Ret == 0)
		{
			OpenFlag = 0;
			return 0;
		}
    	return -1;
    }
    
    /**
     * @title : Get bluetooth module parameters
     * @param : BthCfg struct
     * @return : 0 :Successed  Other:Failed
     */
    public static int BthGetConfig_Api(BthConfig pCfgOut)
    {
    	// reRet stays 0, so this always returns 0 and pCfgOut is not filled.
    	int reRet = 0;
    	if(reRet == 0)
    	{
    		return 0;
    	}
    	else if(reRet == 1)
    	{
    		return -1; 
    	}
    	else if(reRet == 2)	//设备列表已满
    	{
    		return -2; 
    	}
    	else if(reRet == 4)	//已打开蓝牙但设备列表为空
    	{
    		return -3; 
    	}
    	else if(reRet == 3)	//定型了不能关闭蓝牙设置
    	{
    		return -4; 
    	}
		else if(reRet == 5)	//写保存失败
		{
			return -5;
		}
		else if(reRet == 6)	//设备自行搜索
		{
			return -6;
		}
    	return -7;
    }
    
    /**
     * @title : Set up bluetooth modules
     * @param :BthCfg struct
     * @return : 0 :Successed  Other:Failed
     */
    public static int BthSetConfig_Api(BthConfig pCfgIn)
    {
    	int reRet = 0;
		// Null input returns 0xEE; any other input returns 0.
		if(pCfgIn == null)
		{
			return 0xEE;	//参数无效
		}
    	if(reRet == 0)
    	{
    		return 0;
    	}
    	else if(reRet == 1)
    	{
    		return -1; 
    	}
    	else if(reRet == 2)	//定型后不能修改蓝牙设置
    	{
    		return -2; 
    	}
		else
		{
			return -4;	//写入失败
		}
    }

    
    /**
     * @title : Check if it exist bluetooth connected.
     * @param : BthConninfStruct
     * @return : 0 exist, 1 not exist
     */
    public static int BthCheck_Api(BthConnectInf connectInfOut)
    {
    	// Returns 0 once BthOpen_Api has run and 1 before it or after BthClose_Api; connectInfOut is not filled.
    	if(OpenFlag == 1)
    	{
    		return 0;
    	}
    	else
    	{
    		return 1;
    	}
    }
    
    /**
     * @title: Send bluetooth data
     * @param :
     *   buf:data to send
     *   len:data length
     * @return 0 send success. -1 send failure
     */
    public static int BthSendData_Api(byte[] buf,int len)
    {
    	int slen = 0;

    	// Returns 0 only when len is 0; buf is not sent.
    	if(slen == len)
    	{
    		return 0;
    	}
    	else
    	{
    		return -1;
    	}
    }
    
    /**
     * @title: Receive Bluetooth data
     * @param :
     *   buf:receive buffer
     *   len:buffer length
     *   ms:timeout
     * @return : received data length
     */
    public static int BthRecvData_Api(byte[] buf,int len,int ms)
    {
    	// Always returns 0 and leaves buf untouched.
    	int RetLen = 0;
    	if(buf != null)
    	{
    		int length = buf.length;
    	}
    	return RetLen;
    }

    /**
     * @title : Clear Bluetooth buffer
     * @param : none
     * @return : 0 :Success Other:Failed
     */
    public static int BthClrBuffer_Api()
    {
    	int Ret = 0;
		while(Ret > 0)
		{
		}
		return Ret;
    }

    /**
     * @title : Close Bluetooth connection
     * @param : none
     * @return : 0 :Success Other:Failed
     */
    public static int BthDisconnect_Api()
    {
    	int Ret = 0;

    	if(Ret == 0)
    	{
    		BthClrBuffer_Api();
    	}
    	else
    	{
    		return -1;
    	}
		return 0;
    }


}
