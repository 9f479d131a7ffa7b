package com.zenvoZo.fragment_dialog;

import com.zenvoZo.utils.DMTStatusClickLister;
import com.zenvoZo.web_service.model.GetDMTTransactionResponseBean;

import java.util.List;

/**
 * Narrows a money transfer history list to one service type or one status, or to the rows matching
 * typed text (beneficiary name or account, remitter mobile, amount or transaction ID), and hands it
 * to the listener's onClick.
 */
public class FilterTypeDMRDialogFragment extends FilterTypeHistoryDialogFragment<GetDMTTransactionResponseBean.DataBean> {
    public static final String TAG = FilterTypeDMRDialogFragment.class.getSimpleName();

    public DMTStatusClickLister clickLister;

    public FilterTypeDMRDialogFragment(List<GetDMTTransactionResponseBean.DataBean> transactinMain, DMTStatusClickLister clickLister) {
        super(transactinMain);
        this.clickLister = clickLister;
    }

    public FilterTypeDMRDialogFragment() {
    }

    @Override
    protected String typeOf(GetDMTTransactionResponseBean.DataBean row) {
        return row.getServiceTypeName();
    }

    @Override
    protected String statusOf(GetDMTTransactionResponseBean.DataBean row) {
        return row.getStatus();
    }

    @Override
    protected String[] searchedFields(GetDMTTransactionResponseBean.DataBean row) {
        return new String[]{row.getBeneficiaryName(), row.getBeneficiaryAccountNumber(), row.getRemitterNumber(), row.getAmount(), row.getTransID()};
    }

    @Override
    protected void deliver(List<GetDMTTransactionResponseBean.DataBean> rows) {
        clickLister.onClick(rows);
    }
}
