package in.raltevik.payment.sdk;

import java.util.Map;

/**
 * Result of the transaction filter dialog (TransactionFragment.showTransactionFilterForm): the
 * query map with the applied rrn/from_date/to_date, or the note that the filters were cleared.
 */
public interface FilterListener {

    void onApplyFilter(Map<String, Object> params);

    void onClearFilter();
}
