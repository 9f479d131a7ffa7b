/*
 * Holds the app-settings reply: StatusCode and Message report the outcome, and Data lists DataBean
 * rows with the log-in access flag, the server's version name, and the force-update flag and
 * message. Flags stay strings as sent. Unlike the other replies here, the class is not
 * Serializable.
 */
package com.zenvoZo.web_service.model;

import java.util.List;

/**
 * Reply to GetMobileSetting: whether log-in is open, the current app version and whether updating
 * to it is forced.
 */
public class GetMobileSettingResponseBEan {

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

    public static class DataBean {

        private String IsLoginAccess;
        private String VersionName;
        private String IsForceUpdate;
        private String ForceUpdateMessage;

        public String getIsLoginAccess() {
            return IsLoginAccess;
        }

        public String getVersionName() {
            return VersionName;
        }

        public String getIsForceUpdate() {
            return IsForceUpdate;
        }

        public String getForceUpdateMessage() {
            return ForceUpdateMessage;
        }
    }
}
