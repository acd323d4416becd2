/*
 * Immutable credentials pair that Lgame.init builds for FuseSDK.init; it has no getters.
 */
package com.EldaLio.remote.bean;

/**
 * 初始化参数
 */
public class FuseInitDao {
    private final String appId;
    private final String appKey;

    public FuseInitDao(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
