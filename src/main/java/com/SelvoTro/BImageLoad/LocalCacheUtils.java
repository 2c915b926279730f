/*
 * Keeps bitmaps on disk as JPEG files in two directories. Bitmaps looked up by URL are stored
 * under AppPathInfo.getThumbPath(), using the file name that MD5Encoder.encode(url) returns, at
 * quality 50. They are read back by loading the whole file into memory and then decoding it.
 * Bitmaps looked up by a caller-supplied file name are stored under AppPathInfo.getJPGThumbPath()
 * at quality 100 and are decoded straight from the file stream. Read failures come back as null,
 * and write failures are printed and swallowed.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LocalCacheUtils {
    private static LocalCacheUtils instance;
    private static Lock mLock = new ReentrantLock();


    /**
     * Lazily creates the one shared instance. The second null check under mLock stops a thread
     * that waited for the lock from replacing the instance made by the thread ahead of it.
     */
    public static LocalCacheUtils getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new LocalCacheUtils();
            }
            mLock.unlock();
        }
        return instance;
    }


    /*获取本地图片*/
    public Bitmap getBitmapFromLocal(String url) {
        try {
            // setBitmapToLocal derives the name the same way, so a URL saved there is found again
            // here.
            String fileName = MD5Encoder.encode(url);
            File file = new File(AppPathInfo.getThumbPath(), fileName);
            LogWD.writeMsg(this,32768,"获取本地图片：url：" + url + " file path=" + file.getAbsolutePath());
            // A missing file is a cache miss. Callers get null for a miss, a read error or an
            // image that cannot be decoded alike.
            if (!file.exists()){
                return null;
            }
            InputStream inputStream = new FileInputStream(file);

            byte[] data;
            // The stream is closed in finally so it is released even when reading throws; the
            // exception then reaches the outer catch, which returns null.
            try {
                data = getBytes(inputStream);
            } finally {
                inputStream.close();
            }
            // Returns null when the bytes are not a decodable image, for example an empty file
            // giving data.length 0.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            LogWD.writeMsg(this,32768,"获取本地图片：url：" + url + " file path=" + file.getAbsolutePath()+"--Bitmap是否为空："+(bitmap==null?true:false));
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte stream is read as
     * 1024, 1024 and 452 bytes. It does not close the input stream; the caller owns it.
     */
    public static byte[] getBytes(InputStream is) throws IOException {

        ByteArrayOutputStream outstream = new ByteArrayOutputStream();
        int len = -1;
        byte[] buffer = new byte[1024]; // 用数据装
        while ((len = is.read(buffer)) != -1) {
            outstream.write(buffer, 0, len);
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns everything
        // written.
        outstream.close();
        // 关闭流一定要记得。
        return outstream.toByteArray();
    }



    /*从本地中获取jpg的缩略图*/
    public Bitmap getJpegThumbBitmapFromLocal(String fileName){
        try {
            // The name is used as given, not hashed, so the caller must pass the same name it
            // saved with.
            File file = new File(AppPathInfo.getJPGThumbPath(), fileName);
            LogWD.writeMsg(this,32768,"获取本地图片: file path=" + file.getAbsolutePath()+"---fileName="+fileName);
            if (!file.exists()){
                return null;
            }
            InputStream inputStream = new FileInputStream(file);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
            LogWD.writeMsg(this,32768,"获取本地图片: file path=" + file.getAbsolutePath()+"---fileName="+fileName+"----Bitmap is null="+(null == bitmap));
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
            LogWD.writeMsg(this,32768,"获取本地图片: error"+ e.getMessage()+"---fileName="+fileName);
        }catch (OutOfMemoryError outOfMemoryError){
        }
        return null;
    }

    /*保存jpg的缩略图到本地*/
    public void saveJpegThumbBitmapToLocal(String fileName, Bitmap bitmap) {

        try {
            File file = new File(AppPathInfo.getJPGThumbPath(), fileName);

            File parentFile = file.getParentFile();

            // The directory chain is created first so the FileOutputStream can open a file in it.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Opening the stream truncates any existing file, so saving under the same name
                // overwrites the old thumbnail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                        outputStream);
            } finally {
                outputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Writes the file that getBitmapFromLocal reads: the same hashed name and directory, at JPEG
     * quality 50.
     */
    public void setBitmapToLocal(String url, Bitmap bitmap) {
        //内存一份，本地一份

        try {
            String fileName = MD5Encoder.encode(url);
            File file = new File(AppPathInfo.getThumbPath(), fileName);

            File parentFile = file.getParentFile();

            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Quality 50 trades detail for smaller files, and any bitmap, even one decoded
                // from a PNG, is stored lossily.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                        outputStream);
            } finally {
                outputStream.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
