/*
 * Records every uncaught exception through LogWD and then ends the app process. getInstance builds
 * the single instance under a lock. The constructor registers activity lifecycle callbacks with
 * the Application and installs the instance as the default uncaught-exception handler. A crash
 * with a non-null throwable is logged and notification 7 is cancelled. The tracked activities are
 * then removed and the process is killed.
 */
package valsadex.BasicHandleRelated.logmanage;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 * 功能：捕获本软件系统产生的程序崩溃信息,并记录异常日志<br />
 */
public class AppException implements Thread.UncaughtExceptionHandler
{
	// Lock
	private static Lock mLock = new ReentrantLock();

	// 实例
	private static AppException instance;

	// 系统的UncaughtException异常捕获类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	// Application
	private Application mApplication;

	private ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks();

	/**
	 * 单例模式
	 * 
	 * @param application
	 * @return
	 */
	public static AppException getInstance(Application application)
	{
		// The lock is taken only while no instance exists. The second check keeps a thread that
		// waited on the lock from building another instance.
		if (instance == null)
		{
			mLock.lock();
			if (instance == null) 
			{
				instance = new AppException(application);
			}
			mLock.unlock();
		}
		return instance;
	}

	/** 构造方法，初始化 */
	private AppException(Application application)
	{
		mApplication = application;
		mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
		Thread.setDefaultUncaughtExceptionHandler(this);
		init();
	}

	/** 初始化配置 */
	private void init()
	{
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * 捕获未捕获的异常时，就会回调此方法
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// handleException returns false only for a null throwable. Any other throwable is logged,
		// after which the process is ended.
		if (!handleException(ex) && mDefaultHandler != null)
		{
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			mActivityLifecycleCallbacks.removeAllActivities();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			System.gc();
		}
	}

	/**
	 * 保存异常日志
	 * 
	 * @param ex
	 * @return true:如果处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex)
	{
		if (ex == null)
		{
			return false;
		}
		LogWD.writeMsg(ex);
		cancelMiniplayer();
		return true;
	}
	
	/**
	 * 取消迷你播放器的通知
	 */
	private void cancelMiniplayer() 
	{
		// Failures are printed and swallowed, so a problem cancelling the notification cannot stop
		// the crash path from reaching process termination.
		try 
		{
			NotificationManager mNotificationManager = (NotificationManager) mApplication
					.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancel(7);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
