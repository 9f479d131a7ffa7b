/*
 * Holds the parsed order-detail reply as read-only text fields. The item row carries its price,
 * payment and delivery contact, plus two nested lists. One lists the tracking steps of the item,
 * with courier details; the other lists the remaining items of the same order, each with a smaller
 * set of fields. Nothing here computes or checks a value, so totals, dates and statuses are shown
 * as the reply sent them. A missing field or list reads as null.
 */
package com.zenvoZo.web_service.model.shopping;

import java.util.List;

/**
 * Reply of GetShopping_OrderDetail: one ordered item with its delivery address, its tracking steps
 * and the other items of the same order.
 */
public class ShopOrderDetailBean {

    private String StatusCode;
    private String Message;
    /**
     * The detail comes inside a list, so callers read a row from it. An empty or null list means
     * there is nothing to show.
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
     * The ordered item.
     */
    public static class Data {

        private String OrderDetailID;
        private String TransID;
        private String ProductName;
        private String ImagePath;
        /**
         * Quantity, SellingPrice and TotalAmount are text. Arithmetic needs parsing first, for
         * example Integer.parseInt("2") gives 2, but an empty or null value throws.
         */
        private String Quantity;
        private String SellingPrice;
        private String TotalAmount;
        private String PaymentMode;
        private String Status;
        private String AddDate;
        private String Color;
        private String Size;
        /**
         * Name, Mobile, Address and Pincode are the delivery contact of this order, not the
         * account's own details.
         */
        private String Name;
        private String Mobile;
        private String Address;
        private String Pincode;
        /**
         * A null list, not only an empty one, is possible when the reply has no tracking key, so
         * guard both cases before binding rows.
         */
        private List<TrackingData> TrackingData;
        /**
         * The rows of this list are OtherItemData, which has no Color, Size, SellingPrice or
         * address fields. Code reusing the main item's layout must not read those from it.
         */
        private List<OtherItemData> OtherItemData;

        public String getOrderDetailID() {
            return OrderDetailID;
        }

        public String getTransID() {
            return TransID;
        }

        public String getProductName() {
            return ProductName;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public String getQuantity() {
            return Quantity;
        }

        public String getSellingPrice() {
            return SellingPrice;
        }

        public String getTotalAmount() {
            return TotalAmount;
        }

        public String getPaymentMode() {
            return PaymentMode;
        }

        public String getStatus() {
            return Status;
        }

        public String getAddDate() {
            return AddDate;
        }

        public String getColor() {
            return Color;
        }

        public String getSize() {
            return Size;
        }

        public String getName() {
            return Name;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getAddress() {
            return Address;
        }

        public String getPincode() {
            return Pincode;
        }

        public List<TrackingData> getTrackingData() {
            return TrackingData;
        }

        public List<OtherItemData> getOtherItemData() {
            return OtherItemData;
        }

        /**
         * One tracking step (Ordered, Packed, Shipped, Delivered, Cancelled, Return, Refund);
         * ActiveClass is "active" for steps reached.
         */
        public static class TrackingData {

            private String StatusName;
            private String LastUpdate;
            /**
             * ActiveClass is compared as text, so a step counts as reached only when the value
             * matches exactly. A different case or extra spaces would not match.
             */
            private String ActiveClass;
            /**
             * CourierName, CourierNumber and Remark line up one-to-one with the three constructor
             * arguments of ShopTrackSubListBean, in that order. Passing them in another order
             * would swap what the nested rows show.
             */
            private String CourierName;
            private String CourierNumber;
            private String Remark;

            public String getStatusName() {
                return StatusName;
            }

            public String getLastUpdate() {
                return LastUpdate;
            }

            public String getActiveClass() {
                return ActiveClass;
            }

            public String getCourierName() {
                return CourierName;
            }

            public String getCourierNumber() {
                return CourierNumber;
            }

            public String getRemark() {
                return Remark;
            }
        }

        /**
         * Another item of the same order.
         */
        public static class OtherItemData {

            /**
             * OrderDetailID here identifies the other item. Passing it back for a detail request
             * opens that item instead of the current one.
             */
            private String OrderDetailID;
            private String TransID;
            private String ProductName;
            private String ImagePath;
            private String Quantity;
            private String TotalAmount;
            private String PaymentMode;
            private String Status;
            private String AddDate;

            public String getOrderDetailID() {
                return OrderDetailID;
            }

            public String getTransID() {
                return TransID;
            }

            public String getProductName() {
                return ProductName;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public String getQuantity() {
                return Quantity;
            }

            public String getTotalAmount() {
                return TotalAmount;
            }

            public String getPaymentMode() {
                return PaymentMode;
            }

            public String getStatus() {
                return Status;
            }

            public String getAddDate() {
                return AddDate;
            }
        }
    }
}
