/*
 * Holds one application entry's terminal parameters as public fields (AID, version, selection and
 * checking flags, limits, action codes, DOLs, risk data) and moves them to and from a fixed byte
 * layout. Each array setter copies into the field's existing fixed-width array, so widths stay
 * constant, while toBean swaps in newly allocated arrays of the same widths. toBytes writes the
 * fields in declaration order with no gaps, each single-byte field as one byte and each long as a
 * 4-byte slot, into an array sized by size(). toBean walks the same order and offsets. Arrays
 * returned by getters are the live field arrays until toBean replaces them.
 */
package com.melmerio.vm20sdk.struct;

import com.melmerio.vm20sdk.utils.ByteUtils;
import com.melmerio.utils.CommonConvert;

public class EMV_APPLIST {

    // ---AID
    public byte[] AID = new byte[16];
    /**
     * Stored and serialized on its own; setAID never updates it, so callers set it separately to
     * match the AID bytes in use.
     */
    public byte AidLen;

    //---Application Version Number
    public byte[] Version = new byte[2];

    // ---Selection Flag
    public byte SelFlag;

    // ---Target Percentage to be used for Random Selction
    public byte TargetPer;

    //---Maximum Target Percentage to be used for Biased Random Selction
    public byte MaxTargetPer;

    //---Floor Limit Checking Flag
    public byte FloorLimitCheck;

    // ---Set to 1 if Random Transaction Selection shall be performed
    public byte RandTransSel;

    //---Velocity Checking Support Flag
    public byte VelocityCheck;

    //---Floor Limit
    public long FloorLimit;

    // Threshold value for Biased Random Selection
    public long Threshold;

    //---Terminal Action Code : Denial
    public byte[] TACDenial = new byte[6];

    //---Terminal Action Code : Online
    public byte[] TACOnline = new byte[6];
    //---Terminal Action Code : Default
    public byte[] TACDefault = new byte[6];

    // DDOL;
    public byte[] dDOL = new byte[128];

    // TDOL
    public byte[] tDOL = new byte[128];

    //---RiskManagement Data, 9 bytes
    public byte[] RiskManData = new byte[9];

    /**
     * Fixed at 128 bytes and written last in the layout. setreserved and toBean keep that width.
     */
    public byte[] reserved = new byte[128];

    //-------------setter and getter-------------//
    public byte[] getAID() {
        return AID;
    }

    /**
     * Copies min(16, aID.length) bytes into the existing AID array after ByteUtils.memset is run
     * over the whole field with 0. For example, a 7-byte input fills indices 0-6 and leaves 7-15
     * as memset set them, and a 20-byte input keeps only its first 16 bytes. A null input throws
     * NullPointerException when its length is read. The field reference itself never changes here.
     */
    public void setAID(byte[] aID) {
    	int len=0;
    	if(AID.length>aID.length) {
    		len=aID.length;
    	}else {
    		len=AID.length;
    	}
    	
    	ByteUtils.memset(AID,0,AID.length);
        System.arraycopy(aID, 0, AID, 0, len);
    }

    public byte getAidLen() {
        return AidLen;
    }

    public void setAidLen(byte aidLen) {
        AidLen = aidLen;
    }

    public byte[] getVersion() {
        return Version;
    }

    /**
     * Same copy rule as setAID, with a width of 2: a longer input is truncated, and a shorter one
     * fills from index 0.
     */
    public void setVersion(byte[] version) {
    	int len=0;
    	if(Version.length>version.length) {
    		len=version.length;
    	}else {
    		len=Version.length;
    	}
    	
    	ByteUtils.memset(Version,0,Version.length);
        System.arraycopy(version, 0, Version, 0, len);
    }

    public byte getSelFlag() {
        return SelFlag;
    }

    public void setSelFlag(byte selFlag) {
        SelFlag = selFlag;
    }

    public byte getTargetPer() {
        return TargetPer;
    }

    public void setTargetPer(byte targetPer) {
        TargetPer = targetPer;
    }

    public byte getMaxTargetPer() {
        return MaxTargetPer;
    }

