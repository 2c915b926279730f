/*
 * Base class for a background job that returns a value. start hands the private Runnable to
 * ThreadUtil.execute and keeps the returned key. The Runnable runs doInBackground on that worker,
 * then posts the result through ThreadUtil.getMainHandler() to onPostExecute.
 */
package com.SelvoTro.BImageLoad.thread;

import android.support.annotation.CheckResult;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;

public abstract class ReturnThread<T> implements ThreadDelegate {
    /**
     * The key from the most recent start; each call overwrites it.
     */
    private long mKey;

    private final Runnable mThread = new Runnable() {
        @Override
        public void run() {
            T result = doInBackground();
            deliverEnd(result);
        }
    };

    private void deliverEnd(T result) {
        // The parameter is not final, so it is copied into a final local for the anonymous
        // Runnable to capture.
        final T constResult = result;

        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(constResult);
            }
        });
    }

    /**
     * If this throws, deliverEnd is never reached and onPostExecute is not called.
     */
    @CheckResult
    @WorkerThread
    public abstract T doInBackground();

    @UiThread
    public abstract void onPostExecute(T result);

    @Override
    public long start() {
        mKey = ThreadUtil.execute(mThread);

        return mKey;
    }

    @Override
    public boolean cancel(long key) {
        return ThreadUtil.cancel(key);
    }
}
