/*
 * Reports real-name registration: the user type on success, a code and message on failure.
 */
package com.dorrivan.integrate.callback;

public interface GameRealNameCallBack {
    void onSuccess(String userType);

    void onFail(int code, String msg);
}
