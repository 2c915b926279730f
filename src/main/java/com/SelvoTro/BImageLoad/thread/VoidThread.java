/*
 * Result-less counterpart of ReturnThread. doInBackground runs through ThreadUtil.execute, then
 * onPostExecute, which is empty unless overridden, is posted to the main handler.
 */
package com.SelvoTro.BImageLoad.thread;

import android.support.annotation.UiThread;

public abstract class VoidThread implements ThreadDelegate {

    private long mKey;

    private Runnable mThread = new Runnable() {
        @Override
        public void run() {
            doInBackground();
            deliverEnd();
        }
    };

    private void deliverEnd() {
        ThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                onPostExecute();
            }
        });
    }

    /**
     * 
     * @Title: doInBackground
     * @Description: 在后台线程中执行
     * @return: void
     */
    public abstract void doInBackground();

    /***
     * 
     * @Title: onPostExecute
     * @Description: 将在主线程里面执行
     * @return: void
     */
    @UiThread
    protected void onPostExecute() {
    }

    @Override
    public final long start() {
        mKey = ThreadUtil.execute(mThread);

        return mKey;
    }

    /**
     * The key argument is ignored; this cancels the key stored by the most recent start, or 0 if
     * start was never called.
     */
    @Override
    public final boolean cancel(long key) {
        return ThreadUtil.cancel(mKey);
    }
}
