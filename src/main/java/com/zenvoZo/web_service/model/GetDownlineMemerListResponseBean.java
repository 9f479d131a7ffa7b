/*
 * Holds the older downline reply: StatusCode and Message plus a list of DataBean rows that carry
 * only MemberName. Fields have getters only and are filled by deserialization under their exact
 * names.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the older downline-member request (getDownlineMember): members by name.
 */
public class GetDownlineMemerListResponseBean implements Serializable {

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
     * One downline member.
     */
    public static class DataBean implements Serializable {

        private String MemberName;

        public String getMemberName() {
            return MemberName;
        }
    }
}
