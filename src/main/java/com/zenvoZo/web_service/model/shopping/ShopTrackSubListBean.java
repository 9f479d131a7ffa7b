package com.zenvoZo.web_service.model.shopping;

/**
 * The courier details of one tracking step (name, consignment number, remark), as the nested list
 * of OrderTrackingAdapter shows them. Built on the phone from ShopOrderDetailBean.Data.TrackingData.
 */
public class ShopTrackSubListBean {

    private final String CourierName;
    private final String CourierNumber;
    private final String Remark;

    public ShopTrackSubListBean(String courierName, String courierNumber, String remark) {
        CourierName = courierName;
        CourierNumber = courierNumber;
        Remark = remark;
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
