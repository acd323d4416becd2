/*
 * Gives the game the login result, or a failure signal with no details.
 */
package com.dorrivan.integrate.callback;

import com.dorrivan.integrate.bean.LoginResult;

public interface GameLoginCallBack {
    void loginSuccess(LoginResult loginResult);

    void loginFail();
}
