/*
 * Decodes the checkout reply into a status code, a message and a list of Data blocks. Each block
 * holds two lists: OrderInfo_Data with the order's own details, and CartInfo_Data, whose entries
 * each hold a list of Items. Reaching an ordered item goes through three list levels: Data,
 * CartInfo_Data and then Items. Any of these levels may be null, or empty, if its key is missing.
 * All values are text, filled reflectively under the field names.
 */
package com.zenvoZo.web_service.model.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of Shopping_Checkout: the placed order (OrderInfo_Data) and the cart it was made of
 * (CartInfo_Data). It is handed to OrderPlacedActivity as an extra, hence Serializable throughout.
 */
public class ShopCheckoutBean implements Serializable {

    private String StatusCode;
    private String Message;
    /**
     * Every class in this graph implements Serializable because Java serialization writes the
     * whole object tree. A single nested class without it would make writing the reply throw
     * NotSerializableException.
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
     * The placed order.
     */
    public static class Data implements Serializable {

        private List<OrderInfoData> OrderInfo_Data;
        private List<CartInfoData> CartInfo_Data;

        public List<OrderInfoData> getOrderInfo_Data() {
            return OrderInfo_Data;
        }

        public List<CartInfoData> getCartInfo_Data() {
            return CartInfo_Data;
        }

        /**
         * Status, payment mode, date and transaction id of the order.
         */
        public static class OrderInfoData implements Serializable {

            private String OrderStatus;
            private String PaymentMode;
            private String OrderDate;
            private String TransID;

            public String getOrderStatus() {
                return OrderStatus;
            }

            public String getPaymentMode() {
                return PaymentMode;
            }

            public String getOrderDate() {
                return OrderDate;
            }

            public String getTransID() {
                return TransID;
            }
        }

        /**
         * The ordered cart.
         */
        public static class CartInfoData implements Serializable {

            /**
             * The field and its element class share the name Items. Java resolves the type in
             * List<Items> and the field in the getter's return by context.
             */
            private List<Items> Items;

            public List<Items> getItems() {
                return Items;
            }

            /**
             * One ordered item; Color and Size are empty when the product has none.
             */
            public static class Items implements Serializable {

                private String ProductName;
                private String SellingPrice;
                private String Quantity;
                private String Color;
                private String Size;
                private String ImagePath;

                public String getProductName() {
                    return ProductName;
                }

                public String getSellingPrice() {
                    return SellingPrice;
                }

                public String getQuantity() {
                    return Quantity;
                }

                public String getColor() {
                    return Color;
                }

                public String getSize() {
                    return Size;
                }

                public String getImagePath() {
                    return ImagePath;
                }
            }
        }
    }
}
