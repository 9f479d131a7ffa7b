package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_SubCategory: the sub-categories of one category.
 */
public class ShopSubCategoryBean {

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
     * One sub-category; its id is sent back as a number.
     */
    public static class Data {

        private int SubCategoryID;
        private String SubCategoryName;
        private String ImagePath;

        public int getSubCategoryID() {
            return SubCategoryID;
        }

        public String getSubCategoryName() {
            return SubCategoryName;
        }

        public String getImagePath() {
            return ImagePath;
        }
    }
}
