package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetRechargeHistoryResponseBean;

import java.util.List;

/**
 * Recharge history: a tapped transaction, or the list left by a filter.
 */
public interface RechargeStatusClickLister {
    void onClickListner(GetRechargeHistoryResponseBean.DataBean dataBean);

    void onClick(List<GetRechargeHistoryResponseBean.DataBean> content);
}