    public void setMaxTargetPer(byte maxTargetPer) {
        MaxTargetPer = maxTargetPer;
    }

    public byte getFloorLimitCheck() {
        return FloorLimitCheck;
    }

    public void setFloorLimitCheck(byte floorLimitCheck) {
        FloorLimitCheck = floorLimitCheck;
    }

    public byte getRandTransSel() {
        return RandTransSel;
    }

    public void setRandTransSel(byte randTransSel) {
        RandTransSel = randTransSel;
    }

    public byte getVelocityCheck() {
        return VelocityCheck;
    }

    public void setVelocityCheck(byte velocityCheck) {
        VelocityCheck = velocityCheck;
    }

    public long getFloorLimit() {
        return FloorLimit;
    }

    /**
     * The int argument widens to long, so values outside the int range cannot be set here, and the
     * layout reserves only 4 bytes for this value.
     */
    public void setFloorLimit(int floorLimit) {
        FloorLimit = floorLimit;
    }

    public long getThreshold() {
        return Threshold;
    }

    /**
     * Same int-to-long widening as setFloorLimit; Threshold also gets a 4-byte slot in the layout.
     */
    public void setThreshold(int threshold) {
        Threshold = threshold;
    }

    public byte[] getTACDenial() {
        return TACDenial;
    }

    /**
     * The three TAC setters follow the same min-length copy rule with a width of 6, so a 5-byte
     * code leaves the last byte as memset set it.
     */
    public void setTACDenial(byte[] tACDenial) {
    	int len=0;
    	if(TACDenial.length>tACDenial.length) {
    		len=tACDenial.length;
    	}else {
    		len=TACDenial.length;
    	}
    	
    	ByteUtils.memset(TACDenial,0,TACDenial.length);
        System.arraycopy(tACDenial, 0, TACDenial, 0, len);
    }

    public byte[] getTACOnline() {
        return TACOnline;
    }

    public void setTACOnline(byte[] tACOnline) {
    	int len=0;
    	if(TACOnline.length>tACOnline.length) {
    		len=tACOnline.length;
    	}else {
    		len=TACOnline.length;
    	}
    	
    	ByteUtils.memset(TACOnline,0,TACOnline.length);
        System.arraycopy(tACOnline, 0, TACOnline, 0, len);
    }

    public byte[] getTACDefault() {
        return TACDefault;
    }

    public void setTACDefault(byte[] tACDefault) {
    	int len=0;
    	if(TACDefault.length>tACDefault.length) {
    		len=tACDefault.length;
    	}else {
    		len=TACDefault.length;
    	}
    	
    	ByteUtils.memset(TACDefault,0,TACDefault.length);
        System.arraycopy(tACDefault, 0, TACDefault, 0, len);
    }

    public byte[] getdDOL() {
        return dDOL;
    }

    /**
     * The DOL buffers are 128 bytes wide. A shorter DOL is copied to the start, and anything past
     * 128 bytes is dropped.
     */
    public void setdDOL(byte[] ddOL) {
    	int len=0;
    	if(dDOL.length>ddOL.length) {
    		len=ddOL.length;
    	}else {
    		len=dDOL.length;
    	}
    	
    	ByteUtils.memset(dDOL,0,dDOL.length);
        System.arraycopy(ddOL, 0, dDOL, 0, len);
    }

    public byte[] gettDOL() {
        return tDOL;
    }

    public void settDOL(byte[] tdOL) {
    	int len=0;
    	if(tDOL.length>tdOL.length) {
    		len=tdOL.length;
    	}else {
    		len=tDOL.length;
    	}
    	
    	ByteUtils.memset(tDOL,0,tDOL.length);
        System.arraycopy(tdOL, 0, tDOL, 0, len);
    }

    public byte[] getRiskManData() {
        return RiskManData;
    }

    /**
     * Width 9, with the same truncate-or-fill rule as the other array setters.
     */
    public void setRiskManData(byte[] riskManData) {
    	int len=0;
    	if(RiskManData.length>riskManData.length) {
    		len=riskManData.length;
    	}else {
    		len=RiskManData.length;
    	}
    	
    	ByteUtils.memset(RiskManData,0,RiskManData.length);
        System.arraycopy(riskManData, 0, RiskManData, 0, len);
    }

