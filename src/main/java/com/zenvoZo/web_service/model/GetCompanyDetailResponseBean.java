package com.zenvoZo.web_service.model;

import java.util.List;

/**
 * Reply to GetCompanyDetails. The whole reply is cached in prefs as JSON, and several screens read
 * "Data"[0] fields from that cache by name, so every field here keeps its JSON name.
 */
public class GetCompanyDetailResponseBean {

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

        private String MsrNo;
        private String CompanyName;
        private String Copyright;
        private String CompanyLogo;
        private String EmailID;
        private String Mobile;
        private String Phone;
        private String StateName;

        public String getMsrNo() {
            return MsrNo;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getCopyright() {
            return Copyright;
        }
    }
}
