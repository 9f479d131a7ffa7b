/*
 * Wraps numbered device commands in a framed byte packet, exchanges it through
 * TranProc.MposSendRecvPacket and decodes the reply. Every method builds the same frame: a start
 * byte, two reserved length bytes, a two-byte command number, optional parameters, one more byte
 * and an end marker. Replies are stripped of their first 5 bytes before the status int and any
 * output fields are read. The class holds no state: each call allocates its own 2048-byte buffers
 * and enforces no order between commands.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.RUPAY_APPLIST;
import com.melmerio.vm20sdk.struct.RUPAY_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

public class RupayApi {

    /**
     * Sends command 800 with no parameters and returns the byte field that follows a length int in
     * the reply; returns null on a transport result of 0 or less, a length of 0 or less, or any
     * exception.
     */
    public static byte[] RUPAY_GetVersion_Api()
    {
        try
        {
            // The request and reply buffers are fixed at 2048 bytes, so the whole frame,
            // parameters included, must fit in that space.
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            // Position 0 holds the start byte, which is why index moves to 1 right after it.
            PackageUtils.addStart(data);
            index+=1;
            // Positions 1 and 2 are skipped here and filled later by addLen, once the final
            // payload size is known.
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 800, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            // Leaves one byte between the payload and the end marker; this is the byte the +1 in
            // the length accounts for.
            index+=1; //长度需要主动+1
            // With no parameters the end marker lands at position 6 and index becomes 7, the total
            // frame size passed for sending.
            PackageUtils.addEnd(data, index);
            index+=1;
            // A result of 0 or less from the exchange is treated as failure before any reply byte
            // is read.
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return null;
            int len=5;
            //需要将接收到的RecvBuf 整体向前移动5位
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            // Reads the length of the version data; this method reads no separate status value
            // first.
            len = PackageUtils.parseParamInt(RecvBuf);
            if(len<= 0)
                return null;
            // Returns exactly len bytes taken after the length field.
            return PackageUtils.parseParamBytesFixed(RecvBuf, len);

        }
        catch(Exception ex)
        {
            // Every exception is printed and turned into null, so callers cannot tell a transport
            // error from a parse error.
            System.out.println(ex);
            return null;
        }
    }

    /**
     * Sends command 803 without parameters and returns the device status read from the reply, or
     * the transport result when it is 0 or less, or -1 on an exception.
     */
    public static int RUPAY_Init_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 803, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            // The int after the 5 skipped header bytes is the status returned to the caller.
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 805 with the two amounts and returns the device status, with the same failure
     * values as the other int-returning methods.
     */
    public static int RUPAY_PreProcess_Api(byte[] AuthAmt,byte[] CashBackAmt)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 805, index);
            index+=2;
            // Each amount is written as exactly 6 bytes; the index advances by whatever
            // addParamFixed reports, so later fields follow directly.
            index+=PackageUtils.addParamFixed(data,AuthAmt,index,6);
            index+=PackageUtils.addParamFixed(data,CashBackAmt,index,6);
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 806 carrying a transaction number and a serialized status structure, and
     * returns the device status.
     */
    public static int RUPAY_SelectApp_Api(long TransNo,COMMON_PPSE_STATUS PPSEStatus)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 806, index);
            index+=2;
            // The long is written by addParam, whose returned width moves index forward.
            index+=PackageUtils.addParam(data,TransNo,index);
            // The structure is serialized with toBytes and written at the width reported by its
            // own size().
            index+=PackageUtils.addParamFixed(data,PPSEStatus.toBytes(),index,PPSEStatus.size());
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 807 with no parameters and returns the device status.
     */
    public static int RUPAY_InitApp_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 807, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 808 with no parameters and returns the device status.
     */
    public static int RUPAY_ReadAppData_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 808, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 809 with no parameters and returns the device status.
     */
    public static int RUPAY_OfflineDataAuth_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 809, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 810 with no parameters and returns the device status.
     */
    public static int RUPAY_ProcRestrictions_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 810, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 811 and, when the status is 0, stores a second int from the reply in
     * pCvmType[0]; the caller must pass an array of at least one element.
     */
    public static int RUPAY_VerifyCardholder_Api(int[] pCvmType)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 811, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            // The output is read only on status 0, so on any other status, or when the exchange
            // fails, pCvmType keeps its old value.
            if(ret == 0)
            {
                pCvmType[0] = PackageUtils.parseParamInt(RecvBuf);
            }
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }

    }

    /**
     * Sends command 812 with no parameters and returns the device status.
     */
    public static int RUPAY_RiskManagement_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 812, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 813 and, on status 0, fills NeedOnline[0] and CanRemoveCard[0] from the next
     * two ints of the reply, in that order.
     */
    public static int RUPAY_TermActAnalyse_Api(int[] NeedOnline, int[] CanRemoveCard)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 813, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            // Both outputs are set only on status 0; on other statuses neither array is written.
            if(ret == 0)
            {
                NeedOnline[0] = PackageUtils.parseParamInt(RecvBuf);
                CanRemoveCard[0] = PackageUtils.parseParamInt(RecvBuf);
            }
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 814 with two length values and the auth data, and returns the device status.
     */
    public static int RUPAY_chkIf2ndTap_Api(int nScriptLen,int nAnthDataLen, byte[] pucAuthData)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 814, index);
            index+=2;
            // Only the number nScriptLen is sent; no script bytes go with it.
            index+=PackageUtils.addParam(data,nScriptLen,index);
            index+=PackageUtils.addParam(data,nAnthDataLen,index);
            // Exactly nAnthDataLen bytes of pucAuthData are written, so the array must hold at
            // least that many and the value sent just before it must match.
            index+=PackageUtils.addParamFixed(data,pucAuthData,index,nAnthDataLen);
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 815 with a result byte, a response code and three length-prefixed byte fields,
     * and returns the device status.
     */
    public static int RUPAY_Complete_Api(byte ucResult,byte[] RspCode,byte[] AuthCode,int AuthCodeLen,byte[] IAuthData,int IAuthDataLen,byte[] script,int ScriptLen)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 815, index);
            index+=2;
            // The single byte goes first, before the fixed 2-byte response code.
            index+=PackageUtils.addParam(data,ucResult,index);
            index+=PackageUtils.addParamFixed(data,RspCode,index,2);
            // Each variable field is written as its length followed by exactly that many bytes,
            // and the same pattern repeats for the issuer data and the script; a length of 0 sends
            // the length alone.
            index+=PackageUtils.addParam(data,AuthCodeLen,index);
            index+=PackageUtils.addParamFixed(data,AuthCode,index,AuthCodeLen);
            index+=PackageUtils.addParam(data,IAuthDataLen,index);
            index+=PackageUtils.addParamFixed(data,IAuthData,index,IAuthDataLen);
            index+=PackageUtils.addParam(data,ScriptLen,index);
            index+=PackageUtils.addParamFixed(data,script,index,ScriptLen);
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }

    }

    /**
     * Sends command 819 and fills tParam from the reply; it returns nothing, so failure is seen
     * only as tParam left unchanged.
     */
    public static void RUPAY_GetParam_Api(RUPAY_TERM_PARAM tParam)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 819, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            // On a transport result of 0 or less the method returns before tParam is touched.
            if (ret <= 0)
                return ;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            // No status int is read first here: the whole reply after the 5 header bytes goes to
            // toBean.
            tParam.toBean(RecvBuf);
            return ;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return ;
        }
    }

    /**
     * Sends command 820 with tParam serialized at its own size; the reply is received but never
     * read, so the caller gets no status.
     */
    public static void RUPAY_SetParam_Api(RUPAY_TERM_PARAM tParam)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 820, index);
            index+=2;
            index+=PackageUtils.addParamFixed(data,tParam.toBytes(),index,tParam.size());
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            // The exchange result is discarded, so a failed send looks the same as a successful
            // one.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            return ;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return ;
        }
    }

    /**
     * Sends command 821 with tParam serialized at its own size and ignores the reply in the same
     * way as RUPAY_SetParam_Api.
     */
    public static void RUPAY_SaveParam_Api(RUPAY_TERM_PARAM tParam)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 821, index);
            index+=2;
            // The structure's toBytes and size() decide the payload length, so both must stay in
            // step for the frame length to be right.
            index+=PackageUtils.addParamFixed(data,tParam.toBytes(),index,tParam.size());
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            return ;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return ;
        }
    }

    /**
     * Sends command 822 with the serialized App structure and returns the device status.
     */
    public static int RUPAY_AddApp_Api(RUPAY_APPLIST App)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 822, index);
            index+=2;
            // The payload width comes from App.size(), so a structure larger than the buffer space
            // left cannot be sent.
            index+=PackageUtils.addParamFixed(data,App.toBytes(),index,App.size());
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 823 with an index and, on status 0, fills APP from the reply; returns the
     * status, the transport result when it is 0 or less, or -1 on an exception.
     */
    public static int RUPAY_GetApp_Api(int Index,RUPAY_APPLIST APP)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 823, index);
            index+=2;
            // The index is the only parameter and is written by addParam.
            index+=PackageUtils.addParam(data,Index,index);
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            // Unlike RUPAY_GetParam_Api, a status int is read before decoding, and APP is decoded
            // from the same buffer only on status 0.
            if(ret == 0)
            {
                APP.toBean(RecvBuf);
            }
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 824 with an AID prefixed by its length and returns the device status.
     */
    public static int RUPAY_DelApp_Api(byte[] AID,int AidLen)
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 824, index);
            index+=2;
            // AidLen is sent first, then exactly AidLen bytes of AID, so the array must be at
            // least that long.
            index+=PackageUtils.addParam(data,AidLen,index);
            index+=PackageUtils.addParamFixed(data,AID,index,AidLen);
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
                return ret;
            int len=5;
            RecvBuf = ByteUtils.subBytes(RecvBuf,len);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return -1;
        }
    }

    /**
     * Sends command 825 with no parameters and reports nothing back: the reply is received but not
     * read.
     */
    public static void RUPAY_ClearApp_Api()
    {
        try
        {
            byte[] data= new byte[2048];
            byte[] RecvBuf= new byte[2048];
            int index=0;
            PackageUtils.addStart(data);
            index+=1;
            index+=2;
            //指令序号
            PackageUtils.addCmd(data, 825, index);
            index+=2;
            //长度+1
            PackageUtils.addLen(data, 1, index-1-2+1);
            index+=1; //长度需要主动+1
            PackageUtils.addEnd(data, index);
            index+=1;
            // The exchange result is discarded, so a failed send looks the same as a successful
            // one.
            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            return;

        }
        catch(Exception ex)
        {
            System.out.println(ex);
            return;
        }
    }
}
