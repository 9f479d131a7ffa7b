/*
 * Decodes a category-list reply into a status code, a message and a list of Data rows, each a
 * category's id, name and image path as text. Neither the class nor its rows implement
 * Serializable.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * A list of shop categories, the value ShopCategoryViewModel holds.
 */
public class ShopCategoryBean {

    private String StatusCode;
    private String Message;
    /**
     * Null when the reply has no Data key, so it needs a null check before iterating.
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
     * One category.
     */
    public static class Data {

        private String CategoryID;
        private String CategoryName;
        private String ImagePath;

        public String getCategoryID() {
            return CategoryID;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public String getImagePath() {
            return ImagePath;
        }
    }
}
