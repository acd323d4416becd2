/*
 * Gives the code and message of a real-name lookup, or a failure with no details.
 */
package com.dorrivan.integrate.callback;

public interface GameRealNameInfoCallBack {
    void onSuccess(int code, String msg);

    void onFail();
}
