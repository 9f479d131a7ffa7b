package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_SubToSubCategory: the third-level categories of one sub-category.
 */
public class ShopSubToSubCategoryBean {

    private String StatusCode;
    private String Message;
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
     * One third-level category; its id is sent back as a number.
     */
    public static class Data {

        private int SubToSubCategoryID;
        private String SubToSubCategoryName;
        private String ImagePath;

        public int getSubToSubCategoryID() {
            return SubToSubCategoryID;
        }

        public String getSubToSubCategoryName() {
            return SubToSubCategoryName;
        }

        public String getImagePath() {
            return ImagePath;
        }
    }
}
