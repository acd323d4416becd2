/*
 * Receives a payment's transaction id and its outcome: success, failure or cancel.
 */
package com.dorrivan.integrate.callback;

public interface GameNewPayCallBack {
    void payTransactionId(String transactionId);

    void paySuccess();

    void payFail();

    void payCancel();
}
