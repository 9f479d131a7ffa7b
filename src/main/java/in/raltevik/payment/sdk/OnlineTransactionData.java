/*
 * Reads EMV tag data through the terminal's CommonApi and builds the encrypted IC data string for
 * an online transaction. Tags are fetched by a list chosen from the card's network and the
 * session's transaction type, and the returned TLV entries are re-encoded as hex. Each entry is
 * written as tag, length and value. The result gets a length prefix and is then encrypted by
 * KeyManager. The TVR and TSI read along the way are stored on the shared TransactionSession.
 */
package in.raltevik.payment.sdk;

import com.melmerio.vm20sdk.api.CommonApi;

public class OnlineTransactionData extends CommonOnlineTransactionData {

    /**
     * The session supplies the transaction type and script results and receives the tvr and tsi
     * values.
     */
    OnlineTransactionData(TransactionSession transactionSession) {
        mTransactionSession = transactionSession;
    }

    @Override
    public String getTagValue(int tag) {
        return getEmvTagValue(tag);
    }

    /**
     * Returns the tag's value as hex, or null when the API returns non-zero; values are read into
     * a 1024-byte buffer.
     */
    public static String getEmvTagValue(int tag) {

        String tagValue = null;
        byte[] dataOut = new byte[1024];
        int[] outLen = new int[1];
        int ret = CommonApi.Common_GetTLV_Api(tag, dataOut, outLen);
        if(ret == 0) {
            byte[] tagData = new byte[outLen[0]];
            System.arraycopy(dataOut, 0, tagData, 0, outLen[0]);
            tagValue = Utils.bytes2HexString(tagData);
        }

        return tagValue;
    }

    public String getEncryptedICData() {
        return getEncryptedICData(false);
    }

    /**
     * Tags are written as four hex digits, with one-byte tags padded with 00, so every tag takes 2
     * bytes after hex decoding.
     */
    public String getEncryptedICData(boolean reversal) {

        String strICData="";
        String visaTagListHex = "9F06 5F2A 9F09 0084 009B 5F25 0057 9F36 9F03 9F07 009C 5F34 5F24 0081 9F33 9F10 005A 5F20 009A 9F26 9F35 9F27 9F02 0082 9F34 9F1A 9F37 9F1E 9F21 0095 008A 9F6E";
        visaTagListHex = visaTagListHex.replace(" ", "");
        String masterTagListHex = "5F2A 0084 9F36 9F03 009C 5F34 9F33 9F10 009A 9F26 9F35 9F27 9F02 0082 9F34 9F1A 9F37 9F1E 0095";
        masterTagListHex = masterTagListHex.replace(" ", "");

        String microAtmTagListHex = "9F06 5F2A 9F09 0084 004F 9F36 9F03 9F07 009C 9F33 9F10 009A 9F26 9F35 9F27 9F02 0082 9F34 9F1A 9F37 9F1E 0095 9F41";
        String rupayTagListHex = "9F06 5F2A 9F09 0084 004F 9F36 9F03 9F07 009C 9F33 9F10 009A 9F26 9F35 9F27 9F02 0082 9F34 9F1A 9F37 9F1E 0095 9F41";

        microAtmTagListHex = microAtmTagListHex.replace(" ", "");
        rupayTagListHex = rupayTagListHex.replace(" ", "");

        String aid = getAid();
        String networkType = Utils.getNetworkType(aid);

        // Networks not matched below keep the default list.
        String tagListHex = visaTagListHex;

        // The session's tvr and tsi are overwritten only when a value was found.
        String tvr = getTagValue(0x95);
        String tsi = getTagValue(0x9B);

        if(tvr != null) {
            mTransactionSession.tvr = tvr;
        }

        if(tsi != null) {
            mTransactionSession.tsi = tsi;
        }

        if(networkType.equals("visa")) {
            tagListHex = visaTagListHex;
        } else if(networkType.equals("master")) {
            tagListHex = masterTagListHex;
        } else if(networkType.equals("rupay")
                || networkType.equals("diners")
                || networkType.equals("upi")
                || networkType.equals("jcb")) {
            tagListHex = rupayTagListHex;
        }

        // This takes precedence over the network choice above.
        if(mTransactionSession.transactionType == RaltevikPaymentConstants.MICROATM
                || mTransactionSession.transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            tagListHex = microAtmTagListHex;
        }

        byte[] tagList = Utils.hexString2Bytes(tagListHex);
        byte[] tlvListOut = new byte[1024];
        int[] tlvLength = new int[1];


        // Each tag takes 2 bytes, so the count passed is half the byte length; for example, 32
        // tags are 64 bytes and give 32.
        CommonApi.Common_GetMulTLV_Api(tagList, tagList.length/2, tlvListOut, tlvLength);

        // A negative returned length gives an empty list, so the loop does not run.
        byte[] tlvList = new byte[Math.max(0, tlvLength[0])];
        System.arraycopy(tlvListOut, 0, tlvList, 0, tlvList.length);

        int index = 0;

        // Each entry: 2-byte tag, 2-byte little-endian length, then the value
        while (index < tlvList.length) {

            byte[] bTag = new byte[2];
            byte[] bLength = new byte[2];

            System.arraycopy(tlvList, index, bTag, 0, 2);
            index += 2;

            // The tag is read big-endian, while the length that follows is little-endian; for
            // example, bytes 9F 26 08 00 give tag 0x9F26 with length 8.
            int tag = ((bTag[0] & 0x00ff) << 8) | (bTag[1] & 0x00ff);

            System.arraycopy(tlvList, index, bLength, 0, 2);
            index += 2;
            int length = ((bLength[1] & 0x00ff) << 8) | (bLength[0] & 0x00ff);

            if (length > 0) {
                // %X drops leading zeros, so tag 0x0084 is written as "84"; a length of 8 is
                // written as "08", and entries with zero length are left out.
                strICData += String.format("%X",tag);
                strICData += String.format("%02X",length);
                byte[] bValue = new byte[length];
                System.arraycopy(tlvList, index, bValue, 0, length);
                index += length;
                strICData += Utils.bytes2HexString(bValue);
            }

            if(index == tlvList.length) {
                break;
            }

        }

        // The session's script results are appended only for a MICROATM reversal, and only when
        // the session has them.
        if(mTransactionSession.transactionType == RaltevikPaymentConstants.MICROATM
                && reversal
                && mTransactionSession.scriptResults != null) {
            strICData += "9F5B" + String.format("%02X",mTransactionSession.scriptResults.length) + Utils.bytes2HexString(mTransactionSession.scriptResults);
        }

        // The length prefix is the decimal count of hex characters, padded to three digits, so 150
        // characters give "150".
        String length = String.format("%03d", strICData.length());
        strICData = Utils.str2HexStr(length+strICData);

        return Utils.bytes2HexString(KeyManager.getInstance().getEncryptedData(strICData));
    }

}
