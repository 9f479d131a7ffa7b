package in.raltevik.payment.sdk;

/**
 * The state of the card transaction PaymentManager is running; all of it is declared in
 * CommonTransactionSession.
 */
public class TransactionSession extends CommonTransactionSession {
}
