package com.zenvoZo.fragment_dialog;

import com.zenvoZo.utils.AePSStatusClickLister;
import com.zenvoZo.web_service.model.GetAepsTwoTransHistoryResponse;

import java.util.List;

/**
 * Narrows an AePS history list to one service type or one status, or to the rows matching typed
 * text (member name, amount, narration or transaction ID), and hands it to the listener's onClick.
 */
public class FilterTypeAePSDialogFragment extends FilterTypeHistoryDialogFragment<GetAepsTwoTransHistoryResponse.Datum> {
    public static final String TAG = FilterTypeAePSDialogFragment.class.getSimpleName();

    public AePSStatusClickLister clickLister;

    public FilterTypeAePSDialogFragment(List<GetAepsTwoTransHistoryResponse.Datum> transactinMain, AePSStatusClickLister clickLister) {
        super(transactinMain);
        this.clickLister = clickLister;
    }

    public FilterTypeAePSDialogFragment() {
    }

    @Override
    protected String typeOf(GetAepsTwoTransHistoryResponse.Datum row) {
        return row.getServiceTypeName();
    }

    @Override
    protected String statusOf(GetAepsTwoTransHistoryResponse.Datum row) {
        return row.getStatus();
    }

    @Override
    protected String[] searchedFields(GetAepsTwoTransHistoryResponse.Datum row) {
        return new String[]{row.getMemberName(), row.getAmount(), row.getNarration(), row.getTransID()};
    }

    @Override
    protected void deliver(List<GetAepsTwoTransHistoryResponse.Datum> rows) {
        clickLister.onClick(rows);
    }
}
