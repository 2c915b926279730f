/*
 * A process-wide singleton around NoHttp. It holds a request queue with one worker, made when the
 * instance is created, and a one-worker download queue made on the first download. Callers add
 * work with a what code and a listener, and can cancel it by sign or all at once.
 */
package com.SelvoTro.apkUpdata;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class RequestServer {
    private static RequestServer instance;
    private RequestQueue requestQueue;
    private DownloadQueue mDownloadQueue;

    private RequestServer() {
        // A single worker means queued requests run one at a time in order.
        requestQueue = NoHttp.newRequestQueue(1);
    }

    /**
     * The method itself is synchronized, so callers are serialised and the instance is created
     * only once.
     */
    public static synchronized RequestServer getInstance() {
        if (null == instance) {
            synchronized (RequestServer.class) {
                if (null == instance) {
                    instance = new RequestServer();
                }
            }
        }

        return instance;
    }

    /**
     * @param what     用来区分请求，当多个请求使用同一个Listener时，在回调方法中会返回这个what。
     * @param request  请求对象。
     * @param listener 结果回调对象。
     */
    public <T> void add(int what, Request<T> request, OnResponseListener listener) {
        requestQueue.add(what, request, listener);
    }

    /**
     * @param what 用来区分请求，当多个下载任务对应同一个Listener时会返回这个what。
     * @param request
     * @param listener
     */
    public void addDownload(int what, DownloadRequest request, DownloadListener listener) {
        if (mDownloadQueue == null) {
            // The download queue is made lazily; it also has one worker, so downloads run one
            // after another.
            mDownloadQueue =  NoHttp.newDownloadQueue(1);
            mDownloadQueue.add(what, request, listener);
        } else {
            mDownloadQueue.add(what, request, listener);
        }
    }

    /**
     * This affects only the request queue; downloads are cancelled through the download methods.
     */
    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelDownloadBySign(Object sign) {
        // Before the first download there is no queue, so cancelling does nothing.
        if (mDownloadQueue != null) {
            mDownloadQueue.cancelBySign(sign);
        }
    }

    public void cancelAll() {
        // This clears only the request queue and leaves downloads running.
        requestQueue.cancelAll();
    }

    public void cancelAllDownload() {
        if (mDownloadQueue != null) {
            mDownloadQueue.cancelAll();
        }
    }
}
