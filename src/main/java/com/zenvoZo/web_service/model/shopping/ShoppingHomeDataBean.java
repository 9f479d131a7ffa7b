/*
 * Holds the parsed home-screen reply. The content sits in a row of Data, which holds five lists:
 * banners, categories and three product lists. The three product classes have identical fields but
 * are distinct types, so code that shows them through one row layout has to read each type
 * separately or map them to a shared form. Every value is text and there are no setters.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_Home: everything the shop's home screen shows, in the first Data row.
 */
public class ShoppingHomeDataBean {

    private String StatusCode;
    private String Message;
    /**
     * Only the first row is meant to be read. A null or empty list means the home screen has
     * nothing to show, so check it before calling get(0).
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
     * Banners, categories and the three product rows of the home screen.
     */
    public static class Data {

        /**
         * Any of the five lists can be null if the reply omits it, so each section needs its own
         * null check rather than one check on the row.
         */
        private List<SlideBannerArray> SlideBannerArray;
        private List<CategoryArray> CategoryArray;
        /**
         * A List<TOP8Featured> cannot be passed where a List<TOP8Latest> or List<TOP8PopularArray>
         * is expected, even though the fields match. A shared adapter needs an interface or a
         * mapping step.
         */
        private List<TOP8Featured> TOP8Featured;
        private List<TOP8Latest> TOP8Latest;
        private List<TOP8PopularArray> TOP8PopularArray;

        public List<SlideBannerArray> getSlideBannerArray() {
            return SlideBannerArray;
        }

        public List<CategoryArray> getCategoryArray() {
            return CategoryArray;
        }

        public List<TOP8Featured> getTOP8Featured() {
            return TOP8Featured;
        }

        public List<TOP8Latest> getTOP8Latest() {
            return TOP8Latest;
        }

        public List<TOP8PopularArray> getTOP8PopularArray() {
            return TOP8PopularArray;
        }

        /**
         * One banner; BannerImage is relative to the portal.
         */
        public static class SlideBannerArray {

            private String BannerImage;

            public String getBannerImage() {
                return BannerImage;
            }
        }

        /**
         * One category.
         */
        public static class CategoryArray {

            /**
             * CategoryID is text here, while the sub-category rows of ShopSubCategoryBean carry an
             * int id. Code passing one level's id on to the next must convert explicitly.
             */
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

        /**
         * One of the featured products.
         */
        public static class TOP8Featured {

            private String ProductID;
            private String ProductName;
            private String ImagePath;
            /**
             * Prices are text. Comparing or sorting them as strings orders "100" before "20", so
             * parse them first.
             */
            private String SellingPrice;
            private String ListPrice;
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

        /**
         * One of the newest products.
         */
        public static class TOP8Latest {

            private String ProductID;
            private String ProductName;
            private String ImagePath;
            private String SellingPrice;
            private String ListPrice;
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

        /**
         * One of the most viewed products.
         */
        public static class TOP8PopularArray {

            /**
             * The fields of this class repeat those of TOP8Featured and TOP8Latest one for one. A
             * change to the reply's product shape must be made in all three classes.
             */
            private String ProductID;
            private String ProductName;
            private String ImagePath;
            private String SellingPrice;
            private String ListPrice;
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
}
