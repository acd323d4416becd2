/*
 * LSDK passes the userCode from its latest login, null before any.
 */
package com.EldaLio.common;

/**
 * 实名制回调，s 为用户码
 */
public interface IRealNameCallback {
    void notRealName(String s);

    void realName(String s, int adult);
}
