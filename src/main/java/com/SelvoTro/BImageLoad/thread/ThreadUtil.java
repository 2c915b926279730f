package com.SelvoTro.BImageLoad.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The worker pool of the image loading threads (ReturnThread, VoidThread): each started task gets
 * a key that cancels it; results go back through the main-thread handler.
 */
public class ThreadUtil
{
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
	private static final Map<Long, Future<?>> TASKS = new ConcurrentHashMap<Long, Future<?>>();
	private static final AtomicLong NEXT_KEY = new AtomicLong(1);
	private static Handler sMainHandler = null;

	public static synchronized Handler getMainHandler()
	{
		if (sMainHandler == null)
		{
			sMainHandler = new Handler(Looper.getMainLooper());
		}
		return sMainHandler;
	}

	public static long execute(final Runnable runnable)
	{
		final long key = NEXT_KEY.getAndIncrement();
		FutureTask<Void> task = new FutureTask<Void>(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					runnable.run();
				}
				finally
				{
					TASKS.remove(key);
				}
			}
		}, null);
		TASKS.put(key, task);
		EXECUTOR.execute(task);
		return key;
	}

	/** False when the task has already ended or no task has this key. */
	public static boolean cancel(long key)
	{
		Future<?> future = TASKS.remove(key);
		return future != null && future.cancel(true);
	}
}
