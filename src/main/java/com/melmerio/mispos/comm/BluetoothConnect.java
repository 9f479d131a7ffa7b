/*
 * Keeps one RFCOMM Bluetooth link to a device chosen by MAC address and exchanges framed messages
 * over it. The socket and both streams are static, so every instance shares one connection.
 * Connect retries BlueConnect until it succeeds or the timer expires. BluetoothSend writes a
 * buffer and also stores the socket's streams, which the receive methods read from, so a send has
 * to come before a receive. The receive methods collect bytes until a frame is complete: start
 * byte, two-byte big-endian length, body, XOR check byte, then 0x03. Close releases the streams
 * and the socket.
 */
package com.melmerio.mispos.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.vm20sdk.utils.DateUtils;
import com.melmerio.vm20sdk.utils.DesUtils;
import com.melmerio.utils.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

public class BluetoothConnect {
    private static final UUID MY_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");//这个是RFCOMM协议的默认UUID
    /**
     * Public and static: any code can replace the shared socket, and Close or a failed send sets
     * it to null for every instance.
     */
    public static BluetoothSocket bluesocket = null;
    private static OutputStream blueout = null;
    private static InputStream bluein = null;
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); //获取蓝牙适配器

    //关闭通信接口
    public void Close(){
        try {
            if (bluein != null) {
                bluein.close();
                bluein = null;
            }
            if (blueout != null) {
                blueout.close();
                blueout = null;
            }

            if (bluesocket != null)	{
                bluesocket.close() ;
                bluesocket = null;
            }

        }catch(Exception e){
            bluesocket = null;
            e.printStackTrace();
        }
    }

    public int BluetoothSend(byte[] SendBuffer,  int SendLen){

        // Lengths outside 1..2048, or longer than the buffer, return 0xfe before anything is
        // written.
        if ((SendLen > 2048) || (SendLen <= 0)){
            return 0xfe ;
        }

        if(SendBuffer.length < SendLen){
            return 0xfe ;
        }

        byte[] SendBuf = new byte[SendLen] ;
        ByteUtils.memcpy(SendBuf, SendBuffer, SendLen);
        try {
            // The streams are fetched again on each send and kept in the statics that
            // BluetoothRecv reads; a null socket throws here, and the method ends with 0xFF.
            bluein = bluesocket.getInputStream() ;
            blueout = bluesocket.getOutputStream();
            blueout.write(SendBuf) ;
            blueout.flush();
          return 0 ;
        }catch (Exception e){
            e.printStackTrace();
            // After a write failure the socket is closed and cleared, so the next BlueConnect
            // builds a new one instead of reusing it.
            try{
                blueout.close() ;
                bluesocket.close() ;
                bluesocket = null ;
            }catch (Exception e1){
                return 0xFF ;
            }
        }
        return 0xFF ;

    }
    public int BluetoothRecv(byte[] RevBuff,  byte[] RevLen, int RxdTimeOutMs){

        int TimeId;
        int timeoutS;
        int RLen;
        int msgLen = 0;
        byte[] RBuf = new byte[2048];

        TimeId = DateUtils.TimerSet_Api();
        // Masking clears the sign bit: -1 becomes 2147483647, which is then capped at 2147483
        // before the factor of 1000 so the product stays within int (2147483000).
        timeoutS = RxdTimeOutMs & 0x7fffffff;
        try{
            while(true){
                ByteUtils.memset(RBuf, (byte)0, RBuf.length);
                if (timeoutS > 0){
                    if (DateUtils.TimerCheck_Api(TimeId, Math.min(timeoutS, Integer.MAX_VALUE / 1000) * 1000) != 0){
                        Log.writeLog("timeout1");
                        return 0xff;
                    }
                }
                // With timeoutS 0 no timer check runs, so the loop keeps polling available() until
                // data arrives.
                RLen = bluein.available();
                if( RLen <= 0){
                    continue;
                }
                RLen = bluein.read(RBuf, 0, Math.min(RLen, RBuf.length));
                // With a timeout set, an empty read just polls again; without one, it ends with
                // 0xff.
                if(RLen == 0){
                    if (timeoutS <= 0){
                        Log.writeLog("timeout2");
                        return 0xff;
                    }
                    continue;
                }
                // Rejects -1 (end of stream) and any chunk that would overflow RevBuff past the
                // bytes already gathered.
                if (RLen < 0 || RLen > RevBuff.length - msgLen){
                    Log.writeLog("data error");
                    return 0xFF;
                }
                ByteUtils.memcpy(RevBuff, msgLen, RBuf, 0, RLen);
                msgLen += RLen;
                // The start byte and both length bytes are needed before the frame size is known.
                if (msgLen<3){
                    continue;
                }
                // Big-endian length: bytes 0x01 and 0x02 give 258, so the whole frame is 262
                // bytes, with the check byte at index 260 and 0x03 at index 261.
                int contLen = (RevBuff[1]&0xff) * 256 + (RevBuff[2]&0xff);
                if (contLen + 4 > RevBuff.length){
                    Log.writeLog("data error");
                    return 0xFF;
                }
                // Waits for more data; any bytes beyond contLen+4 that arrive in the same read are
                // ignored.
                if(msgLen < contLen+4){
                    continue;
                }
                // 报文尾为0x03，倒数第二字节为异或校验值
                if ((RevBuff[contLen+3] == 3) && ((RevBuff[contLen+2]&0xff) == DesUtils.XorCalc_Api(ByteUtils.subBytes(RevBuff, 1, contLen+1), contLen+1))){
                    // On success RevLen receives the total frame length contLen+4 in
                    // CommonConvert.intToBytes form, not the body length.
                    ByteUtils.memcpy(RevLen,CommonConvert.intToBytes(contLen+4));
                    return 0;
                }else{
                    Log.writeLog("data error");
                    return 0xFF;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            Log.writeLog("Throwable");
            return 0xFF;
        }
    }

    /**
     * Follows the same steps and frame checks as BluetoothRecv; the only difference is a 2050-byte
     * read buffer instead of 2048.
     */
    public int BluetoothRecvManyTimes(byte[] RevBuff,  byte[] RevLen, int RxdTimeOutMs){

        int TimeId;
        int timeoutS;
        int RLen;
        int msgLen = 0;
        byte[] RBuf = new byte[2050];

        TimeId = DateUtils.TimerSet_Api();
        timeoutS = RxdTimeOutMs & 0x7fffffff;
        try{
            while(true){
                ByteUtils.memset(RBuf, (byte)0, RBuf.length);
                if (timeoutS > 0){
                    if (DateUtils.TimerCheck_Api(TimeId, Math.min(timeoutS, Integer.MAX_VALUE / 1000) * 1000) != 0){
                        Log.writeLog("timeout1");
                        return 0xff;
                    }
                }
                RLen = bluein.available();
                if( RLen <= 0){
                    continue;
                }
                RLen = bluein.read(RBuf, 0, Math.min(RLen, RBuf.length));
                if(RLen == 0){
                    if (timeoutS <= 0){
                        Log.writeLog("timeout2");
                        return 0xff;
                    }
                    continue;
                }
                if (RLen < 0 || RLen > RevBuff.length - msgLen){
                    Log.writeLog("data error");
                    return 0xFF;
                }
                ByteUtils.memcpy(RevBuff, msgLen, RBuf, 0, RLen);
                msgLen += RLen;
                if (msgLen<3){
                    continue;
                }
                int contLen = (RevBuff[1]&0xff) * 256 + (RevBuff[2]&0xff);
                if (contLen + 4 > RevBuff.length){
                    Log.writeLog("data error");
                    return 0xFF;
                }
                if(msgLen < contLen+4){
                    continue;
                }
                if ((RevBuff[contLen+3] == 3) && ((RevBuff[contLen+2]&0xff) == DesUtils.XorCalc_Api(ByteUtils.subBytes(RevBuff, 1, contLen+1), contLen+1))){
                    ByteUtils.memcpy(RevLen,CommonConvert.intToBytes(contLen+4));
                    return 0;
                }else{
                    Log.writeLog("data error");
                    return 0xFF;
                }
            }
        }catch(Throwable e){
            e.printStackTrace();
            Log.writeLog("Throwable");
            return 0xFF;
        }
    }

    /**
     * Returns 1 when the adapter is turned off and 0 when it is on; Connect attempts a connection
     * only on 0.
     */
    private int CheckNetLink(){
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ;
        if(!mBluetoothAdapter.isEnabled()){
            return 1 ;
        }else {
            return 0 ;
        }
    }


    /**
     * ApnName is not used; this closes and clears any shared socket and refetches the adapter,
     * returning 0 unless an exception escapes.
     */
    private int Dial(byte[] ApnName){

        try{
            if (bluesocket != null)	{
                try {
                    bluesocket.close();
                    bluesocket = null ;
                } catch (IOException e) {
                    bluesocket = null ;
                }
             }
          mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter() ;
          return 0;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 1 ;
    }

        /**
     * 连接接口
     * @param MacAddress     蓝牙设备MAC地址
     * @param CheckTimeOutS 超时时间；单位：秒
     * @return  =0 连接成功 其他失败
     */
    public int Connect(String MacAddress, int CheckTimeOutS){

        // Returns 0 once connected, 8 when the timeout runs out, and otherwise the last attempt's
        // code. With CheckTimeOutS of 0 it makes exactly one attempt. A disabled adapter routes to
        // Dial and counts as a failed attempt with code 1.
        int TimeId;
        int timeoutS;
        int ret;

        TimeId = DateUtils.TimerSet_Api();
        timeoutS = CheckTimeOutS & 0x7fffffff;
        while(true){
            // A result of 1 from TimerCheck_Api means the limit has passed; CheckTimeOutS is
            // scaled by 1000, with the same cap as in the receive methods.
            if ((timeoutS > 0) && (1 == DateUtils.TimerCheck_Api(TimeId, Math.min(timeoutS, Integer.MAX_VALUE / 1000) * 1000))){
                return 8;
            }
            if (CheckNetLink() == 0){
                ret = BlueConnect(MacAddress);
            }
            else{
                Dial(null);
                ret = 1;
            }
            if(ret == 0){
                return ret;
            }
            // Without a timeout, a failure returns at once instead of retrying.
            if(timeoutS <= 0){//没有设置超时
                return ret;
            }
        }
    }

    /**
     * Returns 0 right away when a shared socket already exists, without checking that it is
     * connected. A new socket is made only if at least one device is bonded; otherwise the method
     * falls through to return 1. If the first connect throws, it retries once with the reflective
     * createRfcommSocket on channel 1.
     */
    private int BlueConnect(String macAddress){

        try{
            if(mBluetoothAdapter == null){
                return 1 ;
            }
            if(bluesocket == null){
                if(mBluetoothAdapter.getBondedDevices().size() > 0){ // 判断是否有配对过的设备
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress); // 获取客户端的蓝牙设备对象
                    bluesocket = device.createRfcommSocketToServiceRecord(MY_UUID); // 创建用于通信的Socket
                    bluesocket.connect() ;
                    return 0 ;
                }
            } else{
                return 0 ;
            }
        }catch(Exception e){
            try {
                // The failed socket is closed here, but the static still refers to it until the
                // reassignment below.
                if (bluesocket != null) bluesocket.close();
            } catch (IOException e2) {
            }

            try {
                BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(macAddress); // 获取客户端的蓝牙设备对象
                Method m = device.getClass().getMethod(
                        "createRfcommSocket", new Class[]{int.class});
                bluesocket = (BluetoothSocket) m.invoke(device, 1);
                // Discovery is cancelled before connecting, retrying cancelDiscovery for up to
                // 2000 ms until it returns true.
                if(mBluetoothAdapter.isDiscovering()){
                    long TimeId=System.currentTimeMillis();
                    long CurTimeId;
                    while (true){
                        CurTimeId=System.currentTimeMillis();
                        if((CurTimeId-TimeId)>2000){
                            break;
                        }
                        if(mBluetoothAdapter.cancelDiscovery()){
                            break;
                        }

                    }
                }

                    bluesocket.connect();
                    return 0;
            }catch(Exception e1){
                // When the fallback also fails, Close clears the shared streams and socket, and
                // the method returns 1.
                this.Close();
                e.printStackTrace();
            }
        }
        return 1 ;
    }

}
