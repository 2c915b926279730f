/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
