/*
 * Reads and writes long values in one private preferences store shared by every caller. Writes go
 * through apply(), so they are saved in the background, and a later getLong in the same process
 * already sees them.
 */
package com.SelvoTro.newCamera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Numbers kept in the app's preferences; getLong gives -1 for a key never stored.
 */
public class SharePreferencesUtil {

    private static final String PREFERENCES_NAME = "newcamera_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
