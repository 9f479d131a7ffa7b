/*
 * Callback taking a beneficiary list with a position, or a single string through onDialogClick.
 */
package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetDMRLoginResponseBean;

import java.util.List;

public interface remiiter {
    void onClick(List<GetDMRLoginResponseBean.DataBean.BeneficiariesBean> content, int pos);
    void onDialogClick(String content);

}
