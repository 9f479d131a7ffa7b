/*
 * Holds a product-detail response: a status code, a message and a list of Data entries. Each Data
 * entry holds one product's IDs, prices, stock, media paths, policy flags, points and seller info.
 * Apart from the list, every property is a private String with a getter and setter that store and
 * return the reference unchanged. Nothing is parsed, checked or defaulted, so numbers and flags
 * stay text and unset values stay null. The outer class and Data both implement Serializable, so a
 * bean and its entries can be serialized together.
 */
package com.zenvoZo.web_service.model.shopping;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new instance has every field null until its setters are called.
 */
public class ShopProductDetailBean implements Serializable {

    /**
     * Field names are capitalized and the setter parameters reuse them exactly, so most setters
     * need "this." to reach the field.
     */
    private String StatusCode;
    private String Message;
    /**
     * The field has the same name as its element type. In getData and setData, Data used as a
     * value means this field, while List<Data> still names the nested class, because Java looks up
     * type names and variable names separately.
     */
    private List<Data> Data;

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
     * Returns the stored list reference itself, so changes made by a caller show up in the bean;
     * the result is null until setData is called.
     */
    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * Static, so entries can be created without an outer bean. Serializable, so the list's
     * elements can be serialized with the outer bean.
     */
    public static class Data implements Serializable {
        private String ID;
        private String ProductID;
        private String CategoryID;
        private String SubCategoryID;
        private String SubToSubCategoryID;
        private String ProductName;
        private String ProductCode;
        /**
         * ListPrice, Discount, SellingPrice, ShippingCharge and ActualPrice are separate strings
         * with no link enforced between them. Any arithmetic must first parse them and handle null
         * or non-numeric text.
         */
        private String ListPrice;
        private String Discount;
        private String SellingPrice;
        private String ShippingCharge;
        /**
         * Stock is held as text, so an availability check must convert it and decide what null
         * means.
         */
        private String Stock;
        private String Color;
        private String Size;
        private String Hits;
        /**
         * Image1, ImagePath and the catalogue fields are kept separately; no code here joins a
         * path to a file name.
         */
        private String Image1;
        private String ImagePath;
        private String CatalogueName;
        private String CatalogueFile;
        private String CataloguePath;
        private String VideoLink;
        private String Features;
        private String ProductDesc;
        private String ActualPrice;
        private String BrandName;
        /**
         * The Is* properties are flags stored as strings rather than booleans, and their encoding
         * is never checked here. Callers must compare the text themselves.
         */
        private String IsCOD;
        private String COD_Remark;
        private String IsReturnPolicy;
        private String ReturnPolicyType;
        /**
         * ReturnPolicyDays and WarrantyTime are text, so any date or day arithmetic needs parsing
         * first.
         */
        private String ReturnPolicyDays;
        private String ReturnPolicy_Remark;
        private String IsUnderWarranty;
        private String WarrantyTime;
        private String Warranty_Remark;
        private String SuperPoints;
        private String SuperPoints_Remark;
        private String IsLatest;
        private String IsFeatured;
        /**
         * LastUpdate is stored exactly as received, with no date parsing or time-zone handling.
         */
        private String LastUpdate;
        private String SellerInfo;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getProductID() {
            return ProductID;
        }

        public void setProductID(String ProductID) {
            this.ProductID = ProductID;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String CategoryID) {
            this.CategoryID = CategoryID;
        }

        public String getSubCategoryID() {
            return SubCategoryID;
        }

        public void setSubCategoryID(String SubCategoryID) {
            this.SubCategoryID = SubCategoryID;
        }

        public String getSubToSubCategoryID() {
            return SubToSubCategoryID;
        }