    public byte[] getreserved() {
        return reserved;
    }

    /**
     * Width 128, with the same copy rule. This is the last field in the layout.
     */
    public void setreserved(byte[] reservedData) {
    	int len=0;
    	if(reserved.length>reservedData.length) {
    		len=reservedData.length;
    	}else {
    		len=reserved.length;
    	}
    	
    	ByteUtils.memset(reserved,0,reserved.length);
        System.arraycopy(reservedData, 0, reserved, 0, len);
    }

    /**
     * Builds the layout by copying each field at the running offset len. The order here must match
     * toBean and the widths counted in size(), because moving or resizing any field shifts all
     * later offsets.
     */
    public byte[] toBytes() {
        int len = 0;
        byte[] msgByte = new byte[size()];// 实际结构体长度需要4字节对齐
        byte[] tmp = new byte[1];

        // All 16 bytes of AID are written whatever AidLen holds, so unused tail bytes appear
        // exactly as stored.
        byte[] AIDTmp = new byte[AID.length];
        AIDTmp = AID;
        System.arraycopy(AIDTmp, 0, msgByte, len, AIDTmp.length);
        len += AIDTmp.length;

        tmp = new byte[1];
        tmp[0] = AidLen;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;


        byte[] VersionTmp = new byte[Version.length];
        VersionTmp = Version;
        System.arraycopy(VersionTmp, 0, msgByte, len, VersionTmp.length);
        len += VersionTmp.length;


        tmp = new byte[1];
        tmp[0] = SelFlag;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;


        tmp = new byte[1];
        tmp[0] = TargetPer;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[1];
        tmp[0] = MaxTargetPer;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[1];
        tmp[0] = FloorLimitCheck;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[1];
        tmp[0] = RandTransSel;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        tmp = new byte[1];
        tmp[0] = VelocityCheck;
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += tmp.length;

        // The offset moves by 4 however many bytes tmp holds. With default widths FloorLimit's
        // slot starts at offset 25 (16+1+2+6).
        tmp = CommonConvert.longToBytes(FloorLimit);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;

        // Threshold's slot starts at offset 29, and TACDenial follows at 33.
        tmp = CommonConvert.longToBytes(Threshold);
        System.arraycopy(tmp, 0, msgByte, len, tmp.length);
        len += 4;


        byte[] TACDenialTmp = new byte[TACDenial.length];
        TACDenialTmp = TACDenial;
        System.arraycopy(TACDenialTmp, 0, msgByte, len, TACDenialTmp.length);
        len += TACDenialTmp.length;

        byte[] TACOnlineTmp = new byte[TACOnline.length];
        TACOnlineTmp = TACOnline;
        System.arraycopy(TACOnlineTmp, 0, msgByte, len, TACOnlineTmp.length);
        len += TACOnlineTmp.length;

        byte[] TACDefaultTmp = new byte[TACDefault.length];
        TACDefaultTmp = TACDefault;
        System.arraycopy(TACDefaultTmp, 0, msgByte, len, TACDefaultTmp.length);
        len += TACDefaultTmp.length;


        // With default widths dDOL starts at 51 (33 + 3×6), tDOL at 179, RiskManData at 307 and
        // reserved at 316. The fields end at 444.
        byte[] dDOLTmp = new byte[dDOL.length];
        dDOLTmp = dDOL;
        System.arraycopy(dDOLTmp, 0, msgByte, len, dDOLTmp.length);
        len += dDOLTmp.length;

        byte[] tDOLTmp = new byte[tDOL.length];
        tDOLTmp = tDOL;
        System.arraycopy(tDOLTmp, 0, msgByte, len, tDOLTmp.length);
        len += tDOLTmp.length;

        byte[] RiskManDataTmp = new byte[RiskManData.length];
        RiskManDataTmp = RiskManData;
        System.arraycopy(RiskManDataTmp, 0, msgByte, len, RiskManDataTmp.length);
        len += RiskManDataTmp.length;

        byte[] reservedTmp = new byte[reserved.length];
        reservedTmp = reserved;
        System.arraycopy(reservedTmp, 0, msgByte, len, reservedTmp.length);
        len += reservedTmp.length;


        // 结构体按四字节对齐
        if (len % 4 != 0) {
            // With default widths len is 444 here, already a multiple of 4, so nothing is added.
            // msgByte was sized by size() to 448, and its last 4 bytes stay zero.
            int addLen = 4 - len % 4;
            byte[] addbyte = new byte[addLen];
            System.arraycopy(addbyte, 0, msgByte, len, addbyte.length);
            len += addbyte.length;
        }
        return msgByte;
    }

