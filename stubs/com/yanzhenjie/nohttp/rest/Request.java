/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.RequestMethod;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/** A request with its parameters; GET puts them in the query, POST in a form body. */
public class Request<T> {

    public static final int TYPE_STRING = 0;
    public static final int TYPE_JSON = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_BYTES = 3;

    private final String url;
    private final RequestMethod method;
    private final int type;
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private Object sign;
    private volatile boolean canceled = false;

    public Request(String url, RequestMethod method, int type) {
        this.url = url;
        this.method = method;
        this.type = type;
    }

    /**
     * Parameters sit in one map, so adding the same key twice keeps only the last value, whereas
     * nohttp keeps every value added under a key.
     */
    public Request<T> add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public void setCancelSign(Object sign) {
        this.sign = sign;
    }

    public Object getCancelSign() {
        return sign;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String url() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public Response<T> execute(OkHttpClient client) {
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            if (method == RequestMethod.POST || method == RequestMethod.PUT) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                RequestBody body = form.build();
                builder.url(url).method(method.name(), body);
            } else {
                HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    u.addQueryParameter(e.getKey(), e.getValue());
                }
                builder.url(u.build()).method(method.name(), null);
            }
            okhttp3.Response r = client.newCall(builder.build()).execute();
            try {
                byte[] bytes = r.body() == null ? new byte[0] : r.body().bytes();
                Object result;
                switch (type) {
                case TYPE_JSON:
                    result = new JSONObject(new String(bytes, "UTF-8"));
                    break;
                case TYPE_IMAGE:
                    result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    break;
                case TYPE_BYTES:
                    result = bytes;
                    break;
                default:
                    result = new String(bytes, "UTF-8");
                }
                return new Response<T>(r.code(), (T) result, null);
            } finally {
                r.close();
            }
        } catch (Exception e) {
            return new Response<T>(0, null, e);
        }
    }
}
