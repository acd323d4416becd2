/*
 * Formats a date with a pattern given by the caller, in the device's default locale. A new
 * SimpleDateFormat is created on each call, so no formatter is shared between threads.
 */
package com.dorrivan.integrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeStringFormat(Date date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
