package in.raltevik.payment.sdk;

/**
 * Outcome of the terminal login, forgot-password, OTP and change-password requests of
 * CommonPaymentManager.
 */
public interface LoginListener {

    /** Logged in; loadCardParameters is true when a key exchange ran and the card tables must be loaded. */
    void onSuccess(boolean loadCardParameters);

    void onFailure(String error);

    /** A new password must be set: on first login (forgot false) or after a verified OTP (forgot true). */
    void requestChangePassword(boolean forgot);

    void onChangePasswordSuccess();

    void onChangePasswordFailure(String error);

    /** The OTP for a forgotten password was sent and must be entered. */
    void requestVerifyOtp();

    void onVerifyOtpFailure(String error);
}
