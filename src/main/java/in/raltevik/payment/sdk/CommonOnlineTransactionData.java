/*
 * Builds the card-data fields of an online authorization request from the transaction session held
 * in mTransactionSession. These fields include the encrypted PAN and tracks, entry mode, amounts,
 * expiry, sequence number, service code, STAN, and fixed-layout POS data strings. Most getters
 * branch on card type: magnetic-stripe values come from session fields, while chip and contactless
 * values come from getTagValue with a tag number. Sensitive values are prefixed with a three-digit
 * length, converted with Utils.str2HexStr, encrypted through KeyManager and hex-encoded. For
 * MICROATM and BALANCE_ENQUIRY transactions, getEncryptedTrack2Data must run before
 * getServiceCodeCondition, because it stores the service code that getter returns.
 */
package in.raltevik.payment.sdk;

import android.text.TextUtils;
import android.util.Log;

public class CommonOnlineTransactionData {
    /**
     * Every getter that touches the session dereferences this field, so it must be assigned before
     * any call.
     */
    TransactionSession mTransactionSession;

    public String getKSN() { return mTransactionSession.ksn; }

    public String getMaskedPan() { return Utils.getMaskedPan(mTransactionSession.cardNumber); }

    /**
     * Magnetic-stripe cards carry no tag data, so they get an empty AID. getOtherAmount and
     * getAdditionalData use CardType detection on the PAN for them instead of this value.
     */
    public String getAid() {
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            return "";
        } else {
            return getTagValue(0x4F); // 4F
        }
    }

    public String getTagValue(int TAG) {
        return "";
    }

    public String getEncryptedTrack1Data() {
        String track1;
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            track1 = mTransactionSession.track1;
        } else {
            track1 = getTagValue(0x9F1F); // 9F1F
        }
        // A three-digit zero-padded length goes in front of the data, so a 37-character track
        // becomes "037" followed by the track, before encoding and encryption.
        String length = String.format("%03d", track1.length());
        track1 = Utils.str2HexStr(length+track1);
        return Utils.bytes2HexString(KeyManager.getInstance().getEncryptedData(track1));
    }

    public String getEncryptedTrack2Data() {
        String track2;
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            track2 = mTransactionSession.track2;
        } else {
            track2 = getTagValue(0x57); // 57
        }
        Log.d("OnlineTransactionData", ": track2 read");

        if(mTransactionSession.transactionType == RaltevikPaymentConstants.MICROATM || mTransactionSession.transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            // Handles both 'D' and '=' as the track 2 separator. After it come 4 expiry digits and
            // then the 3-digit service code, so "1234567890123456=2612201..." yields "201". A
            // non-empty track without a separator throws here; an empty track gives "000".
            String t2 = track2.replace('D', '=');
            String[] track2Split = t2.split("=");
            String serviceCode = track2.isEmpty() ? "000" : track2Split[1].substring(4, 7);
            // Stored on the session so that getServiceCodeCondition returns this value for
            // MICROATM and BALANCE_ENQUIRY transactions.
            mTransactionSession.serviceCodeCondition = serviceCode;
        }

        // Uses the same length prefix as track 1, so a 37-character track 2 is encoded as "037"
        // plus the track.
        String length = String.format("%03d", track2.length());
        track2 = Utils.str2HexStr(length+track2);
        return Utils.bytes2HexString(KeyManager.getInstance().getEncryptedData(track2));
    }


    public String getPosEntryMode() {
        // Fallback is checked first, so a fallback transaction reports "801" whatever its card
        // type. An unrecognised card type falls through to "000".
        if (mTransactionSession.isFallback) {
            return "801";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            return "901";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
            return "051";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
                return "071";
        }
        return "000";
    }

    public String getAmount() {
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            // Zero-padded to twelve digits, so 1500 becomes "000000001500".
            return String.format("%012d", mTransactionSession.amount);
        } else {
            return getTagValue(0x9F02); // 9F02
        }
    }

    public String getExpiryDate() {
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            return mTransactionSession.expiryDate;
        } else {
            String expiry = getTagValue(0x5F24); // 5F24
            if(expiry !=null && !expiry.isEmpty()) {
                // Only the first four characters of tag 5F24 are kept.
                return expiry.substring(0, 4);
            } else {
                String track2 = getTagValue(0x57); // 57
                if(!track2.isEmpty()) {
                    // Without 5F24, the four characters after the PAN and its one-character
                    // separator are taken from tag 57. For a 16-digit PAN followed by "D2612",
                    // that yields "2612".
                    return track2.substring(mTransactionSession.cardNumber.length()+1, mTransactionSession.cardNumber.length()+5);
                }
            }
        }
        // default value
        return "0000";
    }

    public String getCardSequenceNumber() {
        String seqNo;
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            seqNo = mTransactionSession.cardSequenceNumber;
        } else {
            seqNo = getTagValue(0x5F34); // 5F34
        }
        // The number is parsed as hex. An empty value or zero gives "000", any positive value is
        // returned exactly as read (for example "01"), and non-hex text throws
        // NumberFormatException.
        seqNo = TextUtils.isEmpty(seqNo) ? "000" : seqNo;
        int seqNoInt = Integer.parseInt(seqNo, 16);
        if (seqNoInt > 0) {
            return seqNo;
        } else {
            return "000";
        }
    }

    public String getServiceCodeCondition() {
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            return mTransactionSession.serviceCodeCondition;
        } else {
            // For these transaction types the chip path also relies on the value that
            // getEncryptedTrack2Data derived from track 2, not on tag 5F30.
            if(mTransactionSession.transactionType == RaltevikPaymentConstants.MICROATM || mTransactionSession.transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
                return mTransactionSession.serviceCodeCondition;
            }else {
                String serviceCode = getTagValue(0x5F30); // 5F30
                if (serviceCode != null && !serviceCode.isEmpty()) {
                    return serviceCode;
                } else {
                    return "000";
                }
            }
        }
    }

    public String getTerminalId() {
        return TerminalParameters.getInstance().getTid();
    }

    public String getOtherAmount(boolean cashatPOS) {
        // Zero-padded to twelve digits. When cashatPOS is true, the main amount replaces the other
        // amount.
        String otherAmount = String.format("%012d", mTransactionSession.otherAmount);

        if(cashatPOS){
            otherAmount = String.format("%012d", mTransactionSession.amount);
        }

        String amountType = "D";
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            CardType cardType = CardType.detect(mTransactionSession.cardNumber);
            if (cardType == CardType.MASTERCARD || cardType == CardType.MAESTRO) {
                // For Mastercard and Maestro, the amount is wrapped as "0940356", type "D", then
                // the twelve digits, making 20 characters. For example, 5000 gives
                // "0940356D000000005000".
                return "0940356" + amountType + otherAmount;

            } else {
                return otherAmount;
            }
        } else {
            String aid = getAid();
            if (Utils.getNetworkType(aid).equals("master")) {
                return "0940356" + amountType + otherAmount;
            } else {
                return otherAmount;
            }
        }
    }

    public String getEncryptedPinData() {
        return Utils.bytes2HexString(mTransactionSession.pinBlockData);
    }


    public String getEncryptedPAN() {
        String pan = mTransactionSession.cardNumber;
        String length = String.format("%03d", pan.length());
        pan = Utils.str2HexStr(length+pan);
        return Utils.bytes2HexString(KeyManager.getInstance().getEncryptedData(pan));
    }

    public String getStan() {
        String ksnStr = mTransactionSession.ksn;
        // Takes the last six hex digits of the KSN and adds 100004. A KSN ending "00002A" gives 42
        // + 100004 = 100046.
        Integer stan = Integer.parseInt(ksnStr.substring(ksnStr.length() - 6, ksnStr.length()),16)+100004;
        return stan.toString();
    }
        /**
         * MICROATM and BALANCE_ENQUIRY always use the Rupay layout. Otherwise Mastercard or
         * Maestro, from the PAN for stripe cards or from the AID's network for chip cards, selects
         * the Mastercard layout, and every other network uses Rupay.
         */
        public String getAdditionalData() {
        if(mTransactionSession.transactionType == RaltevikPaymentConstants.MICROATM || mTransactionSession.transactionType == RaltevikPaymentConstants.BALANCE_ENQUIRY) {
            return getAdditionalDataRupay();
        }else {
            if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
                CardType cardType = CardType.detect(mTransactionSession.cardNumber);
                if (cardType == CardType.MASTERCARD || cardType == CardType.MAESTRO) {
                    return getAdditionalDataMaster();
                } else {
                    return getAdditionalDataRupay();
                }
            } else {
                String aid = getAid();
                if (Utils.getNetworkType(aid).equals("master")) {
                    return getAdditionalDataMaster();
                } else {
                    return getAdditionalDataRupay();
                }
            }
        }
    }

    /**
     * For magnetic-stripe cards the aid argument is ignored and the network comes from the PAN
     * prefix. Unlisted card types map to "other".
     */
    public String getNetworkType(String aid) {
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            CardType cardType = CardType.detect(mTransactionSession.cardNumber);
            if (cardType == CardType.VISA) {
                return "visa";
            } else if (cardType == CardType.MASTERCARD || cardType == CardType.MAESTRO) {
                return "master";
            } else if (cardType == CardType.JCB) {
                return "jcb";
            } else if (cardType == CardType.RUPAY) {
                return  "rupay";
            } else if (cardType == CardType.CHINA_UNION_PAY) {
                return  "upi";
            } else {
                return "other";
            }
        } else {
            return Utils.getNetworkType(aid);
        }
    }

    /**
     * Concatenates eleven one-character flags, a two-character life cycle, the country code "356"
     * and the merchant pincode padded to 10 by Utils.padLeftZeros. Only the CAT level varies with
     * the session: it is "9" when the session is flagged mpos.
     */
    public String getAdditionalDataMaster() {

        String posTerminalAttendance = "0";
        String rfu1 = "0";
        String posTerminalLocation = "0"; // PosTerminalLocation On premise of card acceptor facility (local)
        String cardHolderPresent = "0";  // Cardholder Present Yes Cardholder (unspecified)
        String posCardPresence = "0";
        String posCardCaptureCapability = "0"; // PosCardCaptureCapability Terminal/Operator Does not have card capture capability
        String posTransactionStatus = "0"; // PosTransactionStatus Normal request (original presentment)
        String posTransactionSecurity = "0"; // PosTransactionSecurity No security concern
        String rfu2 = "0";
        String catLevel = "0"; // CAT Level Not a CAT transaction
        if (mTransactionSession.mpos) {
            catLevel = "9";
        }
        String terminalInputCapabilityIndicator = "3";
        String posAuthorizationLifeCycle = "00";
        String posCountryCode = "356";

        String posPostalCode = Utils.padLeftZeros(TerminalParameters.getInstance().getMerchantPincode(), 10);

        return posTerminalAttendance+ rfu1 + posTerminalLocation + cardHolderPresent +
                posCardPresence + posCardCaptureCapability + posTransactionStatus +
                posTransactionSecurity + rfu2 + catLevel + terminalInputCapabilityIndicator +
                posAuthorizationLifeCycle + posCountryCode + posPostalCode;
    }

    public String getAdditionalDataRupay() {

        String cardDataInputCap = "4"; // support both contact and contactless
        String cardHolderAuthCap = "0"; // Terminal can not capture PIN
        // An entered PIN takes precedence over contactless, so a contactless card with a PIN still
        // gets "2".
        if (mTransactionSession.isPinEntered) {
            cardHolderAuthCap = "2";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            cardHolderAuthCap = "1"; // Electronic signature analysis
        }
        String cardCaptureCap = "1"; // Terminal can capture card data
        String terminalOperEnv = "1"; // attended terminal
        String cardHolderPresentData = "1"; // card holder present
        String cardPresent = "2"; // card not present
        String cardDataInputMode = "0"; // Unspecified

        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            cardDataInputMode = "2";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
            cardDataInputMode = "3";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            cardDataInputMode = "4";
        }
        String cardHolderAuthMethod = "3"; // manual
        if (mTransactionSession.isPinEntered) {
            cardHolderAuthMethod = "2";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            cardHolderAuthMethod = "0";
        }
        String cardHolderAuthEntity = "0"; // unspecified
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
            cardHolderAuthEntity = "1";
        }
        String cardDataOutputCap = "0"; // None
        if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC) {
            cardDataOutputCap = "2";
        }
        String terminalDataOutCap = "3"; // display and print
        String pinCaptureCap = "3"; // terminal capable of accepting pin

        String pincode = Utils.padLeftZeros(TerminalParameters.getInstance().getMerchantPincode(), 9);
        String address = Utils.padRightSpaces(TerminalParameters.getInstance().getMerchantAddress(), 20);


        // Twelve one-character fields come before the pincode and address. For a chip card with a
        // PIN this prefix is "421112321233"; the pincode is padded to 9 and the address to 20.
        return cardDataInputCap + cardHolderAuthCap + cardCaptureCap +
                terminalOperEnv + cardHolderPresentData + cardPresent + cardDataInputMode +
                cardHolderAuthMethod + cardHolderAuthEntity + cardDataOutputCap + terminalDataOutCap +
                pinCaptureCap + pincode + address;

    }

    public String getAdditionalPosData() {
        String terminalType = "0"; // default
        if (mTransactionSession.mpos) {
            terminalType = "9";
        }
        String terminalEntryCapability = "5"; //Contactless Capable
        String chipConditionCodes = "0"; // Terminal is not chip capable
        // Fallback outranks card type here too: a fallback read gives "2" even for a
        // magnetic-stripe card, and it also clears the chip transaction indicator below.
        if (mTransactionSession.isFallback) {
            chipConditionCodes = "2";
        } else if (mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_MAG) {
            chipConditionCodes = "1";
        }
        String specialConditionIndicator = "0"; // no special condition
        String chipTransactionIndicator = "1"; //Chip ICC present
        if (mTransactionSession.isFallback) {
            chipTransactionIndicator = "0";
        }
        String chipCardAuthReliabilityIndicator = "0"; // reliable
        String cardHolderIdMethodIndicator = "1"; // No CVM Performed
        // Only an online PIN counts; an offline PIN leaves "1".
        if (mTransactionSession.isPinEntered && !mTransactionSession.isOfflinePin) {
            cardHolderIdMethodIndicator = "2";
        }
        String additionAuthIndicator = "0"; // no additional indicators
        String bcd = "00";

        // Fourteen characters in total. A non-mpos chip card with an online PIN gives
        // "05000010002000".
        return terminalType + terminalEntryCapability + chipConditionCodes + specialConditionIndicator
                + "00" + chipTransactionIndicator + chipCardAuthReliabilityIndicator + "00"
                + cardHolderIdMethodIndicator + additionAuthIndicator + bcd;
    }

    public String getTransactionCategoryCode() {
        String tcc = TerminalParameters.getInstance().getMerchantTcc();
        String cardVerificationMethod = "2001";
        // An online PIN appends "P" and anything else appends "S", giving "2001P" or "2001S".
        if (mTransactionSession.isPinEntered && !mTransactionSession.isOfflinePin) {
            cardVerificationMethod = cardVerificationMethod + "P";
        } else {
            cardVerificationMethod = cardVerificationMethod + "S";
        }
        String paymentInitiationChannel = "";
        String tag9f6e = getTagValue(0x9f6e); // 9f6e
        if (tag9f6e != null && !tag9f6e.isEmpty()) {
            // When tag 9F6E is present and Utils.isBitSet(tag9f6e, 3, 8) is false, hex characters
            // 8 to 11 are decoded to two ASCII characters and added after "2302". The tag must
            // then be at least twelve characters long, or substring throws.
            if (!Utils.isBitSet(tag9f6e, 3, 8)) {
                String deviceType = tag9f6e.substring(8, 12);
                deviceType = Utils.hexToAscii(deviceType);
                paymentInitiationChannel = "2302" + deviceType;
            }
        }
        String terminalComplaintIndicator = "650212";
        return tcc + cardVerificationMethod + paymentInitiationChannel + terminalComplaintIndicator;
    }

    public String getCardHolderName() {
        if(mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC || mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            String cardHolderName = getTagValue(0x5F20); // 5F20
            if(cardHolderName !=null && !cardHolderName.isEmpty()) {
                // The tag is hex-decoded to text, and one trailing slash is stripped, so "ABC/"
                // becomes "ABC". A name that is only "/" ends up empty and falls through to "".
                // Magnetic-stripe cards always get "".
                cardHolderName = Utils.hexToAscii(cardHolderName);
                cardHolderName = cardHolderName.replaceAll("/$", "");
                if (!TextUtils.isEmpty(cardHolderName)) {
                    return cardHolderName;
                }
            }
        }
        return "";
    }

    public String getCardApplicationName() {
        if(mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_IC || mTransactionSession.cardType == RaltevikPaymentConstants.CARD_TYPE_PICC) {
            String applicationName = getTagValue(0x50); // 50
            if(applicationName !=null && !applicationName.isEmpty()) {
                // Tag 50 is returned as ASCII text decoded from hex. An empty or missing tag, or a
                // magnetic-stripe card, gives "".
                return Utils.hexToAscii(applicationName);
            }
        }
        return "";
    }
}
