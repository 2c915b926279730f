/*
 * Stand-in for the pgyer crash-report SDK (com.pgyersdk, not served): called members only.
 * It sends nothing anywhere; it records that the program registered and logs what it was asked.
 */
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public class PgyCrashManager {

    private static boolean registered = false;

    public static void register(Context context) {
        registered = true;
        Log.i("PgyCrashManager", "register() " + (context == null ? "" : context.getPackageName()));
    }

    public static boolean isRegistered() {
        return registered;
    }
}
