/*
 * Tells the game whether the player confirmed or cancelled the exit dialog.
 */
package com.dorrivan.integrate.callback;

public interface GameExitCallBack {
    void didExit();

    void cancelExit();
}
