/*
 * Runs a terminal-management download flow from static entry points. It talks to a paired device
 * through framed packets sent by TranProc.MposSendRecvPacket and to a management host over a plain
 * TCP socket. Each packet method builds the same frame: start byte, two-byte length, two-byte
 * command, optional parameter, one reserved byte, end byte. Each reads the reply from offset 5.
 * State is shared through static fields: TConstants.TmsStruct, TConstants.TmsTrade, the TConstants
 * socket and streams, and cb. Calls therefore change global state seen by every caller, and later
 * calls read values that earlier calls stored.
 */
package com.melmerio.vm20sdk.api;

import android.util.Log;

import com.melmerio.mispos.comm.BluetoothConnect;
import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.constants.Content;
import com.melmerio.vm20sdk.struct.CTmsTrade;
import com.melmerio.vm20sdk.struct.TConstants;
import com.melmerio.vm20sdk.tms.I_tmsSend;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.FileUtils;
import com.melmerio.vm20sdk.utils.PackageUtils;
import com.melmerio.vm20sdk.utils.TmsUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * All members are static, so every caller works on the same callback, tag and TConstants state.
 */
public class TmsApi {
    /**
     * One callback for the whole process; SetCallback replaces it, so the last caller wins.
     */
    public static TMSCB cb;
    /**
     * Tag passed to every Log.d call in this class.
     */
    public static String Ttag= "test";

    public static void SetCallback(TMSCB cb){

        TmsApi.cb = cb;
    }

    /**
     * Creates the directory at path if it is absent, then sends command 98 with the version string
     * as the parameter. A reply status of 0 opens Bluetooth to Content.MAC_ADDR and runs the
     * transfer through I_tmsSend. Results: ret <= 0 from the exchange is returned as is, a
     * non-zero status is returned, a failed connect gives 1, and any exception gives -1.
     */
    public static int TMS_Api(String path,String Versions) {

        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }

