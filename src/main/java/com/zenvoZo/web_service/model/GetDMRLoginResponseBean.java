package com.zenvoZo.web_service.model;

/**
 * Reply to the money-transfer remitter log-in: the remitter, the remitter's limits and
 * beneficiaries.
 */
public class GetDMRLoginResponseBean {

    public static class DataBean {

        public static class LimitDetailsBean {
        }

        public static class BeneficiariesBean {
        }
    }
}
