/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;
import android.graphics.Bitmap;

import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class NoHttp {

    private static OkHttpClient sClient = new OkHttpClient();

    public static class Config {
        int connectTimeout = 10000;
        int readTimeout = 30000;

        /**
         * The store passed in is ignored here, so no responses are cached, whereas nohttp keeps
         * its cache in the given store.
         */
        public Config setCacheStore(DBCacheStore store) {
            return this;
        }

        /**
         * The store is ignored and no cookies are kept or sent, unlike nohttp, which saves and
         * replays cookies through it.
         */
        public Config setCookieStore(DBCookieStore store) {
            return this;
        }

        /**
         * The executor is ignored: every request here goes through okhttp3 whatever is passed.
         */
        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            return this;
        }

        public Config setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Config setReadTimeout(int millis) {
            readTimeout = millis;
            return this;
        }
    }

    /**
     * Only the two timeouts are used; the context is ignored, and the cache and cookie stores on
     * the config are never kept.
     */
    public static void initialize(Context context, Config config) {
        sClient = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS).build();
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method, Request.TYPE_STRING);
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<JSONObject>(url, method, Request.TYPE_JSON);
    }

    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new Request<Bitmap>(url, method, Request.TYPE_IMAGE);
    }

    public static Request<byte[]> createByteArrayRequest(String url, RequestMethod method) {
        return new Request<byte[]>(url, method, Request.TYPE_BYTES);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, isDeleteOld);
    }

    /** Runs the request on the calling thread. */
    public static <T> Response<T> startRequestSync(Request<T> request) {
        return request.execute(sClient);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }
}
