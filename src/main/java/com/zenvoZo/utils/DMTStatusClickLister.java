package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetDMTTransactionResponseBean;

import java.util.List;

/**
 * Money transfer history: a tapped transaction, or the list left by a filter.
 */
public interface DMTStatusClickLister {
    void onClickListner(GetDMTTransactionResponseBean.DataBean dataBean);

    void onClick(List<GetDMTTransactionResponseBean.DataBean> content);
}
