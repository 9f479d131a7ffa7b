/*
 * Sends signature-pad commands to the terminal and decodes the replies, one static method per
 * command. Each method builds a request in a fresh buffer through PackageUtils: a start byte, a
 * two-byte length, a two-byte command code, the parameters, a one-byte gap and the byte written by
 * addEnd. It exchanges the request with TranProc.MposSendRecvPacket and then reads reply fields in
 * order. The first parsed integer is the method's result, and any further output is copied into
 * caller-supplied arrays only when that result is 0. Exceptions are printed and become -1, or are
 * dropped in the void method.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct._RECT;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * 电子签名
 */
public class SignApi {


    /**
     * 功能说明：签名板校准
     * @return   执行结果
     *  返回值：
     *                     执行结果          结果代码
     *                     成功              0
     */
    public static int SPadCal_Api (){
        try{

            // The whole frame must fit in these 1024 bytes; with no parameters it is 7 bytes long
            // (index goes 0, 3, 5, 6, 7).
            byte[] data = new byte[1024];
            byte[] RecvBuf = new byte[1024];
            int index = 0;
            int ret = 0;

            PackageUtils.addStart(data);
            // 起始符之后预留2字节长度域
            index+= 1 + 2;
            PackageUtils.addCmd(data,360,index);
            index+= 2;
            // The length written at offset 1 counts from the command code through the one-byte gap
            // that follows. Here index is 5, so 5 - 1 - 2 + 1 = 3: the two command bytes plus the
            // gap, without the end byte.
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            // A non-positive exchange result is returned unchanged, so callers see the transport's
            // code instead of a device result.
            ret = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
            if(ret <= 0)
                return ret;
            // Offset 5 matches the start byte, two length bytes and two command bytes that
            // requests carry, so parsing starts at the reply's first parameter.
            RecvBuf = ByteUtils.subBytes(RecvBuf,5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }


    /**
     * 功能说明：打开签名板
     * @param
     *  SPadPort    设备串口
     *  Baud        波特率
     * @return   执行结果
     * 返回值：
     *                     执行结果          结果代码
     *                         成功          0
     */
    public static int SPadOpen_Api (int SPadPort,int Baud){
        try{

            byte[] data = new byte[1024];
            byte[] RecvBuf = new byte[1024];
            int index = 0;
            int ret = 0;

            PackageUtils.addStart(data);
            index+= 1 + 2;
            PackageUtils.addCmd(data,361,index);
            index+= 2;
            // The two values carry no tags, so the device receives them in this order: port first,
            // then baud.
            index+= PackageUtils.addParam(data,SPadPort,index);
            index+= PackageUtils.addParam(data,Baud,index);
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            ret = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
            if(ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf,5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }

    /**
     * 功能说明：关闭签名板
     * @param
     *无输入参数
     * @return   执行结果
     *返回值：
     *                      执行结果         结果代码
     *                      成功              0
     *                      失败             非零
     */
    public static int SPadClose_Api (){
        try{

            byte[] data = new byte[1024];
            byte[] RecvBuf = new byte[1024];
            int index = 0;
            int ret = 0;

            PackageUtils.addStart(data);
            index+= 1 + 2;
            PackageUtils.addCmd(data,362,index);
            index+= 2;
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            ret = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
            if(ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf,5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            return ret;

        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }

    /**
     * 功能说明：获取签名板信息
     * @param
     *SPadInforOut    签名板信息
     *                输出： InforLen  返回接收信息长度
     *返回值：
     *                执行结果             结果代码
     *                成功                   0
     * @return   执行结果
     */
    public static int SPadStatus_Api (byte[] SPadInforOut,int[] InforLen){
        try{

            byte[] data = new byte[1024];
            byte[] RecvBuf = new byte[1024];
            int index = 0;
            int ret = 0;
            byte []out;

            PackageUtils.addStart(data);
            index+= 1 + 2;
            PackageUtils.addCmd(data,363,index);
            index+= 2;
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            ret = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
            if(ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf,5);
            // Successive parse calls on the same buffer return successive fields. The calls must
            // therefore follow the reply layout: result, then length, then that many bytes.
            ret = PackageUtils.parseParamInt(RecvBuf);
            if(ret == 0){
                // The device-reported length is stored in InforLen[0] and also used as the copy
                // count, so SPadInforOut must hold at least that many bytes.
                InforLen[0] = PackageUtils.parseParamInt(RecvBuf);
                out = PackageUtils.parseParamBytesFixed(RecvBuf,InforLen[0]);
                ByteUtils.memcpy(SPadInforOut,out,InforLen[0]);
            }
            return ret;

        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }

    /**
     * 功能说明：等待签购签名
     * @param
     *SignCode         签名码
     *SignCodeLen      签名码长度
     *                 输入： TimeOuts  超时时间
     *pDestData返回签名数据
     *返回值：
     *                  执行结果         结果代码
     *                    成功              0
     */
    public static int SPadMakeSign_Api (byte[] SignCode,byte SignCodeLen,byte[] pDestData,byte TimeOuts){
        try{

            byte[] data = new byte[1024];
            // This receive buffer is six times the size of the others because this reply carries
            // the signature data itself.
            byte[] RecvBuf = new byte[1024*6];
            int index = 0;
            int ret = 0;
            int slen;
            byte []out;

            PackageUtils.addStart(data);
            index+= 1 + 2;
            PackageUtils.addCmd(data,364,index);
            index+= 2;
            // SignCodeLen is sent as a byte and also limits how many bytes of SignCode are packed,
            // so SignCode needs at least that many bytes. TimeOuts follows as a byte.
            index+= PackageUtils.addParam(data,SignCodeLen,index);
            index+= PackageUtils.addParamFixed(data,SignCode,index,SignCodeLen);
            index+= PackageUtils.addParam(data,TimeOuts,index);
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            ret = TranProc.MposSendRecvPacket(data,index,RecvBuf,120);
            if(ret <= 0)
                return ret;
            RecvBuf = ByteUtils.subBytes(RecvBuf,5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            if(ret == 0){
                // The copy length comes from the reply, not from pDestData's size, so pDestData
                // must be large enough for whatever the device returns.
                slen = PackageUtils.parseParamInt(RecvBuf);
                out = PackageUtils.parseParamBytesFixed(RecvBuf,slen);
                ByteUtils.memcpy(pDestData,out,slen);
            }
            return ret;

        }catch (Exception e){
            System.out.println(e);
            return -1;
        }
    }

    /**
     * 功能说明：设置签名区域Rect
     * @param
     *rect         区域数组（5个）
     *SignTitle    签名按钮文本
     *CanCleTitle  取消按钮文本
     *ClearTitle   清除按钮文本
     *EnterTitle   确定按钮文本
     */
    public static void SPadSetRECT_Api (_RECT[] rect, String SignTitle, String CanCleTitle, String ClearTitle, String EnterTitle){
        try{

            byte[] data = new byte[1024];
            byte[] RecvBuf = new byte[1024];
            int index = 0;

            PackageUtils.addStart(data);
            index+= 1 + 2;
            PackageUtils.addCmd(data,365,index);
            index+= 2;
            // Exactly five rectangles are packed, each _RECT.size() bytes long. An array with
            // fewer than five elements throws, and the method only prints the exception.
            index+= PackageUtils.addParamFixed(data,rect[0].toBytes(),index,_RECT.size());
            index+= PackageUtils.addParamFixed(data,rect[1].toBytes(),index,_RECT.size());
            index+= PackageUtils.addParamFixed(data,rect[2].toBytes(),index,_RECT.size());
            index+= PackageUtils.addParamFixed(data,rect[3].toBytes(),index,_RECT.size());
            index+= PackageUtils.addParamFixed(data,rect[4].toBytes(),index,_RECT.size());
            // Each title is a 4-byte length followed by that many bytes of the converted text, so
            // both use the byte count of the converted text. The whole frame must fit in
            // 1024 bytes or packing throws.
            index+= PackageUtils.addParamFixed(data, CommonConvert.intToBytes(CommonConvert.StringToBytes(SignTitle).length),index,4);
            index+= PackageUtils.addParamFixed(data,CommonConvert.StringToBytes(SignTitle),index,CommonConvert.StringToBytes(SignTitle).length);
            index+= PackageUtils.addParamFixed(data, CommonConvert.intToBytes(CommonConvert.StringToBytes(CanCleTitle).length),index,4);
            index+= PackageUtils.addParamFixed(data,CommonConvert.StringToBytes(CanCleTitle),index,CommonConvert.StringToBytes(CanCleTitle).length);
            index+= PackageUtils.addParamFixed(data, CommonConvert.intToBytes(CommonConvert.StringToBytes(ClearTitle).length),index,4);
            index+= PackageUtils.addParamFixed(data,CommonConvert.StringToBytes(ClearTitle),index,CommonConvert.StringToBytes(ClearTitle).length);
            index+= PackageUtils.addParamFixed(data, CommonConvert.intToBytes(CommonConvert.StringToBytes(EnterTitle).length),index,4);
            index+= PackageUtils.addParamFixed(data,CommonConvert.StringToBytes(EnterTitle),index,CommonConvert.StringToBytes(EnterTitle).length);
            PackageUtils.addLen(data,1,index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data,index);
            index++;
            // The reply is ignored and nothing is returned, so callers cannot tell whether the
            // device accepted the layout.
            TranProc.MposSendRecvPacket(data,index,RecvBuf,120);

        }catch (Exception e){
            System.out.println(e);
        }
    }



}
