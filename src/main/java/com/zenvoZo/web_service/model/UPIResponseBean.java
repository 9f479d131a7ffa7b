package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the UPI add-money request: the company's UPI id to pay to.
 */
public class UPIResponseBean implements Serializable {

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
     * The UPI settings block.
     */
    public static class DataBean implements Serializable {

        private List<EMANTORDataBean> EMANTOR_Data;

        public List<EMANTORDataBean> getEMANTOR_Data() {
            return EMANTOR_Data;
        }

        /**
         * The payee of the UPI QR.
         */
        public static class EMANTORDataBean implements Serializable {

            private String Admin_UPI_Id;
            private String Payer_Name;

            public String getAdmin_UPI_Id() {
                return Admin_UPI_Id;
            }

            public String getPayer_Name() {
                return Payer_Name;
            }
        }
    }
}
