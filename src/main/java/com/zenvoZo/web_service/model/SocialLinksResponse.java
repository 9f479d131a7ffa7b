/*
 * Models a JSON reply whose Data array lists link and share strings for each record. Gson binds
 * each field through the key in its @SerializedName, and @Expose marks the fields kept when a Gson
 * instance is set to skip unannotated ones. The outer class and Datum each also offer
 * describeContents and writeToParcel, which push values into an Android Parcel one after another,
 * and both are Serializable for Java object streams. A caller reads getStatusCode and getMessage,
 * then walks getData for the records.
 */
package com.zenvoZo.web_service.model;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SocialLinksResponse implements Serializable
{

    /**
     * Fixed stream version id: keeping it unchanged lets objects written by Java serialization be
     * read back after compatible field changes, while changing it makes older streams fail to
     * load.
     */
    private final static long serialVersionUID = 5783415204386223232L;
    @SerializedName("StatusCode")
    @Expose
    private String statusCode;
    @SerializedName("Message")
    @Expose
    private String message;
    /**
     * Starts null, so getData returns null until Gson sees a Data key or setData is called;
     * callers must check before iterating.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the stored list itself, so changes made through the returned reference change this
     * object.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Always 0, meaning writeToParcel writes no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status, message and list in that order. A Parcel holds values by position, so
     * anything reading them back must read in the same order. writeList passes each Datum to
     * writeValue, which falls back to Java serialization because Datum is Serializable and not
     * Parcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(statusCode);
        dest.writeValue(message);
        dest.writeList(data);
    }

    /**
     * Non-static inner class, so each instance keeps a hidden reference to an enclosing
     * SocialLinksResponse. Java serialization of a Datum therefore also writes that enclosing
     * object, which is why the outer class must stay Serializable.
     */
    public class Datum implements Serializable
    {

        /**
         * Every value in a record, including ID and MsrNo, is kept as a String exactly as
         * received; no field is parsed or validated here.
         */
        @SerializedName("ID")
        @Expose
        private String iD;
        @SerializedName("MsrNo")
        @Expose
        private String msrNo;
        @SerializedName("Facebook_Page")
        @Expose
        private String facebookPage;
        @SerializedName("Facebook_Share")
        @Expose
        private String facebookShare;
        @SerializedName("Instagram_Page")
        @Expose
        private String instagramPage;
        @SerializedName("Instagram_Share")
        @Expose
        private String instagramShare;
        @SerializedName("WhatsApp_Url")
        @Expose
        private String WhatsApp_Url;
        @SerializedName("Twitter_Page")
        @Expose
        private String twitterPage;
        @SerializedName("Twitter_Share")
        @Expose
        private String twitterShare;
        @SerializedName("GooglePlus_Page")
        @Expose
        private String googlePlusPage;
        @SerializedName("GooglePlus_Share")
        @Expose
        private String googlePlusShare;
        @SerializedName("Linkdin_Page")
        @Expose
        private String linkdinPage;
        @SerializedName("Pinterest_Page")
        @Expose
        private String pinterestPage;
        @SerializedName("GooglePlay_URL")
        @Expose
        private String googlePlayURL;
        @SerializedName("Youtube_URL")
        @Expose
        private String youtubeURL;
        @SerializedName("Skype_URL")
        @Expose
        private String skypeURL;
        @SerializedName("Facebook_Likes")
        @Expose
        private String facebookLikes;
        @SerializedName("CommonScript")
        @Expose
        private String commonScript;

        public String getWhatsApp_Url() {
            return WhatsApp_Url;
        }

        public void setWhatsApp_Url(String whatsApp_Url) {
            WhatsApp_Url = whatsApp_Url;
        }

        public String getID() {
            return iD;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getMsrNo() {
            return msrNo;
        }

        public void setMsrNo(String msrNo) {
            this.msrNo = msrNo;
        }

        public String getFacebookPage() {
            return facebookPage;
        }

        public void setFacebookPage(String facebookPage) {
            this.facebookPage = facebookPage;
        }

        public String getFacebookShare() {
            return facebookShare;
        }

        public void setFacebookShare(String facebookShare) {
            this.facebookShare = facebookShare;
        }

        public String getInstagramPage() {
            return instagramPage;
        }

        public void setInstagramPage(String instagramPage) {
            this.instagramPage = instagramPage;
        }

        public String getInstagramShare() {
            return instagramShare;
        }

        public void setInstagramShare(String instagramShare) {
            this.instagramShare = instagramShare;
        }

        public String getTwitterPage() {
            return twitterPage;
        }

        public void setTwitterPage(String twitterPage) {
            this.twitterPage = twitterPage;
        }

        public String getTwitterShare() {
            return twitterShare;
        }

        public void setTwitterShare(String twitterShare) {
            this.twitterShare = twitterShare;
        }

        public String getGooglePlusPage() {
            return googlePlusPage;
        }

        public void setGooglePlusPage(String googlePlusPage) {
            this.googlePlusPage = googlePlusPage;
        }

        public String getGooglePlusShare() {
            return googlePlusShare;
        }

        public void setGooglePlusShare(String googlePlusShare) {
            this.googlePlusShare = googlePlusShare;
        }

        public String getLinkdinPage() {
            return linkdinPage;
        }

        public void setLinkdinPage(String linkdinPage) {
            this.linkdinPage = linkdinPage;
        }

        public String getPinterestPage() {
            return pinterestPage;
        }

        public void setPinterestPage(String pinterestPage) {
            this.pinterestPage = pinterestPage;
        }

        public String getGooglePlayURL() {
            return googlePlayURL;
        }

        public void setGooglePlayURL(String googlePlayURL) {
            this.googlePlayURL = googlePlayURL;
        }

        public String getYoutubeURL() {
            return youtubeURL;
        }

        public void setYoutubeURL(String youtubeURL) {
            this.youtubeURL = youtubeURL;
        }

        public String getSkypeURL() {
            return skypeURL;
        }

        public void setSkypeURL(String skypeURL) {
            this.skypeURL = skypeURL;
        }

        public String getFacebookLikes() {
            return facebookLikes;
        }

        public void setFacebookLikes(String facebookLikes) {
            this.facebookLikes = facebookLikes;
        }

        public String getCommonScript() {
            return commonScript;
        }

        public void setCommonScript(String commonScript) {
            this.commonScript = commonScript;
        }

        /**
         * Always 0, as for the outer class.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the record's fields in a fixed sequence starting with iD. The Parcel stores them
         * by position, so inserting or reordering a line shifts every later value for a reader
         * that reads in the old order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(iD);
            dest.writeValue(msrNo);
            dest.writeValue(facebookPage);
            dest.writeValue(facebookShare);
            dest.writeValue(instagramPage);
            dest.writeValue(instagramShare);
            dest.writeValue(twitterPage);
            dest.writeValue(twitterShare);
            dest.writeValue(googlePlusPage);
            dest.writeValue(googlePlusShare);
            dest.writeValue(linkdinPage);
            dest.writeValue(pinterestPage);
            dest.writeValue(googlePlayURL);
            dest.writeValue(youtubeURL);
            dest.writeValue(skypeURL);
            dest.writeValue(facebookLikes);
            dest.writeValue(commonScript);
        }
    }
}
