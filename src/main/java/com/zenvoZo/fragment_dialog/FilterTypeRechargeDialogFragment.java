package com.zenvoZo.fragment_dialog;

import com.zenvoZo.utils.RechargeStatusClickLister;
import com.zenvoZo.web_service.model.GetRechargeHistoryResponseBean;

import java.util.List;

/**
 * Narrows a recharge history list to one operator or one status, or to the rows matching typed text
 * (operator, amount, narration, transaction ID or operator reference), and hands it to the
 * listener's onClick.
 */
public class FilterTypeRechargeDialogFragment extends FilterTypeHistoryDialogFragment<GetRechargeHistoryResponseBean.DataBean> {
    public static final String TAG = FilterTypeRechargeDialogFragment.class.getSimpleName();

    public RechargeStatusClickLister clickLister;

    public FilterTypeRechargeDialogFragment(List<GetRechargeHistoryResponseBean.DataBean> transactinMain, RechargeStatusClickLister clickLister) {
        super(transactinMain);
        this.clickLister = clickLister;
    }

    public FilterTypeRechargeDialogFragment() {
    }

    @Override
    protected String typeOf(GetRechargeHistoryResponseBean.DataBean row) {
        return row.getOperatorName();
    }

    @Override
    protected String statusOf(GetRechargeHistoryResponseBean.DataBean row) {
        return row.getStatus();
    }

    @Override
    protected String[] searchedFields(GetRechargeHistoryResponseBean.DataBean row) {
        return new String[]{row.getOperatorName(), row.getRechargeAmount(), row.getNarration(), row.getTransID(), row.getAPIMessage()};
    }

    @Override
    protected void deliver(List<GetRechargeHistoryResponseBean.DataBean> rows) {
        clickLister.onClick(rows);
    }
}
