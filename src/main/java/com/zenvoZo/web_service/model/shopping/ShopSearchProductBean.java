/*
 * Holds one parsed page of product search or listing results. Each row has an id, a name, an image
 * path and three price fields, all as text. There are no setters, so rows are read-only once
 * parsed.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_AllProduct: one page of products of a category, sub-category or search.
 */
public class ShopSearchProductBean {

    private String StatusCode;
    private String Message;
    /**
     * A null or empty list is how a page with no products looks. Callers paging through results
     * should treat it as the end.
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
     * One product of the page.
     */
    public static class Data {

        private String ProductID;
        private String ProductName;
        private String ImagePath;
        private String SellingPrice;
        private String ListPrice;
        /**
         * Discount arrives as text in whatever form the reply uses; nothing here computes it from
         * ListPrice and SellingPrice.
         */
        private String Discount;

        public String getProductID() {
            return ProductID;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public String getSellingPrice() {
            return SellingPrice;
        }

        public String getListPrice() {
            return ListPrice;
        }

        public String getDiscount() {
            return Discount;
        }
    }
}
