/*
 * Carries a money-transfer transaction reply and lets it be packed into an Android Parcel. The
 * reply has a status code, a message and a list of DataBean records whose fields are all Strings.
 * Each class writes its strings in writeToParcel and reads them back, in the same order, in its
 * Parcel constructor, which its CREATOR calls. The outer class's Parcel methods carry only
 * StatusCode and Message. DataBean packs its own twenty-nine fields separately.
 */
package com.zenvoZo.web_service.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetDMTTransactionResponseBean implements Parcelable {

    /**
     * Fields start null. The protected Parcel constructor is the only one, so code outside this
     * package and its subclasses gets new instances through CREATOR.
     */
    private String StatusCode;
    private String Message;
    private List<DataBean> Data;

    /**
     * Reads the two strings in the order writeToParcel wrote them. Parcel stores no field names,
     * so changing the order on one side alone would put the message into StatusCode and the status
     * code into Message. readString returns null wherever a null was written.
     */
    protected GetDMTTransactionResponseBean(Parcel in) {
        StatusCode = in.readString();
        Message = in.readString();
    }

    /**
     * Android finds this public static CREATOR field by name when it rebuilds the object.
     * createFromParcel passes the Parcel to the constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<GetDMTTransactionResponseBean> CREATOR = new Creator<GetDMTTransactionResponseBean>() {
        @Override
        public GetDMTTransactionResponseBean createFromParcel(Parcel in) {
            return new GetDMTTransactionResponseBean(in);
        }

        @Override
        public GetDMTTransactionResponseBean[] newArray(int size) {
            return new GetDMTTransactionResponseBean[size];
        }
    };

    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the same list reference set by setData, not a copy, so changes made through it
     * affect this object.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Zero means the written contents hold no file descriptors, which holds here because only
     * strings are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(StatusCode);
        dest.writeString(Message);
    }

    /**
     * One transaction record. Its Parcel order is fixed by the constructor and writeToParcel, not
     * by the alphabetical field declarations. Adding a field therefore means adding one read and
     * one write at the same position in both methods.
     */
    public static class DataBean implements Parcelable {

        /**
         * Amounts, dates, IDs and flags such as IsUnderDispute are all kept as raw strings.
         * Nothing here parses or checks them, so each value comes back exactly as stored,
         * including null.
         */
        private String APIErrorCode;
        private String APIMessage;
        private String APITransID;
        private String AddDate;
        private String Amount;
        private String BeneficiaryAccountNumber;
        private String BeneficiaryBankName;
        private String BeneficiaryIFSC;
        private String BeneficiaryName;
        private String BulkTransID;
        private String CustomerNumber;
        private String DisputeMessage;
        private String DisputeStatus;
        private String ID;
        private String IsUnderDispute;
        private String MemberID;
        private String MemberName;
        private String Narration;
        private String NetAmount;
        private String OperatorImage;
        private String OperatorName;
        private String PaymentMode;
        private String Promocode;
        private String RemitterNumber;
        private String ServiceTypeID;
        private String ServiceTypeName;
        private String Status;
        private String SurchargeAmount;
        private String TransID;

        /**
         * Reads twenty-nine strings by position, from ID through AddDate, mirroring writeToParcel.
         * Suppose the writer gained a field right after Amount but this constructor did not.
         * OperatorName would then receive the new value and every later field would shift by one.
         * AddDate would end up holding APIMessage's value, and the real AddDate would be left
         * unread.
         */
        protected DataBean(Parcel in) {
            ID = in.readString();
            MemberID = in.readString();
            MemberName = in.readString();
            RemitterNumber = in.readString();
            Amount = in.readString();
            OperatorName = in.readString();
            ServiceTypeID = in.readString();
            ServiceTypeName = in.readString();
            OperatorImage = in.readString();
            TransID = in.readString();
            BulkTransID = in.readString();
            Narration = in.readString();
            CustomerNumber = in.readString();
            BeneficiaryName = in.readString();
            BeneficiaryAccountNumber = in.readString();
            BeneficiaryBankName = in.readString();
            BeneficiaryIFSC = in.readString();
            PaymentMode = in.readString();
            IsUnderDispute = in.readString();
            DisputeStatus = in.readString();
            DisputeMessage = in.readString();
            SurchargeAmount = in.readString();
            NetAmount = in.readString();
            Status = in.readString();
            Promocode = in.readString();
            APITransID = in.readString();
            APIErrorCode = in.readString();
            APIMessage = in.readString();
            AddDate = in.readString();
        }

        /**
         * Parcel uses this to rebuild each record; createFromParcel delegates to the Parcel
         * constructor, and newArray only allocates slots and fills none.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getMemberID() {
            return MemberID;
        }

        public void setMemberID(String MemberID) {
            this.MemberID = MemberID;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String MemberName) {
            this.MemberName = MemberName;
        }

        public String getRemitterNumber() {
            return RemitterNumber;
        }

        public void setRemitterNumber(String RemitterNumber) {
            this.RemitterNumber = RemitterNumber;
        }

        public String getAmount() {
            return Amount;
        }

        public void setAmount(String Amount) {
            this.Amount = Amount;
        }

        public String getOperatorName() {
            return OperatorName;
        }

        public void setOperatorName(String OperatorName) {
            this.OperatorName = OperatorName;
        }

        public String getServiceTypeID() {
            return ServiceTypeID;
        }

        public void setServiceTypeID(String ServiceTypeID) {
            this.ServiceTypeID = ServiceTypeID;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }

        public void setServiceTypeName(String ServiceTypeName) {
            this.ServiceTypeName = ServiceTypeName;
        }

        public String getOperatorImage() {
            return OperatorImage;
        }

        public void setOperatorImage(String OperatorImage) {
            this.OperatorImage = OperatorImage;
        }

        public String getTransID() {
            return TransID;
        }

        public void setTransID(String TransID) {
            this.TransID = TransID;
        }

        public String getBulkTransID() {
            return BulkTransID;
        }

        public void setBulkTransID(String BulkTransID) {
            this.BulkTransID = BulkTransID;
        }

        public String getNarration() {
            return Narration;
        }

        public void setNarration(String Narration) {
            this.Narration = Narration;
        }

        public String getCustomerNumber() {
            return CustomerNumber;
        }

        public void setCustomerNumber(String CustomerNumber) {
            this.CustomerNumber = CustomerNumber;
        }

        public String getBeneficiaryName() {
            return BeneficiaryName;
        }

        public void setBeneficiaryName(String BeneficiaryName) {
            this.BeneficiaryName = BeneficiaryName;
        }

        public String getBeneficiaryAccountNumber() {
            return BeneficiaryAccountNumber;
        }

        public void setBeneficiaryAccountNumber(String BeneficiaryAccountNumber) {
            this.BeneficiaryAccountNumber = BeneficiaryAccountNumber;
        }

        public String getBeneficiaryBankName() {
            return BeneficiaryBankName;
        }

        public void setBeneficiaryBankName(String BeneficiaryBankName) {
            this.BeneficiaryBankName = BeneficiaryBankName;
        }

        public String getBeneficiaryIFSC() {
            return BeneficiaryIFSC;
        }

        public void setBeneficiaryIFSC(String BeneficiaryIFSC) {
            this.BeneficiaryIFSC = BeneficiaryIFSC;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public void setPaymentMode(String PaymentMode) {
            this.PaymentMode = PaymentMode;
        }

        /**
         * The dispute flag is a String rather than a boolean, so callers must compare its text;
         * the setter stores any value, including null.
         */
        public String getIsUnderDispute() {
            return IsUnderDispute;
        }

        public void setIsUnderDispute(String IsUnderDispute) {
            this.IsUnderDispute = IsUnderDispute;
        }

        public String getDisputeStatus() {
            return DisputeStatus;
        }

        public void setDisputeStatus(String DisputeStatus) {
            this.DisputeStatus = DisputeStatus;
        }

        public String getDisputeMessage() {
            return DisputeMessage;
        }

        public void setDisputeMessage(String DisputeMessage) {
            this.DisputeMessage = DisputeMessage;
        }

        /**
         * SurchargeAmount, NetAmount and Amount are independent fields. Nothing here computes
         * NetAmount from the other two or checks that they agree.
         */
        public String getSurchargeAmount() {
            return SurchargeAmount;
        }

        public void setSurchargeAmount(String SurchargeAmount) {
            this.SurchargeAmount = SurchargeAmount;
        }

        public String getNetAmount() {
            return NetAmount;
        }

        public void setNetAmount(String NetAmount) {
            this.NetAmount = NetAmount;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getPromocode() {
            return Promocode;
        }

        public void setPromocode(String Promocode) {
            this.Promocode = Promocode;
        }

        public String getAPITransID() {
            return APITransID;
        }

        public void setAPITransID(String APITransID) {
            this.APITransID = APITransID;
        }

        public String getAPIErrorCode() {
            return APIErrorCode;
        }

        public void setAPIErrorCode(String APIErrorCode) {
            this.APIErrorCode = APIErrorCode;
        }

        public String getAPIMessage() {
            return APIMessage;
        }

        public void setAPIMessage(String APIMessage) {
            this.APIMessage = APIMessage;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        /**
         * Zero because the record holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ID);
            dest.writeString(MemberID);
            dest.writeString(MemberName);
            dest.writeString(RemitterNumber);
            dest.writeString(Amount);
            dest.writeString(OperatorName);
            dest.writeString(ServiceTypeID);
            dest.writeString(ServiceTypeName);
            dest.writeString(OperatorImage);
            dest.writeString(TransID);
            dest.writeString(BulkTransID);
            dest.writeString(Narration);
            dest.writeString(CustomerNumber);
            dest.writeString(BeneficiaryName);
            dest.writeString(BeneficiaryAccountNumber);
            dest.writeString(BeneficiaryBankName);
            dest.writeString(BeneficiaryIFSC);
            dest.writeString(PaymentMode);
            dest.writeString(IsUnderDispute);
            dest.writeString(DisputeStatus);
            dest.writeString(DisputeMessage);
            dest.writeString(SurchargeAmount);
            dest.writeString(NetAmount);
            dest.writeString(Status);
            dest.writeString(Promocode);
            dest.writeString(APITransID);
            dest.writeString(APIErrorCode);
            dest.writeString(APIMessage);
            dest.writeString(AddDate);
        }
    }
}