    /**
     * Counts field widths to get the array length toBytes allocates, reading array widths from the
     * current fields. After Version it adds seven single bytes, giving 16+1+2+7+8+18+256+9+128 =
     * 445 with default widths, which rounds up to 448.
     */
    public int size(){
        int cnt = 0;

        cnt+= AID.length; // 数组长度
        cnt+=1;// byte

        cnt+= Version.length; // 数组长度
        cnt+= 1; //  byte

        cnt+=1; // byte

        cnt+=1; // byte
        cnt+=1; // byte
        cnt+=1; // byte
        cnt+=1; // byte
        cnt+=1; // byte

        cnt+=4; // long
        cnt+=4; // long

        cnt+= TACDenial.length; // 数组长度
        cnt+= TACOnline.length; // 数组长度
        cnt+= TACDefault.length; // 数组长度
        cnt+= dDOL.length; // 数组长度
        cnt+= tDOL.length; // 数组长度
        cnt+= RiskManData.length; // 数组长度
        cnt+= reserved.length; // 数组长度
        // 结构体按四字节对齐
        if (cnt % 4 != 0) {
            // For the default count 445, 445 % 4 is 1, so addLen is 3.
            int addLen = 4 - cnt % 4;
            cnt +=addLen;
        }
        return cnt;
    }
    /**
     * Reads the sequence toBytes writes, taking 444 bytes from the start of rspMsg with default
     * widths. A shorter buffer makes System.arraycopy throw IndexOutOfBoundsException partway
     * through, after earlier fields have already been overwritten. Bytes past the last field are
     * ignored.
     */
    public void toBean(byte[] rspMsg) {
        int len = 0;
        // Each array field is replaced by a fresh array of its current width. Arrays handed out
        // earlier by getters stop tracking this object, and later setter calls copy into the new
        // arrays.
        byte[] tmp = new byte[AID.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        AID = tmp;
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        AidLen = tmp[0];
        len += tmp.length;

        tmp = new byte[Version.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        Version = tmp;
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        SelFlag = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        TargetPer = tmp[0];
        len += tmp.length;


        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        MaxTargetPer = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        FloorLimitCheck = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        RandTransSel = tmp[0];
        len += tmp.length;

        tmp = new byte[1];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        VelocityCheck = tmp[0];
        len += tmp.length;

        tmp = new byte[4];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        // Only 4 bytes are passed to bytesToLong, which matches the 4-byte slot toBytes reserves.
        FloorLimit = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[4];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        Threshold = CommonConvert.bytesToLong(tmp);
        len += 4;

        tmp = new byte[TACDenial.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        TACDenial = tmp;
        len += tmp.length;

        tmp = new byte[TACOnline.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        TACOnline = tmp;
        len += tmp.length;

        tmp = new byte[TACDefault.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        TACDefault = tmp;
        len += tmp.length;

        tmp = new byte[dDOL.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        dDOL = tmp;
        len += tmp.length;

        tmp = new byte[tDOL.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        tDOL = tmp;
        len += tmp.length;

        tmp = new byte[RiskManData.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        RiskManData = tmp;
        len += tmp.length;

        tmp = new byte[reserved.length];
        System.arraycopy(rspMsg, len, tmp, 0, tmp.length);
        reserved = tmp;
        len += tmp.length;

    }
}
