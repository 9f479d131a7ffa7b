package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.shopping.ShopAllOrderBean;

import java.util.List;

/**
 * Receives the shop orders left by the order filter dialog.
 */
public interface FilterShopOrderClickListner {
    void onClick(List<ShopAllOrderBean.Data> content);
}
