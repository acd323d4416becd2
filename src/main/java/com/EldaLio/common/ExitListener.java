/*
 * LSDK.exit calls ExitSuccess on confirm and fail on cancel.
 */
package com.EldaLio.common;

/**
 * 退出游戏回调
 */
public interface ExitListener {
    void ExitSuccess(String data);

    void fail(String data);
}
