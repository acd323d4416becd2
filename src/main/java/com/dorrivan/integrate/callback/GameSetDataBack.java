/*
 * Tells the game whether the server answered a role-data report with code "200".
 */
package com.dorrivan.integrate.callback;

public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
