/*
 * Callback passing a listener either a list of history records or one chosen record.
 */
package com.zenvoZo.utils;

import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;

import java.util.List;

public interface AePSStatusClickLister {
    void onClick(List<GetAepsTwoTransHistoryResponse.Datum> content);
    void onClickListner(GetAepsTwoTransHistoryResponse.Datum aepsStatus);
}
