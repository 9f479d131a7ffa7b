package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_Filter: the filter types of the shop (e.g. Brand, Color) with the values
 * each offers. Which values the member ticked is kept on the value rows themselves.
 */
public class ShopFilterTypeBean {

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
     * One filter type and its values.
     */
    public static class DataBean {

        private String TypeName;
        private List<TypeArrayBean> TypeArray;

        public String getTypeName() {
            return TypeName;
        }

        public List<TypeArrayBean> getTypeArray() {
            return TypeArray;
        }

        /**
         * One value of a filter type. isSelected is not sent by the portal: it records the
         * member's tick on the filter screen.
         */
        public static class TypeArrayBean {

            private String FilterName;
            private boolean isSelected;

            public String getFilterName() {
                return FilterName;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
