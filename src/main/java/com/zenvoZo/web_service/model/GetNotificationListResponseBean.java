/*
 * Holds one page of notifications: StatusCode and Message report the outcome, and Data lists
 * DataBean rows with id, title, text, two attachments, read flag and date. IsRead is the only
 * field with a setter, so it is the only value a screen can change on a received row.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetNotification: one page of the member's notifications.
 */
public class GetNotificationListResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    private List<DataBean> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    /**
     * One notification; IsRead is "True"/"False" and is set to "True" on the list once the server
     * has marked it read.
     */
    public static class DataBean implements Serializable {

        private String NotificationID;
        private String Title;
        private String Description;
        private String Attachment1;
        private String Attachment2;
        private String IsRead;
        private String AddDate;

        public String getNotificationID() {
            return NotificationID;
        }

        public String getTitle() {
            return Title;
        }

        public String getDescription() {
            return Description;
        }

        public String getAttachment1() {
            return Attachment1;
        }

        public String getAttachment2() {
            return Attachment2;
        }

        public String getIsRead() {
            return IsRead;
        }

        /**
         * Changes only this object; nothing here contacts the server, so the read state shown
         * comes from the reply until this setter is called.
         */
        public void setIsRead(String isRead) {
            this.IsRead = isRead;
        }

        public String getAddDate() {
            return AddDate;
        }
    }
}
