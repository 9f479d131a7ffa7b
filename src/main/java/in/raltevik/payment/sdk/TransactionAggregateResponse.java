package in.raltevik.payment.sdk;

/**
 * One entry of v1.0/transactions/terminal/aggregate (and .../timeline): totals of the terminal's
 * transactions for the queried range. Volumes are in rupees; counts default to 0 when the server
 * leaves them out.
 */
public class TransactionAggregateResponse {

    public double total_volume;
    public Integer count = 0;
    public Integer total_void = 0;

    public double total_settled_volume;
    public Integer total_settled = 0;

    public double total_hold_volume;
    public Integer total_hold = 0;
}
