/*
 * Callback taking either one OfflineRechargeHistoryBean.DataBean record or a whole list of them.
 */
package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.OfflineRechargeHistoryBean;

import java.util.List;

public interface OfflineRechargeStatusClickLister {
    void onClickListner(OfflineRechargeHistoryBean.DataBean customerData);
    void onClick(List<OfflineRechargeHistoryBean.DataBean> content);
}
