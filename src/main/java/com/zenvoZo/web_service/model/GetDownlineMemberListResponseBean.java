/*
 * Holds the downline member list reply: StatusCode and Message report the result, and Data lists
 * one entry per member with ids, contacts and firm name. Every field has only a getter and is
 * filled by deserialization under its exact name, so renaming a field drops that key.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to GetDownlineMemberList: the members below the logged-in member.
 */
public class GetDownlineMemberListResponseBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * The nested class and this field are both named Data; inside this class the type Data
     * resolves to the nested class.
     */
    private List<Data> Data;

    public String getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public List<Data> getData() {
        return Data;
    }

    /**
     * One downline member.
     */
    public static class Data implements Serializable {

        private String MsrNo;
        private String MemberID;
        private String MemberName;
        private String Mobile;
        private String EmailID;
        private String Firmname;

        public String getMsrNo() {
            return MsrNo;
        }

        public String getMemberID() {
            return MemberID;
        }

        public String getMemberName() {
            return MemberName;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getEmailID() {
            return EmailID;
        }

        public String getFirmname() {
            return Firmname;
        }
    }
}
