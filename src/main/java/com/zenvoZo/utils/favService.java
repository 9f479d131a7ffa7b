/*
 * Callback that receives a list of dashboard service-type entries through loadData.
 */
package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetDashboardResponseBean;

import java.util.ArrayList;

public interface favService {
    void loadData(ArrayList<GetDashboardResponseBean.DataBean.ServiceTypeArrayBean> favList);

}
