/*
 * Builds binary command frames for a PIN pad's key and crypto operations, sends each one through
 * TranProc.MposSendRecvPacket, and unpacks the status and any output values from the reply. Every
 * public method follows the same sequence: reserve the start and length bytes, write a two-byte
 * command code, append parameters while index tracks the write position, patch in the length,
 * append the end marker, send, then trim five bytes from the reply and parse a status.
 * Caller-supplied output arrays are filled only when that status is 0. Calls share no state; each
 * one allocates fresh 2048-byte send and receive buffers, and any exception is logged and turned
 * into -1.
 */
package com.melmerio.vm20sdk.api;

import com.melmerio.mispos.component.TranProc;
import com.melmerio.vm20sdk.struct.StKcvInfo;
import com.melmerio.vm20sdk.struct.StKeyInfo;
import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;
import com.melmerio.utils.Log;
import com.melmerio.vm20sdk.utils.PackageUtils;

/**
 * Static helpers only; each method maps to one command code and returns the transport result when
 * it is zero or negative, otherwise the status parsed from the device reply.
 */
public class PedApi
{
    /**
     * Sends command 17 with a master key index, a mode byte and, for mode 1, an 8-byte key or, for
     * mode 3, a 16-byte key; any other mode sends the two bytes with no key data. Returns the
     * one-byte status from the reply.
     */
    public static int PEDWriteMKey_Api(int mkindex, int mode, byte[] mkey)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            byte tk[] = new byte[16];
            byte atk[] = CommonConvert.ascStringToBCD("56414E53544F4E45");
            ByteUtils.memcpy(tk, atk, 8);
            atk = CommonConvert.ascStringToBCD("56414E53544F4E45");
            ByteUtils.memcpy(tk, 8, atk, 0, 8);

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            // Index starts at 3 because byte 0 holds the start marker and bytes 1 and 2 are held
            // for the total length, which is only known once all parameters are written.
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 17, index);
            // Each add call writes at the current index, and addParam and addParamFixed return the
            // number of bytes they wrote, so adding their results keeps index on the next free
            // byte.
            index += 2;
            /* 1b  主密钥索引 */
            index += PackageUtils.addParam(data, (byte) mkindex, index);
            /* 1b  主密钥模式 */
            index += PackageUtils.addParam(data, (byte) mode, index);

            // The mode decides how many bytes of mkey are appended: 8 for mode 1 and 16 for mode
            // 3.
            if (1 == mode)
            {
                index += PackageUtils.addParamFixed(data, mkey, index, 8);
            } else if (3 == mode)
            {
                index += PackageUtils.addParamFixed(data, mkey, index, 16);
            }
            /* 总长度 */
            PackageUtils.addLen(data, 1, index - 2);
            // The length patched at offset 1 is index minus 2; in a frame holding only a command,
            // index is 5 here, so 3 is written. This increment then leaves a one-byte slot between
            // the parameters and the end marker.
            index++;
            PackageUtils.addEnd(data, index);
            // After this increment index equals the whole frame length, which is the count passed
            // to the send call; for a command-only frame that is 3 + 2 + 1 + 1 = 7 bytes.
            index++;

            // The raw transport result is checked first; zero or a negative value goes back to the
            // caller unchanged, so transport outcomes and device statuses share the same int
            // return.
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            // The first five bytes of the reply are dropped so that the status parse starts right
            // after them.
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            // The status is read with parseParamByte, as in the working key, PIN, MAC, DES and
            // serial-number commands; the init, DUKPT and generic key commands use parseParamInt
            // instead.
            return PackageUtils.parseParamByte(RecvBuf);

        } catch (Exception ex)
        {
            // Any exception during packing, sending or parsing is logged and collapsed to -1.
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 18 to load a working key into slot WkeyIndex under master key MkeyIndex; the
     * mode byte also selects how many key bytes follow.
     */
    public static int PEDWriteWKey_Api(int MkeyIndex, int WkeyIndex, int mode, byte[] wkey)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 18, index);
            index += 2;
            /* 1b  主密钥索引 */
            index += PackageUtils.addParam(data, (byte) MkeyIndex, index);
            /* 1b  工作密钥索引 */
            index += PackageUtils.addParam(data, (byte) WkeyIndex, index);
            /* 1b  模式 */
            index += PackageUtils.addParam(data, (byte) mode, index);

            // Modes 1 and 129 (0x81) carry an 8-byte wkey, and modes 3 and 131 (0x83) carry a
            // 16-byte one, so setting the high bit of mode does not change the length; other modes
            // append no key bytes.
            if ((mode == 1) || (mode == 129))
            {
                index += PackageUtils.addParamFixed(data, wkey, index, 8);
            } else if ((mode == 3) || (mode == 131))
            {
                index += PackageUtils.addParamFixed(data, wkey, index, 16);
            }

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }

            // Uses the same five-byte trim and one-byte status parse as the master key write.
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            return PackageUtils.parseParamByte(RecvBuf);
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 15 so the pad collects a PIN within the given minimum and maximum lengths
     * using working key wkindex, and it returns an 8-byte PIN block; cardNo and mode are passed
     * through as given.
     */
    public static int PEDGetPwd_Api(int wkindex, int min, int max, byte[] cardNo, byte[] pin, int mode)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 15, index);
            index += 2;
            /* 1b  工作密钥索引 */
            index += PackageUtils.addParam(data, (byte) wkindex, index);
            /* 1b  最小PIN长度 */
            index += PackageUtils.addParam(data, (byte) min, index);
            /* 1b  最大PIN长度 */
            index += PackageUtils.addParam(data, (byte) max, index);
            /* 卡号明文 */
            index += PackageUtils.addParam(data, cardNo, index);
            /* 1b  模式 */
            index += PackageUtils.addParam(data, (byte) mode, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            // A nonzero status returns at once without touching pin, so callers must check the
            // result before reading pin.
            ret = PackageUtils.parseParamByte(RecvBuf);

            if (ret == 0)
            {
                // Exactly 8 bytes are taken from the reply as the PIN block and copied into the
                // caller's pin array.
                byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
                ByteUtils.memcpy(pin, out);
            }
            return ret;
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 19 to compute a MAC with key wkindex over the first Len bytes of buf, followed
     * by a flag byte. Len is a short and goes out as the two-byte length field just before the
     * data.
     */
    public static int PEDMac_Api(int wkindex, int mode, byte[] buf, short Len, byte[] Out, int flag)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 19, index);
            index += 2;
            /* 1b  MAC密钥索引 */
            index += PackageUtils.addParam(data, (byte) wkindex, index);
            /* 1b  模式 */
            index += PackageUtils.addParam(data, (byte) mode, index);
            /* 2b  数据长度 */
            index += PackageUtils.addParam(data, Len, index);
            /* Nb  数据 */
            index += PackageUtils.addParamFixed(data, buf, index, Len);
            /* 1b  标志 */
            index += PackageUtils.addParam(data, (byte) flag, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            // Out is written only on status 0, and it always receives 8 bytes whatever Len was.
            if (ret == 0)
            {
                byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
                ByteUtils.memcpy(Out, out);
            }
            return ret;
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 21 to process DataIn with key KeyIndex. Mode and MorWFlag each go as one byte,
     * and DataInLen is narrowed to a short before it is written ahead of the data.
     */
    public static int PEDDes_Api(int KeyIndex, int Mode, int MorWFlag, byte[] DataIn, int DataInLen, byte[] DataOut)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 21, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) KeyIndex, index);

            index += PackageUtils.addParam(data, (byte) Mode, index);

            index += PackageUtils.addParam(data, (byte) MorWFlag, index);

            index += PackageUtils.addParam(data, (short) DataInLen, index);

            index += PackageUtils.addParamFixed(data, DataIn, index, DataInLen);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamByte(RecvBuf);
            if (ret == 0)
            {
                /* 输出长度按 8 字节对齐 */
                int len = (DataInLen + 7) / 8 * 8;
                // The reply is read as DataInLen rounded up to a multiple of 8. For example, 13
                // input bytes give (13 + 7) / 8 * 8 = 16, 16 stays 16, and 0 gives 0, so DataOut
                // needs room for the rounded length.
                byte[] out = PackageUtils.parseParamBytesFixed(RecvBuf, len);
                ByteUtils.memcpy(DataOut, out);
            }
            return ret;
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 68 with no parameters and returns the int status. Its frame is the 7-byte
     * minimum: start marker, two length bytes, two command bytes, the one-byte slot and the end
     * marker.
     */
    public static int PEDInit_Api()
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 68, index);
            index += 2;
            /* 总长度 */
            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            // Here the status is read with parseParamInt rather than parseParamByte.
            return PackageUtils.parseParamInt(RecvBuf);
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 62 to load a DUKPT initial key into group GroupIdx: SrcKeyIdx and KeyLen as
     * single bytes, then KeyLen bytes of KeyValueIn, a 10-byte KSN and Mode.
     */
    public static int PedDukptWriteTIK_Api(int GroupIdx, int SrcKeyIdx, int KeyLen, byte[] KeyValueIn, byte[] KsnIn, int Mode)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 62, index);
            index += 2;
            /* 1b  Dukpt 组索引 */
            index += PackageUtils.addParam(data, (byte) GroupIdx, index);

            index += PackageUtils.addParam(data, (byte) SrcKeyIdx, index);

            // KeyLen is both the one-byte length field and the count of KeyValueIn bytes appended
            // next.
            index += PackageUtils.addParam(data, (byte) KeyLen, index);

            index += PackageUtils.addParamFixed(data, KeyValueIn, index, KeyLen);

            // The KSN is always a fixed 10 bytes taken from KsnIn.
            index += PackageUtils.addParamFixed(data, KsnIn, index, 10);

            index += PackageUtils.addParam(data, (byte) Mode, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 63 to collect a PIN under DUKPT group GroupIdx; Increase, min and max go as
     * single bytes, and CardNo is written by the String overload of addParam.
     */
    public static int PedGetPinDukpt_Api(int GroupIdx, int Increase, int min, int max, String CardNo, byte[] KsnOut, byte[] PinBlockOut)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 63, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) GroupIdx, index);

            index += PackageUtils.addParam(data, (byte) Increase, index);
            /* 最小长度 */
            index += PackageUtils.addParam(data, (byte) min, index);
            /* 最大长度 */
            index += PackageUtils.addParam(data, (byte) max, index);
            /* 卡号 */
            index += PackageUtils.addParam(data, CardNo, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            // On status 0, 8 bytes are parsed into PinBlockOut and then 10 bytes into KsnOut, in
            // that order. On any other status both arrays are left unchanged.
            if (ret == 0)
            {
                byte[] tempPinBlockOut = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
                ByteUtils.memcpy(PinBlockOut, tempPinBlockOut);
                byte[] tempKsnOut = PackageUtils.parseParamBytesFixed(RecvBuf, 10);
                ByteUtils.memcpy(KsnOut, tempKsnOut);
            }
            return ret;

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 64 to compute a MAC over DataInLen bytes of DataIn under DUKPT group GroupIdx.
     * The length goes as a two-byte short before the data, and Mode is appended after it.
     */
    public static int PedGetMacDukpt_Api(int GroupIdx, int Increase, byte[] DataIn, int DataInLen, byte[] MacOut, byte[] KsnOut, int Mode)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 64, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) GroupIdx, index);

            index += PackageUtils.addParam(data, (byte) Increase, index);
            /* 2b  数据长度 */
            index += PackageUtils.addParam(data, (short) DataInLen, index);
            /* Nb  数据 */
            index += PackageUtils.addParamFixed(data, DataIn, index, DataInLen);

            index += PackageUtils.addParam(data, (byte) Mode, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            // As in the DUKPT PIN call, the 8-byte MAC is parsed before the 10-byte KSN; the
            // command-65 call below reads its KSN first.
            if (ret == 0)
            {
                byte[] tempMacOut = PackageUtils.parseParamBytesFixed(RecvBuf, 8);
                ByteUtils.memcpy(MacOut, tempMacOut);
                byte[] tempKsnOut = PackageUtils.parseParamBytesFixed(RecvBuf, 10);
                ByteUtils.memcpy(KsnOut, tempKsnOut);

            }
            return ret;

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 70 with only a group index and, on status 0, copies 10 bytes of KSN into
     * KsnOut.
     */
    public static int PedGetDukptKSN_Api(int GroupIdx, byte[] KsnOut)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 70, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) GroupIdx, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            if (ret == 0)
            {
                byte[] temp = PackageUtils.parseParamBytesFixed(RecvBuf, 10);
                ByteUtils.memcpy(KsnOut, temp);
            }
            return ret;

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 66 with a single group index; its only result is the int status.
     */
    public static int PedDukptIncreaseKsn_Api(int GroupIdx)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 66, index);
            index += 2;
            /* 1b  Dukpt 组索引 */
            index += PackageUtils.addParam(data, (byte) GroupIdx, index);
            /* 总长度 */
            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            return PackageUtils.parseParamInt(RecvBuf);
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 180 with a group index and number. Unlike the byte-cast fields, number is
     * passed without a cast, so the int overload of addParam writes it.
     */
    public static int PedDukptIncKSNnTimes_Api(int GroupIdx, int number)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 180, index);
            index += 2;
            /* 1b  Dukpt 组索引 */
            index += PackageUtils.addParam(data, (byte) GroupIdx, index);

            index += PackageUtils.addParam(data, number, index);
            /* 总长度 */
            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;

            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            return PackageUtils.parseParamInt(RecvBuf);
        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 65 with a key number, a key type and an IncKSN flag as single bytes, then an
     * 8-byte IV, the data length, the data and Mode. On success it returns a 10-byte KSN and
     * DataInLen bytes of output.
     */
    public static int PedDukptTdes_Api(int KeyNo, int KeyType, int IncKSN, byte[] pucIV, byte[] DataIn, int DataInLen, int Mode, byte[] DataOut, byte[] OutKSN)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;
            // Holds eight zero bytes, which are sent as the IV when pucIV is null or shorter than
            // 8.
            byte[] zero = new byte[8];
            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 65, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) KeyNo, index);

            index += PackageUtils.addParam(data, (byte) KeyType, index);
            /* 1b  是否增加KSN */
            index += PackageUtils.addParam(data, (byte) IncKSN, index);
            /* 8b  初始化向量 */
            if ((pucIV == null) || (pucIV.length < 8))
            {
                // A null or short pucIV is replaced by the zero array instead of being rejected.
                index += PackageUtils.addParamFixed(data, zero, index, 8);
            } else
            {
                // For a pucIV longer than 8 bytes, only 8 bytes are appended.
                index += PackageUtils.addParamFixed(data, pucIV, index, 8);
            }
            /* 输入数据长度 */
            index += PackageUtils.addParam(data, DataInLen, index);

            // The length written just above went through the int overload of addParam, while
            // PEDDes_Api and PedCalcDES cast their data length to short.
            index += PackageUtils.addParamFixed(data, DataIn, index, DataInLen);

            index += PackageUtils.addParam(data, (byte) Mode, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            ret = PackageUtils.parseParamInt(RecvBuf);
            // On status 0 the 10-byte KSN is parsed first and then DataInLen bytes of output, with
            // no rounding to 8 as in PEDDes_Api. Both outputs stay untouched on any other status.
            if (ret == 0)
            {
                byte[] ksnOut = PackageUtils.parseParamBytesFixed(RecvBuf, 10);
                ByteUtils.memcpy(OutKSN, ksnOut);

                byte[] dataOut = PackageUtils.parseParamBytesFixed(RecvBuf, DataInLen);
                ByteUtils.memcpy(DataOut, dataOut);
            }
            return ret;

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 69 carrying the serialized key record and KCV record. Each is appended as
     * toBytes() limited to its size(), so those two types alone set the parameter layout. A null
     * argument throws inside the try and yields -1.
     */
    public static int PedWriteKey(StKeyInfo KeyInfoIn, StKcvInfo KcvInfoIn)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 69, index);
            index += 2;

            index += PackageUtils.addParamFixed(data, KeyInfoIn.toBytes(), index, KeyInfoIn.size());

            index += PackageUtils.addParamFixed(data, KcvInfoIn.toBytes(), index, KcvInfoIn.size());

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            return PackageUtils.parseParamInt(RecvBuf);

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 171 with a key index, a two-byte data length, the data and Mode. On status 0
     * it copies DataInLen bytes of result into DataOut.
     */
    public static int PedCalcDES(int KeyIdx, byte[] DataIn, int DataInLen, byte[] DataOut, int Mode)
    {
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 171, index);
            index += 2;

            index += PackageUtils.addParam(data, (byte) KeyIdx, index);

            index += PackageUtils.addParam(data, (short) DataInLen, index);

            index += PackageUtils.addParamFixed(data, DataIn, index, DataInLen);

            index += PackageUtils.addParam(data, (byte) Mode, index);

            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;
            int ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return ret;
            }
            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);
            ret = PackageUtils.parseParamInt(RecvBuf);
            if (ret == 0)
            {
                // DataOut is filled by copying the first DataInLen bytes of the trimmed reply
                // buffer directly rather than through parseParamBytesFixed, and no 8-byte rounding
                // is applied.
                ByteUtils.memcpy(DataOut, RecvBuf, DataInLen);
            }
            return ret;

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }
    }

    /**
     * Sends command 23 with no parameters and returns the status narrowed to a byte, so any
     * transport result or status outside -128 to 127 wraps when cast. On status 0 the serial
     * number is copied into Sn.
     */
    public static byte PEDReadPinPadSn_Api(byte[] Sn)
    {
        // ret is declared outside the try so that the return after the try block can use it; the
        // catch returns -1 directly.
        int ret;
        try
        {
            byte[] data = new byte[2048];
            byte[] RecvBuf = new byte[2048];
            int index = 0;

            /* 起始符，预留 2b 总长度 */
            PackageUtils.addStart(data);
            index = index + 1 + 2;
            /* 2b  命令 */
            PackageUtils.addCmd(data, 23, index);
            index += 2;

            /* 总长度 */
            PackageUtils.addLen(data, 1, index - 2);
            index++;
            PackageUtils.addEnd(data, index);
            index++;

            ret = TranProc.MposSendRecvPacket(data, index, RecvBuf, 120);
            if (ret <= 0)
            {
                return (byte) ret;
            }

            RecvBuf = ByteUtils.subBytes(RecvBuf, 5);

            ret = PackageUtils.parseParamByte(RecvBuf);

            if (ret == 0)
            {
                /* 前两字节为 ASCII 十进制的序列号长度 */
                int snlen = ((RecvBuf[0] - 0x30) * 10 + (RecvBuf[1] - 0x30));
                // The serial-number length comes from two ASCII digits: bytes 0x31 and 0x32 give
                // (0x31 - 0x30) * 10 + (0x32 - 0x30) = 12, and snlen + 2 = 14 bytes are then
                // parsed and copied into Sn.
                byte[] dataOut = PackageUtils.parseParamBytesFixed(RecvBuf, snlen + 2);
                ByteUtils.memcpy(Sn, dataOut);
            }

        } catch (Exception ex)
        {
            Log.writeLog(ex);
            return -1;
        }

        // Returns the parsed status cast to byte, whether or not Sn was filled.
        return (byte) ret;
    }


}