        try {
            byte[] data,RecvBuf; int index = 0;
            byte[] VersionsByte;
            // getBytes uses the platform default charset.
            VersionsByte = Versions.getBytes();
            data = new byte[1024]; RecvBuf = new byte[1024];
            PackageUtils.addStart(data);
            // skip the start byte and the 2-byte length field
            index = index + 1 + 2;
            PackageUtils.addCmd(data, 98 /*TMS*/, index);
            index += 2;
            index += PackageUtils.addParam(data, VersionsByte, index);
            // Length is index - 2, so it covers the command, the parameter and the reserved byte
            // at index, which is skipped next.
            PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            // A result of zero or less means the exchange itself failed; it is passed back
            // unchanged to the caller.
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0) //处理执行错误
            {
                return ret;
            }
            // Skips five reply bytes, the same size as the start, length and command header built
            // for the request, so parsing begins at the first parameter.
            int RecvBaseOffset = 5;
            RecvBuf = ByteUtils.subBytes(RecvBuf, RecvBaseOffset);
            //正常回复 无附加数据包
            ret = PackageUtils.parseParamInt(RecvBuf);
            if (ret == 0) {
                BluetoothConnect blue =  new BluetoothConnect();
                int sret = blue.Connect(Content.MAC_ADDR, 10);
                if (sret == 0) {
                    try {
                        // The sender gets the static BluetoothConnect.bluesocket, not a field of
                        // blue. Its constructor runs the transfer, and errCode carries the result.
                        // The finally block closes the link even when the constructor throws.
                        I_tmsSend tmsSend = new I_tmsSend(BluetoothConnect.bluesocket, path);
                        return tmsSend.errCode;
                    } finally {
                        blue.Close();
                    }
                } else {
                    return 1;
                }
            } else {
                return ret;
            }
        } catch (Exception e) {
            // Any exception, including one from mkdirs or the Bluetooth side, collapses to -1.
            return -1;
        }
    }



    /**
     * Sends command 99 with no parameter and returns the reply status. Frame trace: start at 0,
     * length at 1–2, command at 3–4, index 5, length value 3, byte 5 reserved, end at 6, so 7
     * bytes are sent.
     */
    public static  int ClearTmsFile_Api() {
        byte[] data,RecvBuf; int index = 0;
        data = new byte[2048]; RecvBuf = new byte[2048];
        PackageUtils.addStart(data);
        index = index + 1 + 2;
        PackageUtils.addCmd(data, 99/*TMS*/, index);
        index += 2;
        PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
        index++;
        PackageUtils.addEnd(data, index);
        index++;

        int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        if (ret <= 0) //处理执行错误
        {
            return ret;
        }
        int RecvBaseOffset = 5;
        RecvBuf = ByteUtils.subBytes(RecvBuf, RecvBaseOffset);
        //正常回复 无附加数据包
        ret = PackageUtils.parseParamInt(RecvBuf);
        return ret;
    }

    /**
     * Sends command 701. It reads three one-byte-length fields in order: old app version, serial
     * number and device type. A zero or negative length returns -2, -3 or -4 respectively. The
     * three targets are cleared first, so with -3 oldAppVer is filled while sn and deviceType stay
     * zeroed.
     */
    public static  int TmsRequestInfo_Api() {

        byte[] data,RecvBuf; int index = 0;
        data = new byte[2048]; RecvBuf = new byte[2048];
        ByteUtils.memset(TConstants.TmsStruct.oldAppVer, 0, TConstants.TmsStruct.oldAppVer.length);
        ByteUtils.memset(TConstants.TmsStruct.sn,0,TConstants.TmsStruct.sn.length);
        ByteUtils.memset(TConstants.TmsStruct.deviceType,0,TConstants.TmsStruct.deviceType.length);
        PackageUtils.addStart(data);
        index = index + 1 + 2;
        PackageUtils.addCmd(data, 701/*TMS*/, index);
        index += 2;
        PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
        index++;
        PackageUtils.addEnd(data, index);
        index++;

        int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        if (ret <= 0) //处理执行错误
        {
            return ret;
        }
        int RecvBaseOffset = 5;
        RecvBuf = ByteUtils.subBytes(RecvBuf, RecvBaseOffset);
        byte[] out;
        int len;
        len = PackageUtils.parseParamByte(RecvBuf);
        if(len <= 0)
            return -2;
        out = PackageUtils.parseParamBytesFixed(RecvBuf, len);

        ByteUtils.memcpy(TConstants.TmsStruct.oldAppVer, out);

        len = PackageUtils.parseParamByte(RecvBuf);

        if(len <= 0)
            return -3;



        out = PackageUtils.parseParamBytesFixed(RecvBuf, len);
        ByteUtils.memcpy(TConstants.TmsStruct.sn, out);

        len = PackageUtils.parseParamByte(RecvBuf);

        if(len <= 0)
            return -4;
        out = PackageUtils.parseParamBytesFixed(RecvBuf, len);
        ByteUtils.memcpy(TConstants.TmsStruct.deviceType, out);
        // Copies only the three character bytes; the version field is not cleared by this method.
        ByteUtils.memcpy(TConstants.TmsStruct.version, "1.0".getBytes(), "1.0".length());
        ByteUtils.memcpy(TConstants.TmsStruct.manufacturer, "Melmerio".getBytes(), "Melmerio".length());

        // Reached only after all three fields parsed, so trade_type becomes 1 only on full
        // success.
        TConstants.TmsTrade.trade_type = 1;

        return 0;
    }

    /**
     * Asks TmsUtils to pack a confirm list of at most 256 bytes. A result of zero or less sends
     * nothing and returns 0. Otherwise it sends command 702 with the list as a fixed-length
     * parameter and returns whatever Tms_ParasTerminalConfirmList makes of the reply.
     */
    public static  int TmsConfirmDownList_Api() {
        byte[] data,RecvBuf; int index = 0;
        data = new byte[2048]; RecvBuf = new byte[2048];
        byte[] List =new byte[256];
        // One-element array used as an out parameter for the packed list length.
        int[] rlen = new int[1];

        if(TmsUtils.Tms_PackAndroidConfirmList(List, rlen) <= 0)
        {
            Log.d(Ttag, "TmsConfirmDownList_Api: unnecessary to confirm");
            return 0 ;
        }
        PackageUtils.addStart(data);
        index = index + 1 + 2;
        PackageUtils.addCmd(data, 702/*TMS*/, index);
        index += 2;
        index += PackageUtils.addParamFixed(data, List, index,rlen[0]);
        PackageUtils.addLen(data, 1, index - 1 - 2 + 1);
        index++;
        PackageUtils.addEnd(data, index);
        index++;

        int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
        if (ret <= 0) //处理执行错误
        {
            return ret;
        }
        int RecvBaseOffset = 5;

        RecvBuf = ByteUtils.subBytes(RecvBuf, RecvBaseOffset);
        return TmsUtils.Tms_ParasTerminalConfirmList(RecvBuf);

    }

    /**
     * Clears domain, port and IP before any check. A null or empty domain therefore returns -1
     * with all three zeroed and the file path not set. Port and IP are optional and stay zeroed
     * when empty. Every other path returns 0.
     */
    public static  int TmsParamSet_Api(String hostip, String hostport, String hostdnsDomain, String fpath) {

        ByteUtils.memset(TConstants.TmsStruct.hostDomainName, 0, TConstants.TmsStruct.hostDomainName.length);
        ByteUtils.memset(TConstants.TmsStruct.hostPort, 0, TConstants.TmsStruct.hostPort.length);
        ByteUtils.memset(TConstants.TmsStruct.hostIP, 0, TConstants.TmsStruct.hostIP.length);
        if (hostdnsDomain == null || hostdnsDomain.length() == 0) {
            return -1;
        }
        ByteUtils.memcpy(TConstants.TmsStruct.hostDomainName, hostdnsDomain.getBytes());
        if (hostport != null && hostport.length() != 0) {
            ByteUtils.memcpy(TConstants.TmsStruct.hostPort, hostport.getBytes());
        }
        if (hostip != null && hostip.length() != 0) {
            ByteUtils.memcpy(TConstants.TmsStruct.hostIP, hostip.getBytes());
        }
        FileUtils.setFilePath(fpath);
        return 0;
    }

    /**
     * Opens the socket and stores it, its output stream, a PrintWriter over that stream and its
     * input stream in TConstants statics. A failed connect, including an unknown host, throws
     * IOException and returns -1. An out-of-range port throws IllegalArgumentException, which this
     * catch does not handle.
     */
    public static  int TmsConnect_Api(String hostip, int hostport) {
        try {

            TConstants.Ssocket = new Socket(hostip, hostport);
            if (TConstants.Ssocket == null) {
                System.out.print(" null : TConstants.Ssocket return:" + TConstants.Ssocket);
                return -1;
            }
            TConstants.SOutputStream = TConstants.Ssocket.getOutputStream();
            if (TConstants.SOutputStream == null) {
                System.out.print(" SOutputStream = null ");
                // Tears down the partly opened connection before reporting failure.
                TmsUtils.Tms_CommHangUp();
                return -1;
            }
            TConstants.SPrintWriter = new PrintWriter(TConstants.SOutputStream);
            if (TConstants.SPrintWriter == null) {
                System.out.print(" SPrintWriter = null ");
                TmsUtils.Tms_CommHangUp();
                return -1;
            }
            TConstants.SInputStream = TConstants.Ssocket.getInputStream();
            if (TConstants.SInputStream == null) {
                System.out.print(" SInputStream = null ");
                TmsUtils.Tms_CommHangUp();
                return -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.print(" TmsConnect_Api return -1 ");
            return -1;
        }
        return 0;
    }

    /**
     * Delegates the host exchange to Tms_CommProcess, logs its code and returns it unchanged.
     */
    public static  int TmsDownload_Api() {

        int ret = TmsUtils.Tms_CommProcess();
        Log.d(Ttag, "Tms_CommProcess:" + ret);
        return ret;
    }

    /**
     * Loads the stored download record, writes the remaining files, restores WS/PF backups, then
     * starts app updates. A failed record read returns 1. Bad counts return -1. A write or rename
     * failure returns that code.
     */
    public static  int TmsUpdateTerFiles_Api() {
        int Ret = 0;
        CTmsTrade GFfile =new CTmsTrade();

        byte[] data = new byte[GFfile.size()];
        // Reads exactly CTmsTrade.size() bytes from offset 0 of the record file.
        Ret = FileUtils.ReadFile("_tms_dinfo_".getBytes(), data, 0L);
        if (Ret != 0) {
            return 1;
        } else {
            GFfile.toBean(data);
            // When the stored bytes differ from the in-memory record, the stored copy replaces it,
            // so the file wins.
            if (ByteUtils.memcmp(data, TConstants.TmsTrade.toBytes(), data.length) == 0) {
                Log.d(Ttag, "read _DOWN_STATUS_: same data");
            } else {
                Log.d(Ttag, "read _DOWN_STATUS_: different data");
                TConstants.TmsTrade.toBean(data);
            }
        }
        Log.d(Ttag, "fnum:" + TConstants.TmsTrade.fnum);
        // fnum must lie within 0..file.length and curfindex must not be negative.
        if (TConstants.TmsTrade.fnum < 0 || TConstants.TmsTrade.fnum > TConstants.TmsTrade.file.length
                || TConstants.TmsTrade.curfindex < 0) {
            return -1;
        }
        // the loop index follows the shared curfindex, which the writes may move
        for (int i = TConstants.TmsTrade.curfindex; i >= 0 && i < TConstants.TmsTrade.fnum && i < TConstants.TmsTrade.file.length; i = TConstants.TmsTrade.curfindex) {
            Log.d(Ttag, "curfindex:" + TConstants.TmsTrade.curfindex + " startPosi:" + TConstants.TmsTrade.file[i].startPosi + " fsize:" + TConstants.TmsTrade.file[i].fsize);
            // An entry is written only while startPosi < fsize and NeedDownload is set. For
            // example, startPosi 0 with fsize 4096 is written, while startPosi equal to fsize is
            // skipped.
            if (TConstants.TmsTrade.file[i].startPosi < TConstants.TmsTrade.file[i].fsize
                    && TConstants.TmsTrade.file[i].NeedDownload != 0) {
                if (ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "APP") == 0 || ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "DD") == 0) {
                    Ret = TmsUtils.Tms_AndroidWritefile(1);
                } else if (ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "WS") == 0 || ByteUtils.strcmp(TConstants.TmsTrade.file[i].type, "PF") == 0) {
                    Ret = TmsUtils.Tms_AndroidWritefile(0);
                } else {
                    Ret = -1;
                }
                if (Ret != 0) {
                    return Ret;
                }

            }
            // The header rereads curfindex, so this increment picks the next entry.
            TConstants.TmsTrade.curfindex++;
        }
        byte[] fbname = new byte[64];
        for (int j = 0; j < TConstants.TmsTrade.fnum; j++) {
            if (ByteUtils.strcmp(TConstants.TmsTrade.file[j].type, "WS") == 0 || ByteUtils.strcmp(TConstants.TmsTrade.file[j].type, "PF") == 0) {
                if (TConstants.TmsTrade.file[j].NeedDownload != 0) {
                    ByteUtils.memset(fbname, 0, fbname.length);
                    // Builds the backup name. WS overwrites the last four characters, so
                    // "param.ini" becomes "param.bak". PF appends, so "cfg" becomes "cfg.bak".
                    ByteUtils.memcpy(fbname, TConstants.TmsTrade.file[j].name, ByteUtils.strlen(TConstants.TmsTrade.file[j].name));
                    if (ByteUtils.strcmp(TConstants.TmsTrade.file[j].type, "WS") == 0) {
                        ByteUtils.memcpy(fbname, ByteUtils.strlen(TConstants.TmsTrade.file[j].name)-4, ".bak".getBytes(), 0, 4);
                    } else {
                        ByteUtils.memcpy(fbname, ByteUtils.strlen(TConstants.TmsTrade.file[j].name), ".bak".getBytes(), 0, 4);
                    }
                    Ret = FileApi.ReNameFile_Api(fbname, TConstants.TmsTrade.file[j].name);
                    Log.d(Ttag, "rename:" + Ret + " oldfn:" + CommonConvert.bytesToString(fbname, 0, ByteUtils.strlen(fbname)) + " nfn:" + CommonConvert.bytesToString(TConstants.TmsTrade.file[j].name, 0, ByteUtils.strlen(TConstants.TmsTrade.file[j].name)));
                    if (Ret == 0) {
                        // Status 4 is written back to the record file right after each successful
                        // rename, so the stored record tracks each step.
                        TConstants.TmsTrade.file[j].status = 4;
                        FileUtils.WriteFile("_tms_dinfo_".getBytes(), TConstants.TmsTrade.toBytes(), 0, TConstants.TmsTrade.size());
                    }
                }
            }
            // Ret holds this entry's rename result, or the earlier value when nothing was renamed.
            if (Ret != 0) {
                return Ret;
            }
        }

        // Names of APP and DD entries marked for download are joined with '|', so "a.apk" and
        // "b.apk" give "a.apk|b.apk".
        String AppName = "";
        for (int j = 0; j < TConstants.TmsTrade.fnum; j++) {
            if (ByteUtils.strcmp(TConstants.TmsTrade.file[j].type, "APP") == 0 || ByteUtils.strcmp(TConstants.TmsTrade.file[j].type, "DD") == 0) {
                if (TConstants.TmsTrade.file[j].NeedDownload != 0) {
                    if (AppName.length() <= 0) {
                        AppName = CommonConvert.bytesToString(TConstants.TmsTrade.file[j].name, 0, ByteUtils.strlen(TConstants.TmsTrade.file[j].name));
                    } else {
                        AppName = AppName + "|" + CommonConvert.bytesToString(TConstants.TmsTrade.file[j].name, 0, ByteUtils.strlen(TConstants.TmsTrade.file[j].name));
                    }
                }
            }
        }
        if (AppName.length() > 0) {
            Log.d(Ttag, "AppUpdate_Api " + "appname:" + AppName);
            // The update result is not kept. Every non-zero Ret returns earlier, so reaching the
            // end returns 0.
            FileApi.AppUpdate_Api(AppName.getBytes());

            Log.d(Ttag, "AppUpdate_Api " + "over");
        }
        return Ret;
    }

    /**
     * Delegates to Tms_StatusCheck and returns its code.
     */
    public static  int TmsStatusCheck_Api() {
        return TmsUtils.Tms_StatusCheck();
    }
}
