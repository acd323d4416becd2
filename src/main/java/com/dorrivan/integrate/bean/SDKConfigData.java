/*
 * Wraps a Properties object so channel code can read its string settings by key. The reference
 * passed in is kept as it is.
 */
package com.dorrivan.integrate.bean;

import java.util.Properties;

/**
 * 渠道配置（assets 中的 dyb_config.properties）
 */
public class SDKConfigData {
    private final Properties properties;

    public SDKConfigData(Properties properties) {
        this.properties = properties;
    }

    /**
     * 没有该项时返回 null
     */
    public String getValue(String key) {
        return properties.getProperty(key);
    }
}
