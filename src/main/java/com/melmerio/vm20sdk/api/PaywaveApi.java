/*
 * Runs each PayWave kernel operation on a connected card reader as one request–reply exchange,
 * with command codes 320 to 342. Every method builds a frame in a new 2048-byte buffer: a start
 * marker, two length bytes, two command bytes, the parameters, one skipped byte position and then
 * the check byte. It passes the frame to TranProc.MposSendRecvPacket, strips the five-byte reply
 * header and parses the reply with PackageUtils. The methods share no state, and each one
 * allocates its own buffers. Results come back as an int status, a byte array, one-element int
 * arrays or filled structure objects, and a caught exception is printed and turned into -1, null
 * or a silent return.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.COMMON_PPSE_STATUS;
import com.melmerio.vm20sdk.struct.PAYWAVE_APPLIST;
import com.melmerio.vm20sdk.struct.PAYWAVE_PID_PARAM;
import com.melmerio.vm20sdk.struct.PAYWAVE_TERM_PARAM;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * All members are static and every call builds its frame from local buffers, so nothing carries
 * over from one command to the next inside this class.
 */
public class PaywaveApi {
    public static final int PAYWAVE_PATH_QVSDC = 1;
    public static final int PAYWAVE_PATH_MSD = 2;

    public static final int PAYWAVE_CVM_NO_CVM = 0;
    public static final int PAYWAVE_CVM_SIGNATURE = 1;
    public static final int PAYWAVE_CVM_ONLINE_PIN = 2;

    /**
     * 获取Paywave版本号
     * @return 版本号
     */
    public static byte[] PayWave_GetVersion_Api() {
        // Command code 320 goes into the two bytes after the length field. The reply's first
        // parameter is a byte count, and that many following bytes are returned.
        int cmd = 320;
        try {
            // data holds the outgoing frame. RecvBuf receives the reply and is later replaced by
            // the part of it that follows the header.
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            // Positions 1 and 2 are skipped here because the length is only known once the
            // parameters are written; addLen is called later with position 1 to fill them.
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            // index is 5 at this point: one start byte, two length bytes and two command bytes.
            index += 2;

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            // Skips one byte position between the parameters and the check byte; the length value
            // above counts it.
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            // Sends the first index bytes and passes 120 as the timeout argument. A result of 0 or
            // less is treated as having no usable reply.
            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                // This method signals failure with null, unlike the int-returning commands, which
                // hand back the transport result itself.
                return null;
            }

            //返回数据
            len = 1 + 2 + 2;
            // The reply begins with the same layout as the request: one start byte, two length
            // bytes and two command bytes, 5 in total. They are dropped before any field is
            // parsed.
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);

