/*
 * Field-only record of one transaction, with no behaviour. Amounts are doubles that default to 0.
 * The Boolean fields default to null, not false. created_at and settlement_date hold server
 * timestamp strings that TransactionListAdapter parses as ISO UTC.
 */
package in.raltevik.payment.sdk;

public class TransactionModel {

    public String _id;
    public String tid;

    public double total_tax, total_mdr;
    public double service_fee, min_util_fee;


    public double amount,  other_amount;

    public String masked_pan, card_application_name, response_description, card_holder_name;

    public String transaction_type;

    public String status;
    public double merchant_incentive;
    public String card_type;
    public String network;

    public Boolean is_hold;
    public Boolean is_settled;
    public String settlement_date;

    public String rrn;
    public String auth_code;
    public String aid;
    public String payment_method;
    public String created_at;
    public double net_payment;

}
