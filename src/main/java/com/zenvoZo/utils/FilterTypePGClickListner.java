/*
 * Callback that hands a list of PGHistoryBean.Data records to a listener.
 */
package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.PGHistoryBean;

import java.util.List;

public interface FilterTypePGClickListner {
    void onClick(List<PGHistoryBean.Data> content);

}
