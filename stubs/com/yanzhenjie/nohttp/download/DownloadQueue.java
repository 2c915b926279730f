/*
 * Stand-in for the nohttp library (com.yanzhenjie.nohttp, not served): called members only.
 * Requests are handed to the served okhttp3 client; results come back on the main thread.
 */
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads on its worker threads and reports to the listener on the main thread. */
public class DownloadQueue {

    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<DownloadRequest> pending = new ArrayList<DownloadRequest>();

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(Math.max(1, threadPoolSize));
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        synchronized (pending) {
            pending.add(request);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                } finally {
                    synchronized (pending) {
                        pending.remove(request);
                    }
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        okhttp3.Response r = NoHttp.getClient().newCall(new okhttp3.Request.Builder().url(request.url()).build()).execute();
        try {
            if (!r.isSuccessful() || r.body() == null) {
                throw new java.io.IOException("HTTP " + r.code() + " " + request.url());
            }
            final Headers headers = new Headers();
            for (String name : r.headers().names()) {
                headers.add(name, r.header(name));
            }
            headers.add("ResponseCode", String.valueOf(r.code()));
            final long total = r.body().contentLength();
            mainHandler.post(new Runnable() {
                public void run() {
                    // isResume is always false and rangeSize 0, since this stub never resumes a
                    // partly downloaded file and always fetches it from the first byte, while
                    // nohttp can continue a download from where it stopped.
                    listener.onStart(what, false, 0, headers, total);
                }
            });
            File dir = new File(request.getFileDir());
            dir.mkdirs();
            final File file = new File(dir, request.getFileName());
            if (request.isDeleteOld() && file.exists()) {
                file.delete();
            }
            InputStream in = r.body().byteStream();
            FileOutputStream out = new FileOutputStream(file);
            long count = 0;
            int lastProgress = -1;
            long start = System.currentTimeMillis();
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (request.isCanceled()) {
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buf, 0, n);
                    count += n;
                    final int progress = total > 0 ? (int) (count * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long c = count;
                        final long speed = count * 1000 / Math.max(1, System.currentTimeMillis() - start);
                        mainHandler.post(new Runnable() {
                            public void run() {
                                listener.onProgress(what, progress, c, speed);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            mainHandler.post(new Runnable() {
                public void run() {
                    listener.onFinish(what, file.getAbsolutePath());
                }
            });
        } finally {
            r.close();
        }
    }

    public void cancelBySign(Object sign) {
        synchronized (pending) {
            for (DownloadRequest r : pending) {
                if (sign != null && sign.equals(r.getCancelSign())) {
                    r.cancel();
                }
            }
        }
    }

    public void cancelAll() {
        synchronized (pending) {
            for (DownloadRequest r : pending) {
                r.cancel();
            }
        }
    }
}
