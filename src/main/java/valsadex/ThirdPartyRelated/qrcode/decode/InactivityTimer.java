/*
 * Schedules the given Activity's finish() after 300 seconds on a single background thread. The
 * constructor starts the countdown, each onActivity restarts it, and shutdown cancels it and stops
 * the thread for good.
 */
package valsadex.ThirdPartyRelated.qrcode.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner screen after five minutes without a decoded code, so the camera is not left
 * running.
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final Activity mActivity;
    private final ScheduledExecutorService mTimer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> mFinishFuture;

    public InactivityTimer(Activity activity) {
        mActivity = activity;
        onActivity();
    }

    public synchronized void onActivity() {
        cancel();
        // After shutdown the executor would reject the task, so no countdown is set.
        if (!mTimer.isShutdown()) {
            mFinishFuture = mTimer.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the timer thread, not the main thread.
                    mActivity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    private void cancel() {
        if (mFinishFuture != null) {
            mFinishFuture.cancel(true);
            mFinishFuture = null;
        }
    }

    public synchronized void shutdown() {
        cancel();
        mTimer.shutdown();
    }
}
