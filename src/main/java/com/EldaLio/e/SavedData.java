/*
 * Reads and removes entries of one private SharedPreferences file, where a list is kept as a
 * single comma-joined string.
 */
package com.EldaLio.e;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备上保存的数据（SharedPreferences）
 */
public class SavedData {

    /** 保存数据的文件名 */
    public static final String NAME = "eldalio_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取保存的列表，各项以逗号分隔
     */
    public static List<String> getList(Context context, String key) {
        List<String> list = new ArrayList<String>();
        // A missing key reads as "" and yields an empty list; empty pieces are dropped, so "a,,b,"
        // gives [a, b].
        for (String item : sp(context).getString(key, "").split(",")) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 删除一项保存的数据
     */
    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
