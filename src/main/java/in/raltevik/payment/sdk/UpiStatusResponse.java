package in.raltevik.payment.sdk;

/**
 * Body of v1.0/transactions/upi/status/{transaction_id}: status "S" means the UPI payment
 * succeeded, with the payment's id, RRN, amount, type and time; error carries the reason otherwise.
 */
public class UpiStatusResponse {

    public String status;
    public String error;
    public String transaction_id;
    public String rrn;
    public String amount;
    public String transaction_type;
    public String created_at;
}