        public void setSubToSubCategoryID(String SubToSubCategoryID) {
            this.SubToSubCategoryID = SubToSubCategoryID;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductCode() {
            return ProductCode;
        }

        public void setProductCode(String ProductCode) {
            this.ProductCode = ProductCode;
        }

        public String getListPrice() {
            return ListPrice;
        }

        public void setListPrice(String ListPrice) {
            this.ListPrice = ListPrice;
        }

        public String getDiscount() {
            return Discount;
        }

        public void setDiscount(String Discount) {
            this.Discount = Discount;
        }

        public String getSellingPrice() {
            return SellingPrice;
        }

        public void setSellingPrice(String SellingPrice) {
            this.SellingPrice = SellingPrice;
        }

        public String getShippingCharge() {
            return ShippingCharge;
        }

        public void setShippingCharge(String ShippingCharge) {
            this.ShippingCharge = ShippingCharge;
        }

        public String getStock() {
            return Stock;
        }

        public void setStock(String Stock) {
            this.Stock = Stock;
        }

        public String getColor() {
            return Color;
        }

        public void setColor(String Color) {
            this.Color = Color;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String Size) {
            this.Size = Size;
        }

        public String getHits() {
            return Hits;
        }

        public void setHits(String Hits) {
            this.Hits = Hits;
        }

        public String getImage1() {
            return Image1;
        }

        public void setImage1(String Image1) {
            this.Image1 = Image1;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String ImagePath) {
            this.ImagePath = ImagePath;
        }

        public String getCatalogueName() {
            return CatalogueName;
        }

        public void setCatalogueName(String CatalogueName) {
            this.CatalogueName = CatalogueName;
        }

        public String getCatalogueFile() {
            return CatalogueFile;
        }

        public void setCatalogueFile(String CatalogueFile) {
            this.CatalogueFile = CatalogueFile;
        }

        public String getCataloguePath() {
            return CataloguePath;
        }

        public void setCataloguePath(String CataloguePath) {
            this.CataloguePath = CataloguePath;
        }

        public String getVideoLink() {
            return VideoLink;
        }

        public void setVideoLink(String VideoLink) {
            this.VideoLink = VideoLink;
        }

        public String getFeatures() {
            return Features;
        }

        public void setFeatures(String Features) {
            this.Features = Features;
        }

        public String getProductDesc() {
            return ProductDesc;
        }

        public void setProductDesc(String ProductDesc) {
            this.ProductDesc = ProductDesc;
        }

        public String getActualPrice() {
            return ActualPrice;
        }

        public void setActualPrice(String ActualPrice) {
            this.ActualPrice = ActualPrice;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public String getIsCOD() {
            return IsCOD;
        }

        public void setIsCOD(String IsCOD) {
            this.IsCOD = IsCOD;
        }

        public String getCOD_Remark() {
            return COD_Remark;
        }

        public void setCOD_Remark(String COD_Remark) {
            this.COD_Remark = COD_Remark;
        }

        public String getIsReturnPolicy() {
            return IsReturnPolicy;
        }

        public void setIsReturnPolicy(String IsReturnPolicy) {
            this.IsReturnPolicy = IsReturnPolicy;
        }

        public String getReturnPolicyType() {
            return ReturnPolicyType;
        }

        public void setReturnPolicyType(String ReturnPolicyType) {
            this.ReturnPolicyType = ReturnPolicyType;
        }

        public String getReturnPolicyDays() {
            return ReturnPolicyDays;
        }

        public void setReturnPolicyDays(String ReturnPolicyDays) {
            this.ReturnPolicyDays = ReturnPolicyDays;
        }

        public String getReturnPolicy_Remark() {
            return ReturnPolicy_Remark;
        }

        public void setReturnPolicy_Remark(String ReturnPolicy_Remark) {
            this.ReturnPolicy_Remark = ReturnPolicy_Remark;
        }

        public String getIsUnderWarranty() {
            return IsUnderWarranty;
        }

        public void setIsUnderWarranty(String IsUnderWarranty) {
            this.IsUnderWarranty = IsUnderWarranty;
        }

        public String getWarrantyTime() {
            return WarrantyTime;
        }

        public void setWarrantyTime(String WarrantyTime) {
            this.WarrantyTime = WarrantyTime;
        }

        public String getWarranty_Remark() {
            return Warranty_Remark;
        }

        public void setWarranty_Remark(String Warranty_Remark) {
            this.Warranty_Remark = Warranty_Remark;
        }

        public String getSuperPoints() {
            return SuperPoints;
        }

        /**
         * This parameter's name differs in case from the field, so the field is assigned without
         * "this."; the setter at 524 does the same.
         */
        public void setSuperPoints(String superPoints) {
            SuperPoints = superPoints;
        }

        public String getSuperPoints_Remark() {
            return SuperPoints_Remark;
        }

        public void setSuperPoints_Remark(String superPoints_Remark) {
            SuperPoints_Remark = superPoints_Remark;
        }

        public String getIsLatest() {
            return IsLatest;
        }

        public void setIsLatest(String IsLatest) {
            this.IsLatest = IsLatest;
        }

        public String getIsFeatured() {
            return IsFeatured;
        }

        public void setIsFeatured(String IsFeatured) {
            this.IsFeatured = IsFeatured;
        }

        public String getLastUpdate() {
            return LastUpdate;
        }

        public void setLastUpdate(String LastUpdate) {
            this.LastUpdate = LastUpdate;
        }

        public String getSellerInfo() {
            return SellerInfo;
        }

        public void setSellerInfo(String SellerInfo) {
            this.SellerInfo = SellerInfo;
        }
    }
}
