/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

/** Response cache switch; the stand-in keeps no cache. */
public class DBCacheStore {

    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
