/*
 * Process-wide settings: two constants, plus appId and appKey, which start null until Lgame.init
 * assigns them.
 */
package com.EldaLio.config;

/**
 * 融合SDK配置
 */
public class AppConfig {
    /** 融合服务器地址，指向本机 */
    public static final String BASE_URL = "http://127.0.0.1:18090/fuse/";
    /** 与融合服务器共享的签名密钥 */
    public static final String SECRETTOKEN = "fuse_local_secret";
    /** 初始化时设置 */
    public static String appId;
    public static String appKey;
}
