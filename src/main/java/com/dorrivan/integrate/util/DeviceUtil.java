/*
 * Reads device and app details: an identifier, the app version and the Wi-Fi MAC address. Missing
 * values mostly come back as empty strings rather than null.
 */
package com.dorrivan.integrate.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.net.SocketException;

public class DeviceUtil {

    /**
     * 设备号：ANDROID_ID，取不到时用机型信息的 MD5
     */
    public static String getDeviceId(Context context) {
        String id = getAndroidId(context);
        // An empty ANDROID_ID switches to the fallback, since getAndroidId has already turned null
        // into empty. The fallback hash is the same on every device with the same maker, model and
        // build fingerprint.
        if (TextUtils.isEmpty(id)) {
            id = CryptogramUtil.md5(Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT);
        }
        return id;
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 应用的 versionName
     */
    public static String getVersion(Context context) {
        try {
            // versionName is returned as the package manager gives it, and it can be null when the
            // manifest declares none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Only the interface named wlan0 is checked. A device without it, or one that returns
            // no hardware address, yields an empty string.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Prints each byte as two upper-case hex digits joined by colons, so {0x0a,
                    // 0xff} becomes 0A:FF.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            LogUtil.e("getLocalMacAddress: " + e.getMessage());
        }
        return "";
    }
}
