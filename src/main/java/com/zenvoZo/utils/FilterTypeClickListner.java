package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetTransactionHistoryResponseBean;

import java.util.List;

/**
 * Receives the passbook entries left by the passbook filter dialog.
 */
public interface FilterTypeClickListner {
    void onClick(List<GetTransactionHistoryResponseBean.DataBean> content);
}
