/*
 * Holds the parsed wishlist reply: a status code, a message and the saved product rows. Each row
 * has two ids, a name, an image path and two prices as text.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_Wishlist: the member's saved products.
 */
public class ShopWishlistBean {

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
     * One saved product; WishlistID names the entry for Shopping_Wishlist_Remove.
     */
    public static class Data {

        /**
         * WishlistID and ProductID are separate values. Removing an entry needs WishlistID, while
         * opening the product needs ProductID, and mixing them up targets the wrong record.
         */
        private String WishlistID;
        private String ProductID;
        private String ProductName;
        private String ImagePath;
        private String SellingPrice;
        /**
         * Unlike the search rows, a wishlist row has no Discount field, so any discount shown must
         * come from the two prices parsed as numbers.
         */
        private String ListPrice;

        public String getWishlistID() {
            return WishlistID;
        }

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
    }
}
