/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on its worker threads and reports to the listener on the main thread. */
public class RequestQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> pending = new ArrayList<Request<?>>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener listener) {
        synchronized (pending) {
            pending.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                post(new Runnable() {
                    public void run() {
                        if (listener != null) listener.onStart(what);
                    }
                });
                final Response<T> response = request.execute(NoHttp.getClient());
                synchronized (pending) {
                    pending.remove(request);
                }
                if (request.isCanceled()) {
                    return;
                }
                post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (listener == null) return;
                        if (response.isSucceed()) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (Request<?> r : pending) {
                if (sign != null && sign.equals(r.getCancelSign())) {
                    r.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (pending) {
            for (Request<?> r : pending) {
                r.cancel();
            }
        }
    }
}
