package in.raltevik.payment.sdk;

/**
 * Body of v1.0/transactions/upi/status/{transaction_id}: status "S" means the UPI payment
 * succeeded; error carries the reason otherwise.
 */
public class UpiStatusResponse {

    public String status;
    public String error;
}
