package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetFundRequestHistResponseBean;

import java.util.List;

/**
 * Receives the fund requests left by the fund request filter dialog.
 */
public interface FundReqClickLister {
    void onClick(List<GetFundRequestHistResponseBean.DataBean> content);
}
