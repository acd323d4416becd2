/*
 * Tells the game whether channel setup found all of its required settings.
 */
package com.dorrivan.integrate.callback;

public interface GameInitCallBack {
    void initSuccess();

    void initFail();
}
