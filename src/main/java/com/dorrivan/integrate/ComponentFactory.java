/*
 * Loads dyb_config.properties from the app's assets once and caches it as SDKConfigData in a
 * lazily created singleton. SDKDYB.init and UserAuthUtils read configuration through it. Only the
 * Context passed on the first call is used.
 */
package com.dorrivan.integrate;

import android.content.Context;

import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取渠道配置，只读一次
 */
public class ComponentFactory {
    private static final String CONFIG_FILE = "dyb_config.properties";
    private static ComponentFactory instance;
    private SDKConfigData configData;

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public SDKConfigData getSDKConfigData(Context context) {
        if (configData == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
                // The UTF-8 reader keeps non-ASCII values intact, where Properties.load on a raw
                // stream would decode them as ISO-8859-1.
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // On failure the empty or partly loaded properties are still wrapped and cached,
                // so later calls return them without trying again.
                LogUtil.e("读取配置失败：" + CONFIG_FILE);
            }
            configData = new SDKConfigData(properties);
        }
        return configData;
    }
}
