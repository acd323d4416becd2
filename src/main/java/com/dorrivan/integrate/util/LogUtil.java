/*
 * Writes info and error messages to Android's log under one shared tag, so all SDK output can be
 * filtered together.
 */
package com.dorrivan.integrate.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "DYBSDK";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
