package in.raltevik.payment.sdk;

/**
 * Result of the TMK/DUKPT key download run by KeyExchange: one onSuccess, or one onFailure with
 * the reason.
 */
public interface KeyExchangeListener {

    void onSuccess();

    void onFailure(String error);
}
