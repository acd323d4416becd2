/*
 * Static helpers that send info and error messages to the Android log under one fixed tag.
 */
package com.EldaLio.utils;

import android.util.Log;

public class LLog {
    public static final String TAG = "EldaLio";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
