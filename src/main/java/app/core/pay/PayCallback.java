package app.core.pay;

/**
 * Told how a payment started from the pay popup ended.
 */
public interface PayCallback {
    void onPaySuccess();

    /**
     * The failure message and its code, both as text.
     */
    void onPayFailure(String msg, String code);

    /**
     * The order is made and the payment has not been confirmed yet.
     */
    void onPayWaiting();

    void onPayCancel();
}
