/*
 * Shows a file's thumbnail in an ImageView. It takes the bitmap from the shared in-memory cache
 * when one is there, and otherwise hands the view, node and default picture to a new NetCacheUtils
 * download. The static displayImage is the entry point: it lazily creates one instance and
 * forwards to p_displayImage, which keeps each lookup result in the instance's bitmap field.
 */
package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoad {
    //锁
    private static Lock mLock = new ReentrantLock();
    /*新建单例对象*/
    private static ImageLoad instance = null;
    /**
     * Holds the last bitmap looked up from memory; because the instance is shared, every display
     * call overwrites it.
     */
    private Bitmap bitmap;


    private ImageLoad(){
    }

    /**
     * The second null check under mLock keeps two threads that both saw null from each creating an
     * instance.
     */
    private static ImageLoad getInstance(){
        if (instance == null){
            mLock.lock();
            if (instance == null){
                instance = new ImageLoad();
            }
            mLock.unlock();
        }
        return instance;
    }


    public static void displayImage(ImageView imageView,FileNode node,@DrawableRes int defaultPic){
        ImageLoad.getInstance().p_displayImage(imageView,node,defaultPic);
    }

    private void p_displayImage(ImageView imageView,FileNode node,@DrawableRes int defaultPic){

        //绑定ImageView和FileNode，后面根据绑定的FileNode是否一致，判断是否给ImageView赋值
        imageView.setTag(node.getFileName());
        //1，优先取内存中取，如果系统内部没有清理内存或者当前界面没有被摧毁，就直接给imageview设置bitmap
        bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(node.getFilePath());

        // The memory cache is looked up by full file path, while the tag holds only the file name.
        if (bitmap != null && ((String)imageView.getTag()).equals(node.getFileName())){
            LogWD.writeMsg(this,32768,"内存中加载-------："+node.getFilePath());
            imageView.setImageBitmap(bitmap);
        }else {
        /*2，从内存取不到数据，就会从网络取，网络取到数据后给imageview设置bitmap，
             * 并且需要将图片进行压缩(如果需要压缩)防止内存溢出，并且于内存中支持一份*/
            new NetCacheUtils().downLoad(imageView,node,defaultPic);
        }
    }

}