            int templen = PackageUtils.parseParamInt(RecvBuf);
            // Returns exactly templen bytes, taken after the length prefix.
            return PackageUtils.parseParamBytesFixed(RecvBuf, templen);

        } catch (Exception ex) {
            // Exceptions from packing or parsing are only printed, and control falls through to
            // return null.
            System.out.println(ex);
        }
        return null;
    }

    /**
     * PayWave初始化
     * @return
     */
    public static int PayWave_Init_Api() {
        // No parameters are sent, and the first int field of the reply is returned as the status.
        int cmd = 321;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                // The transport result is returned unchanged, so a transport result of 0 reaches
                // the caller as 0, the same number a status of 0 would give.
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        // -1 is reached only after a caught exception.
        return -1;
    }

    /**
     * 交易预处理
     * @param AuthAmt
     * @param CashBackAmt
     * @return
     */
    public static int PayWave_PreProcess_Api(byte[] AuthAmt, byte[] CashBackAmt) {
        // Sends two amounts, each as a fixed 6-byte parameter. The reply carries only a status.
        int cmd = 322;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            // addParamFixed returns the number of bytes it wrote, and that advances index. The
            // field width is 6 whatever the length of AuthAmt is.
            index += PackageUtils.addParamFixed(data, AuthAmt, index, 6);
            // CashBackAmt follows in the same 6-byte form, so the authorised amount always comes
            // first in the frame.
            index += PackageUtils.addParamFixed(data, CashBackAmt, index, 6);

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }


    /**
     * 选择Paywave APP
     * @param PPSEStatus
     * @return
     */
    public static int PayWave_SelectApp_Api(COMMON_PPSE_STATUS PPSEStatus) {
        // The COMMON_PPSE_STATUS structure is serialised with toBytes and sent as a single
        // parameter whose width comes from its own size().
        int cmd = 323;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            // toBytes() is called directly on PPSEStatus, so a null argument throws inside the
            // try; the exception is printed and the method returns -1.
            index += PackageUtils.addParamFixed(data, PPSEStatus.toBytes(), index, PPSEStatus.size());

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 初始化APP
     * @param Path
     * @return
     */
    public static int PayWave_InitApp_Api(int[] Path) {
        // Nothing is sent besides the command code. Path is an output, so the caller passes an
        // array of at least one element.
        int cmd = 324;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            ret = PackageUtils.parseParamInt(RecvBuf);

            // Path[0] is written only when the status is 0. On any other status, a transport
            // failure or an exception it keeps the value the caller put there.
            if(ret == 0){
                // The value comes from a further parseParamInt call on the same reply buffer, made
                // after the status was read.
                Path[0] = PackageUtils.parseParamInt(RecvBuf);
            }

            return ret;

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * Read AppData
     * @return
     */
    public static int PayWave_ReadAppData_Api() {
        // Uses the same parameterless frame as PayWave_InitApp_Api; the status is the only reply
        // field read.
        int cmd = 325;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 处理交易限制
     * @return
     */
    public static int PayWave_ProcRestrictions_Api() {
        // Uses the same parameterless frame and status-only reply as PayWave_ReadAppData_Api, with
        // command 326.
        int cmd = 326;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 脱机数据认证
     * @return
     */
    public static int PayWave_OfflineDataAuth_Api() {
        // Uses the same parameterless frame and status-only reply, with command 327.
        int cmd = 327;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 执行持卡人验证
     * @param CVMType
     * @param NeedOnline
     * @return
     */
    public static int PayWave_VerifyCardholder_Api(int[] CVMType, int[] NeedOnline) {
        // Nothing is sent besides the command code. CVMType and NeedOnline are outputs, and each
        // must have at least one element.
        int cmd = 328;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            ret = PackageUtils.parseParamInt(RecvBuf);

            // Both outputs are set only on status 0, CVMType first and then NeedOnline, in the
            // order of the further parseParamInt calls.
            if(ret == 0){
                CVMType[0] = PackageUtils.parseParamInt(RecvBuf);
                NeedOnline[0] = PackageUtils.parseParamInt(RecvBuf);
            }

            return ret;

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 完成交易
     * @param OnlineStatus
     * @param IssuerAuthDataLen
     * @param IssuerScriptLen
     * @param NeedIssuerUpdate
     * @return
     */
    public static int PayWave_Completion_Api(int OnlineStatus, int IssuerAuthDataLen, int IssuerScriptLen, int[] NeedIssuerUpdate) {
        // Sends three int parameters. The issuer data here is described only by its lengths; the
        // bytes themselves are packed by PayWave_ProcIssuerUpdate_Api.
        int cmd = 329;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            // The order is OnlineStatus, then IssuerAuthDataLen, then IssuerScriptLen. Each
            // addParam returns the bytes it wrote so that index moves past it.
            index += PackageUtils.addParam(data, OnlineStatus, index);
            index += PackageUtils.addParam(data, IssuerAuthDataLen, index);
            index += PackageUtils.addParam(data, IssuerScriptLen, index);


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            ret = PackageUtils.parseParamInt(RecvBuf);

            // NeedIssuerUpdate[0] is written only on status 0 and is otherwise left as the caller
            // set it.
            if(ret == 0){
                NeedIssuerUpdate[0] = PackageUtils.parseParamInt(RecvBuf);
            }

            return ret;

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * Process the issuer update
     * @param IssuerAuthDataLen
     * @param IssuerAuthData
     * @param IssuerScriptLen
     * @param IssuerScript
     * @return
     */
    public static int PayWave_ProcIssuerUpdate_Api(int IssuerAuthDataLen, byte[] IssuerAuthData, int IssuerScriptLen, byte[] IssuerScript) {
        // Each block goes out as an int length parameter followed by a fixed-width field of that
        // many bytes.
        int cmd = 330;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParam(data, IssuerAuthDataLen, index);
            // The same IssuerAuthDataLen is both sent as a value and used as the packed width of
            // IssuerAuthData, so the two arguments must agree.
            index += PackageUtils.addParamFixed(data, IssuerAuthData, index, IssuerAuthDataLen);

            index += PackageUtils.addParam(data, IssuerScriptLen, index);
            // The script block follows the auth-data block. Both blocks, plus the five header
            // bytes and two trailing bytes, must fit in the 2048-byte frame.
            index += PackageUtils.addParamFixed(data, IssuerScript, index, IssuerScriptLen);


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 获取发卡行脚本执行结果
     * @param ScriptResultLen
     * @param ScriptResult
     */
    public static void PayWave_GetScriptResult_Api(int[] ScriptResultLen, byte[] ScriptResult) {
        // Returns nothing, so results come back only through the two arrays passed in.
        int cmd = 331;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                // On a transport failure the method returns silently, leaving ScriptResultLen and
                // ScriptResult as they were passed.
                return;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);

            // The length is written without any status check, because no separate status field is
            // parsed from this reply.
            ScriptResultLen[0] = PackageUtils.parseParamInt(RecvBuf);

            // A length of zero or less skips the copy, so ScriptResult is left untouched.
            if(ScriptResultLen[0] > 0){
                byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, ScriptResultLen[0]);
                // Copies the parsed bytes into the caller's array, so the caller provides a
                // ScriptResult buffer big enough for the reported length.
                ByteUtils.memcpy(ScriptResult, out);
            }

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 清除Paywave APP配置信息
     */
    public static void PayWave_ClearApp_Api() {
        // The reply is received into RecvBuf but never read, and the send result is dropped, so
        // the caller gets no indication of whether the command took effect.
        int cmd = 332;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }
    /**
     * 添加APP
     * @param App
     * @return
     */
    public static int PayWave_AddApp_Api(PAYWAVE_APPLIST App) {
        // The PAYWAVE_APPLIST structure is serialised with toBytes and sent as one fixed parameter
        // of App.size() bytes. The reply carries only a status.
        int cmd = 333;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParamFixed(data, App.toBytes(), index, App.size());


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 获取APP配置
     * @param appIndex
     * @param App
     * @return
     */
    public static int PayWave_GetApp_Api(int appIndex, PAYWAVE_APPLIST App) {
        // appIndex is sent as a single int parameter. The caller supplies an existing App object
        // to be filled.
        int cmd = 334;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParam(data, appIndex, index);

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);

            ret = PackageUtils.parseParamInt(RecvBuf);

            if(ret == 0){
                // App is filled from the reply buffer only when the status is 0. On any other
                // result its fields are left as they were.
                App.toBean(RecvBuf);
            }

            return ret;

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 删除APP AID
     * @param AID
     * @param AidLen
     * @return
     */
    public static int PayWave_DelApp_Api(byte[] AID, int AidLen) {
        // The AID is sent as a length parameter followed by the AID bytes, the same layout that
        // PayWave_ProcIssuerUpdate_Api uses for each block.
        int cmd = 335;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParam(data, AidLen, index);
            // AidLen is sent as its own value and also sets how many bytes of AID are packed.
            index += PackageUtils.addParamFixed(data, AID, index, AidLen);

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

    /**
     * 获取Paywave参数
     * @param Param
     */
    public static void PayWave_GetParam_Api(PAYWAVE_TERM_PARAM Param) {
        // Unlike PayWave_GetApp_Api and PayWave_GetPID_Api, no status is parsed here. Param.toBean
        // receives the reply directly after the five-byte header.
        int cmd = 336;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;



            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                // On a transport failure the method returns without touching Param.
                return;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);

            Param.toBean(RecvBuf);


        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 设置Paywave参数
     * @param Param
     */
    public static void PayWave_SetParam_Api(PAYWAVE_TERM_PARAM Param) {
        // The reply is received but not examined, and the method returns nothing, so the caller
        // cannot learn from it whether the parameters were accepted.
        int cmd = 337;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            // Param is serialised with toBytes and sent as one fixed parameter of Param.size()
            // bytes.
            index += PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size());

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 保存Paywave参数
     * @param Param
     */
    public static void PayWave_SaveParam_Api(PAYWAVE_TERM_PARAM Param) {
        // Packs Param the same way as PayWave_SetParam_Api but under command 338. The reply is
        // likewise not examined.
        int cmd = 338;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParamFixed(data, Param.toBytes(), index, Param.size());


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);

        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 清除Paywave PID参数
     */
    public static void PayWave_ClearPID_Api() {
        // Sends a parameterless frame. The reply and the send result are both discarded.
        int cmd = 339;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;


            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);


        } catch (Exception ex) {
            System.out.println(ex);
        }
    }

    /**
     * 添加Paywave PID参数
     */
    public static int PayWave_AddPID_Api(PAYWAVE_PID_PARAM Pid) {
        // The PAYWAVE_PID_PARAM structure is serialised with toBytes and sent as one fixed
        // parameter. The first int of the reply is returned as the status.
        int cmd = 340;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParamFixed(data, Pid.toBytes(), index, Pid.size());

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return -1;
    }


    /**
     * 获取Paywave PID参数
     * @param Index
     * @param Pid
     * @return
     */
    public static int PayWave_GetPID_Api(int Index, PAYWAVE_PID_PARAM Pid) {
        // Index is sent as a single int parameter. Pid must be an existing object, because toBean
        // is called on it.
        int cmd = 341;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParam(data, Index, index);

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);

            ret = PackageUtils.parseParamInt(RecvBuf);

            if(ret == 0){
                // Pid is filled from the reply buffer only on status 0; otherwise it keeps its
                // previous contents.
                Pid.toBean(RecvBuf);
            }

            return ret;

        } catch (Exception ex) {
            System.out.println(ex);
        }

        return -1;
    }

    /**
     * 删除Paywave PID参数
     * @param Pid
     * @param PidLen
     * @return
     */
    public static int PayWave_DelPID_Api(byte[] Pid, int PidLen) {
        // Uses the same layout as PayWave_DelApp_Api, an int length followed by that many bytes,
        // under command 342.
        int cmd = 342;
        try {
            final byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];


            int len = 0;
            int ret;
            int index = 0;

            //起始符及两字节长度
            PackageUtils.addStart(data);
            index += 1 + 2;

            PackageUtils.addCmd(data, cmd, index);
            index += 2;

            index += PackageUtils.addParam(data, PidLen, index);
            // PidLen is sent as its own value and also sets how many bytes of Pid are packed.
            index += PackageUtils.addParamFixed(data, Pid, index, PidLen);

            //参数长度
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index += 1;

            //增加校验位
            PackageUtils.addEnd(data, index);
            index += 1;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) {
                return ret;
            }

            //返回数据
            len = 1 + 2 + 2;
            RecvBuf = ByteUtils.subBytes(RecvBuf, len);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex) {
            System.out.println(ex);
        }
        return -1;
    }

}
