/*
 * Tracks NetCacheUtils.BitmapTask AsyncTasks by string key. The public static methods go through a
 * lazily created singleton. Its constructor builds the maps, keeps a main-looper Handler and
 * starts a thread that loops forever, removing FINISHED tasks from taskHashMap. addTask starts a
 * task unless an unfinished one already holds its key. Once 128 tasks are tracked, new tasks go
 * into taskCache without being executed. cancelTask and cancelAll cancel tasks and drop them from
 * taskHashMap.
 */
package com.SelvoTro.BImageLoad.thread;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.SelvoTro.BImageLoad.NetCacheUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class TaskManager {

    private static TaskManager instance;

    /**
     * Static and shared: it is set by the constructor, or lazily by getMainHandler, which does not
     * create the singleton.
     */
    private static Handler mHandler;
    // key 一般以图片路径作为key value是对应的任务
    private ConcurrentHashMap<String, NetCacheUtils.BitmapTask> taskHashMap;
    // 对于在TaskHashMap 中,没有被执行的任务，加入到taskCache 里面
    private ConcurrentHashMap<String, NetCacheUtils.BitmapTask> taskCache;

    private TaskManager() {
        if (taskHashMap == null) {
            taskHashMap = new ConcurrentHashMap<>();
        }

        if (taskCache == null) {
            taskCache = new ConcurrentHashMap<>();
        }

        // 获取主线程的Handler
        mHandler = new Handler(Looper.getMainLooper());

        // 使用一个子线程丶来不断检测
        startCheckTask();
    }

    /**
     * Every static entry point except getMainHandler goes through here, so the first addTask,
     * cancelTask, getTask or cancelAll also starts the checker thread.
     */
    private static TaskManager getInstance() {
        // 双重校验锁
        if (instance == null) {
            // The second check inside the lock prevents a second TaskManager, and with it a second
            // checker thread.
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }

        return instance;
    }

    public static Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        return mHandler;
    }
    /**
     * Each call starts another thread running the same loop.
     */
    public void startCheckTask() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop never exits, so the thread lives as long as the process.
                while (true) {
                    // 开启一个循环 不停检查集合中任务的状态
                    // 千万别造成死循环函数废死
                    if (taskHashMap != null) {

                        // This thread iterates the maps while addTask and cancelTask change them
                        // from other threads; concurrent maps allow that without a lock.
                        Set<Map.Entry<String, NetCacheUtils.BitmapTask>> set = taskHashMap
                                .entrySet();

                        Iterator<Map.Entry<String, NetCacheUtils.BitmapTask>> teador = set
                                .iterator();

                        // 找到所有已经完成的任务，不就从任务池移除
                        while (teador.hasNext()) {
                            Map.Entry<String, NetCacheUtils.BitmapTask> entry = teador
                                    .next();

                            String key = entry.getKey();

                            NetCacheUtils.BitmapTask task = entry.getValue();

                            // AsyncTask reports FINISHED only after onPostExecute or onCancelled
                            // has run. Removing through the iterator is allowed on a
                            // ConcurrentHashMap view.
                            if (task.getStatus() == AsyncTask.Status.FINISHED) {
                                teador.remove();

                            }
                        }

                        // 开始缓存的数据
                        if (taskHashMap.size() < 128) {
                            // 取出所有任务
                            Set<String> keSet = taskCache.keySet();

                            Iterator<String> iterator = keSet.iterator();

                            while (iterator.hasNext()) {
                                String key = iterator.next();

                            }
                        }
                    }
                }

            }
        }).start();
    }

    /**
     * Null arguments are rejected before the singleton is touched; ConcurrentHashMap would also
     * refuse null keys or values.
     */
    public static void addTask(String key, NetCacheUtils.BitmapTask task) {
        if (task == null || key == null) {
            throw new NullPointerException("task == null || key == null");
        }

        getInstance().p_addTask(key, task);
    }

    private void p_addTask(String key, NetCacheUtils.BitmapTask task) {

        if (taskHashMap != null) {

            // Example: with 128 entries tracked, a new task is only put into taskCache and is not
            // executed. A later add with the same key there replaces it.
            if (taskHashMap.size() >= 128) {
                // 缓存
                taskCache.put(key, task);
            } else {
                // 首先从缓存中拿任务，如果任务已经
                NetCacheUtils.BitmapTask task1 = taskHashMap.get(key);

                // An existing key is not executed again; a finished one is replaced by the new
                // task, which is started.
                if (task1 != null) {
                    // 因为已经存在相同的task 就不需要再执行
                    if (task1.getStatus() == AsyncTask.Status.FINISHED) {
                        // Only a FINISHED entry is replaced. If the existing task is PENDING or
                        // RUNNING, the incoming task is neither stored nor executed.
                        task1.cancel(true);
                        taskHashMap.remove(key);
                        taskHashMap.put(key, task);
                        // An AsyncTask can be executed only once, so passing an instance that
                        // already ran throws IllegalStateException.
                        task.execute();
                    } else if (task1.getStatus() == AsyncTask.Status.PENDING) {
                        // it is ok ! 此状态下，本来就不需要什么操作
                    } else if (task1.getStatus() == AsyncTask.Status.RUNNING) {
                        // 这个有点复杂
                        // 尽量优化 不做处理
                        // 根据需求可能需要重新判断到底 先执行那个
                    }
                } else {
                    taskHashMap.put(key, task);
                    task.execute();
                }
            }
        }

    }

    /*
     * 客户端调用会看不到数据结构的变化
     */
    public static boolean cancelTask(String key) {
        // Returns true for any non-null key, even when nothing was registered under it; only a
        // null key gives false.
        boolean isSuccess = false;

        if (key != null) {
            getInstance().p_cancelTask(key);

            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Only taskHashMap is searched, so a task waiting in taskCache is not cancelled.
     */
    private void p_cancelTask(String key) {
        if (taskHashMap != null) {
            NetCacheUtils.BitmapTask task = taskHashMap.get(key);

            // cancel(true) may interrupt the worker thread if the task is running.
            if (task != null) {
                // 取消任务
                task.cancel(true);
                // 移除任务
                taskHashMap.remove(key);
            }
        }
    }

    public static NetCacheUtils.BitmapTask getTask(String key) {
        return getInstance().p_getTask(key);
    }

    /**
     * A null key gives null. Tasks held only in taskCache are not found.
     */
    private NetCacheUtils.BitmapTask p_getTask(String key) {
        NetCacheUtils.BitmapTask task = null;

        if (key != null) {
            task = taskHashMap.get(key);
        }

        return task;
    }

    public static void cancelAll() {
        getInstance().p_cancelAll();
    }

    /**
     * Only RUNNING tasks are cancelled; PENDING and FINISHED ones are just dropped from the map.
     * taskCache is left untouched.
     */
    private void p_cancelAll() {
        Set<Map.Entry<String, NetCacheUtils.BitmapTask>> set = taskHashMap
                .entrySet();

        Iterator<Map.Entry<String, NetCacheUtils.BitmapTask>> teador = set
                .iterator();

        while (teador.hasNext()) {
            Map.Entry<String, NetCacheUtils.BitmapTask> entry = teador.next();

            String key = entry.getKey();

            NetCacheUtils.BitmapTask task = entry.getValue();

            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }

            teador.remove();
        }

        taskHashMap.clear(); // 确保集合中没有任务
    }
}
