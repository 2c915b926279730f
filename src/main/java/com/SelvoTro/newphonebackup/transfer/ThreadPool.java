package com.SelvoTro.newphonebackup.transfer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pools of worker threads, one for each size asked for: backup uploads and downloads use
 * the default pool, the explorer's thumbnails a larger one. Work is queued with addTask.
 */
public class ThreadPool {

    private static final int DEFAULT_SIZE = 1;

    private static final Map<Integer, ThreadPool> sPools = new HashMap<Integer, ThreadPool>();

    private final ExecutorService mExecutor;

    private ThreadPool(int size) {
        mExecutor = Executors.newFixedThreadPool(size);
    }

    /** The default pool, of one thread. */
    public static ThreadPool getThreadPool() {
        return getThreadPool(DEFAULT_SIZE);
    }

    /** The pool of the given number of threads, made the first time it is asked for. */
    public static synchronized ThreadPool getThreadPool(int size) {
        int n = size < 1 ? DEFAULT_SIZE : size;
        ThreadPool pool = sPools.get(n);
        if (pool == null) {
            pool = new ThreadPool(n);
            sPools.put(n, pool);
        }
        return pool;
    }

    public void addTask(Runnable task) {
        if (task != null) {
            mExecutor.execute(task);
        }
    }
}
