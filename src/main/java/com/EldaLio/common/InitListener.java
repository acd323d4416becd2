/*
 * LSDK.send calls initSuccess for code 0, fail for code 1.
 */
package com.EldaLio.common;

/**
 * 初始化回调
 */
public interface InitListener {
    void initSuccess(String data);

    void fail(String data);
}
