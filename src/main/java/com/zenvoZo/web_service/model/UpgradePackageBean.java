/*
 * Decodes the upgrade-package reply into a status code, a message and a list of DataBean blocks.
 * Each block pairs one CurrentPlan with a list of UpgradePlan entries. Both use the same
 * CurrentPlanBean type, so the current plan and each offered plan carry the same fields. All
 * values are text, filled reflectively under the field names and read only through getters.
 */
package com.zenvoZo.web_service.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to the upgrade-package request: the member's current plan and the plans it can upgrade to.
 */
public class UpgradePackageBean implements Serializable {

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
     * The current plan and the upgrade plans.
     */
    public static class DataBean implements Serializable {

        private CurrentPlanBean CurrentPlan;
        /**
         * Null when the key is absent, and empty when the reply lists no plans.
         */
        private List<CurrentPlanBean> UpgradePlan;

        public CurrentPlanBean getCurrentPlan() {
            return CurrentPlan;
        }

        public List<CurrentPlanBean> getUpgradePlan() {
            return UpgradePlan;
        }

        /**
         * One package: price, picture, descriptions and the number of services it holds.
         */
        public static class CurrentPlanBean implements Serializable {

            private String PackageID;
            private String PackageName;
            /**
             * Price and ServiceCount are text, so comparing plans needs parsing first. As strings,
             * "1000" sorts before "500".
             */
            private String Price;
            private String PlanImagePath;
            private String ShortDesc;
            private String LongDesc;
            private String ServiceCount;

            public String getPackageID() {
                return PackageID;
            }

            public String getPackageName() {
                return PackageName;
            }

            public String getPrice() {
                return Price;
            }

            public String getPlanImagePath() {
                return PlanImagePath;
            }

            public String getShortDesc() {
                return ShortDesc;
            }

            public String getLongDesc() {
                return LongDesc;
            }

            public String getServiceCount() {
                return ServiceCount;
            }
        }
    }
}
