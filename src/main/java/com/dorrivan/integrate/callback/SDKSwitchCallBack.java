/*
 * Asks the game to switch accounts. SDKHelper.onLogout calls it after clearing the login flag.
 */
package com.dorrivan.integrate.callback;

public interface SDKSwitchCallBack {
    void doSwitch();
}
