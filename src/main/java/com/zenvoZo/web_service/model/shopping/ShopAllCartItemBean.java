/*
 * Describes a shopping-cart reply: a status code and message wrap a list of Data entries. Each
 * entry holds cart-wide totals and a list of Items lines with per-unit and total figures plus
 * product details. All three classes are plain Serializable holders with no annotations and no
 * logic, so values keep exactly what the filler put in and nothing checks that totals match their
 * lines. A caller normally checks getStatusCode, then reads getData, and for each entry its totals
 * and getItems.
 */
package com.zenvoZo.web_service.model.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes the Data list and every Items list. Each nested
 * class and each concrete List type stored must therefore be Serializable, or writing fails with
 * NotSerializableException.
 */
public class ShopAllCartItemBean implements Serializable {

    /**
     * Fields start with capital letters and carry no annotations, so any mapper that binds by
     * field name needs the incoming keys spelled exactly this way; renaming a field breaks that
     * binding.
     */
    private String StatusCode;
    private String Message;
    private List<Data> Data;

    /**
     * The status is a String, so checks against it must use a String comparison such as equals
     * rather than a numeric one.
     */
    public String getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(String StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself, so callers adding or removing entries change this bean. It
     * is null until setData runs or a filler sets the field.
     */
    public List<ShopAllCartItemBean.Data> getData() {
        return Data;
    }

    public void setData(List<ShopAllCartItemBean.Data> Data) {
        this.Data = Data;
    }

    /**
     * Static nested, so entries can be created and deserialized without a ShopAllCartItemBean
     * instance.
     */
    public static class Data implements Serializable{

        /**
         * Money-like totals are split between double (TotalSubTotal, TotalDiscount,
         * TotalSellingPrice) and int (TotalListPrice, TotalShippingCharge). A fractional list
         * price or shipping charge cannot be held: storing 12.5 needs a cast, which keeps only 12.
         */
        private double TotalSubTotal;
        private int TotalItem;
        private int TotalListPrice;
        private double TotalDiscount;
        private double TotalSellingPrice;
        private int TotalQty;
        private int TotalWeight;
        private int TotalShippingCharge;
        private int TotalBV;
        private int TotalPV;
        private int TotalPoints;
        /**
         * Stored as given. TotalItem and TotalQty are separate fields, not derived from this
         * list's size or its Quantity values, so they can disagree if set independently.
         */
        private List<ShopAllCartItemBean.Data.Items> Items;

        public double getTotalSubTotal() {
            return TotalSubTotal;
        }

        public void setTotalSubTotal(double TotalSubTotal) {
            this.TotalSubTotal = TotalSubTotal;
        }

        public int getTotalItem() {
            return TotalItem;
        }

        public void setTotalItem(int TotalItem) {
            this.TotalItem = TotalItem;
        }

        public int getTotalListPrice() {
            return TotalListPrice;
        }

        public void setTotalListPrice(int TotalListPrice) {
            this.TotalListPrice = TotalListPrice;
        }

        public double getTotalDiscount() {
            return TotalDiscount;
        }

        public void setTotalDiscount(double TotalDiscount) {
            this.TotalDiscount = TotalDiscount;
        }

        public double getTotalSellingPrice() {
            return TotalSellingPrice;
        }

        public void setTotalSellingPrice(double TotalSellingPrice) {
            this.TotalSellingPrice = TotalSellingPrice;
        }

        public int getTotalQty() {
            return TotalQty;
        }

        public void setTotalQty(int TotalQty) {
            this.TotalQty = TotalQty;
        }

        public int getTotalWeight() {
            return TotalWeight;
        }

        public void setTotalWeight(int TotalWeight) {
            this.TotalWeight = TotalWeight;
        }

        public int getTotalShippingCharge() {
            return TotalShippingCharge;
        }

        public void setTotalShippingCharge(int TotalShippingCharge) {
            this.TotalShippingCharge = TotalShippingCharge;
        }

        public int getTotalBV() {
            return TotalBV;
        }

        public void setTotalBV(int TotalBV) {
            this.TotalBV = TotalBV;
        }

        public int getTotalPV() {
            return TotalPV;
        }

        public void setTotalPV(int TotalPV) {
            this.TotalPV = TotalPV;
        }

        public int getTotalPoints() {
            return TotalPoints;
        }

        public void setTotalPoints(int TotalPoints) {
            this.TotalPoints = TotalPoints;
        }

        /**
         * Returns the live list, which is null when no items were set, so iterate only after a
         * null check.
         */
        public List<ShopAllCartItemBean.Data.Items> getItems() {
            return Items;
        }

        public void setItems(List<ShopAllCartItemBean.Data.Items> Items) {
            this.Items = Items;
        }

        /**
         * One cart line. Each per-unit value has a Total partner (Weight and WeightTotal,
         * ListPrice and ListPriceTotal, and so on) that is stored, not computed: setting Quantity
         * to 3 leaves WeightTotal unchanged.
         */
        public static class Items implements Serializable{

            private int ProductID;
            private String ProductName;
            private String ImageUrl;
            private String ImagePath;
            private int Quantity;
            private int Weight;
            private int WeightTotal;
            private int ListPrice;
            private int ListPriceTotal;
            /**
             * Discount, SellingPrice and their totals are doubles, so a line with SellingPrice
             * 99.5 and Quantity 2 can hold a SellingPriceTotal of 199.0. The int ListPrice and
             * ShippingCharge fields accept only whole numbers.
             */
            private double Discount;
            private double DiscountTotal;
            private double SellingPrice;
            private double SellingPriceTotal;
            private int ShippingCharge;
            private int ShippingChargeTotal;
            private int BV;
            private int BVTotal;
            private int PV;
            private int PVTotal;
            private int Points;
            private int PointsTotal;
            /**
             * A double with no per-unit partner; nothing here relates it to the other line values.
             */
            private double SubTotal;

            /**
             * Descriptive fields for display. Stock is an int that defaults to 0 when never set,
             * which reads the same as a real stock of zero.
             */
            private String Brand;
            private String Size;
            private String Color;
            private int Stock;
            private String SellerInfo;

            public int getProductID() {
                return ProductID;
            }

            public void setProductID(int ProductID) {
                this.ProductID = ProductID;
            }

            public String getProductName() {
                return ProductName;
            }

            public void setProductName(String ProductName) {
                this.ProductName = ProductName;
            }

            public String getImageUrl() {
                return ImageUrl;
            }

            public void setImageUrl(String ImageUrl) {
                this.ImageUrl = ImageUrl;
            }

            public String getImagePath() {
                return ImagePath;
            }

            public void setImagePath(String ImagePath) {
                this.ImagePath = ImagePath;
            }

            public int getQuantity() {
                return Quantity;
            }

            /**
             * Accepts any int, including 0 or negative values; no range check is made here.
             */
            public void setQuantity(int Quantity) {
                this.Quantity = Quantity;
            }

            public int getWeight() {
                return Weight;
            }

            public void setWeight(int Weight) {
                this.Weight = Weight;
            }

            public int getWeightTotal() {
                return WeightTotal;
            }

            public void setWeightTotal(int WeightTotal) {
                this.WeightTotal = WeightTotal;
            }

            public int getListPrice() {
                return ListPrice;
            }

            public void setListPrice(int ListPrice) {
                this.ListPrice = ListPrice;
            }

            public int getListPriceTotal() {
                return ListPriceTotal;
            }

            public void setListPriceTotal(int ListPriceTotal) {
                this.ListPriceTotal = ListPriceTotal;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public double getDiscountTotal() {
                return DiscountTotal;
            }

            public void setDiscountTotal(double DiscountTotal) {
                this.DiscountTotal = DiscountTotal;
            }

            public double getSellingPrice() {
                return SellingPrice;
            }

            public void setSellingPrice(double SellingPrice) {
                this.SellingPrice = SellingPrice;
            }

            public double getSellingPriceTotal() {
                return SellingPriceTotal;
            }

            public void setSellingPriceTotal(double SellingPriceTotal) {
                this.SellingPriceTotal = SellingPriceTotal;
            }

            public int getShippingCharge() {
                return ShippingCharge;
            }

            public void setShippingCharge(int ShippingCharge) {
                this.ShippingCharge = ShippingCharge;
            }

            public int getShippingChargeTotal() {
                return ShippingChargeTotal;
            }

            public void setShippingChargeTotal(int ShippingChargeTotal) {
                this.ShippingChargeTotal = ShippingChargeTotal;
            }

            public int getBV() {
                return BV;
            }

            public void setBV(int BV) {
                this.BV = BV;
            }

            public int getBVTotal() {
                return BVTotal;
            }

            public void setBVTotal(int BVTotal) {
                this.BVTotal = BVTotal;
            }

            public int getPV() {
                return PV;
            }

            public void setPV(int PV) {
                this.PV = PV;
            }

            public int getPVTotal() {
                return PVTotal;
            }

            public void setPVTotal(int PVTotal) {
                this.PVTotal = PVTotal;
            }

            public int getPoints() {
                return Points;
            }

            public void setPoints(int Points) {
                this.Points = Points;
            }

            public int getPointsTotal() {
                return PointsTotal;
            }

            public void setPointsTotal(int PointsTotal) {
                this.PointsTotal = PointsTotal;
            }

            public double getSubTotal() {
                return SubTotal;
            }

            public void setSubTotal(double SubTotal) {
                this.SubTotal = SubTotal;
            }

            public String getBrand() {
                return Brand;
            }

            public void setBrand(String brand) {
                Brand = brand;
            }

            public String getSize() {
                return Size;
            }

            public void setSize(String size) {
                Size = size;
            }

            public String getColor() {
                return Color;
            }

            public void setColor(String color) {
                Color = color;
            }

            public int getStock() {
                return Stock;
            }

            /**
             * Like Quantity, any int is taken as is, so a caller comparing Quantity with Stock
             * must make that check itself.
             */
            public void setStock(int stock) {
                Stock = stock;
            }

            public String getSellerInfo() {
                return SellerInfo;
            }

            public void setSellerInfo(String sellerInfo) {
                SellerInfo = sellerInfo;
            }
        }
    }
}
