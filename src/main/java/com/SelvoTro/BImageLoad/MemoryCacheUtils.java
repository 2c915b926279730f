/*
 * Holds one process-wide in-memory bitmap cache keyed by URL, created lazily under a static lock.
 * Its LruCache budget is one eighth of the maximum heap in bytes, each entry is weighted by its
 * byte count, and least recently used entries are evicted once the total exceeds the budget.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.util.LruCache;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MemoryCacheUtils {

    private static MemoryCacheUtils instance;
    private static Lock mLock = new ReentrantLock();

    public static MemoryCacheUtils getInstance(){
        if (instance == null){
            mLock.lock();
            if (instance == null){
                instance = new MemoryCacheUtils();
            }
            mLock.unlock();
        }
        return instance;
    }



    private LruCache<String, Bitmap> mMemoryCache;

    /**
     * Private, so getInstance is the only way to obtain the cache.
     */
    private MemoryCacheUtils() {


        //初始化LruCache
        long maxMemory = Runtime.getRuntime().maxMemory() / 8;
        // Example: a 256 MB maximum heap gives a budget of 32 MB.
        mMemoryCache = new LruCache<String, Bitmap>((int) maxMemory) {
            /**
             * 告诉系统,当前bitmap占用多少内存
             */
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // This must use the same unit as the maximum size passed to the constructor, which
                // is bytes.
                return value.getByteCount();
            }
        };
    }


    //提供根据url获取内存的功能
    public Bitmap getBitmapFromMemory(String url) {
        // Returns null on a miss; a hit marks the entry as most recently used.
        return mMemoryCache.get(url);
    }

    /**
     * 给内存设置数据
     */
    public void setBitmapToMemory(String url, Bitmap bitmap) {
        LogWD.writeMsg(this,32768,"setBitmapToMemory() url:"+url+"----bitmap is null:"+(bitmap ==null)+"---mMemoryCache is null:"+(mMemoryCache==null));
        // LruCache.put throws on a null value, so null bitmaps are skipped. Putting an existing
        // URL again replaces the old entry.
        if (bitmap != null){
            mMemoryCache.put(url, bitmap);
        }
    }

}
