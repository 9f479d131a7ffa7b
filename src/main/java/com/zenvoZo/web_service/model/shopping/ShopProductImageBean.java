package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_ProductImages: the pictures of one product. ProductImage and ImagePath are
 * both relative to an image host.
 */
public class ShopProductImageBean {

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
     * One picture.
     */
    public static class Data {

        private String ProductImage;
        private String ImagePath;

        public String getProductImage() {
            return ProductImage;
        }

        public String getImagePath() {
            return ImagePath;
        }
    }
}
