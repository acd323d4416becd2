package com.EldaLio.common;

/**
 * 登录回调，成功时 format 为 LoginMessageInfo
 */
public interface LoginListener {
    void loginSuccess(Object format);

    void fail(String data);
}
