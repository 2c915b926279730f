/*
 * Builds the list of local media files to consider for backup. Pictures are read from the
 * MediaStore external images table. Video files are found by walking the camera folder of primary
 * storage and, when a second mount is reported, the camera folder of that storage as well. Every
 * file becomes a FileNode marked local and selected, with its size as a decimal string and its
 * modified time formatted by UtilTools. count grows by one for each node added and is reset at the
 * start of getAllBackupData, so getCount can be polled to follow progress.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;
import com.renvenix.logmanage.LogWD;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.MountFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Ttile GetAllDataSourceHandler
 * @Description 得到所有设备原始数据信息
 */
public class GetAllDataSourceHandler {

    public static final Uri ALL_PIC_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri ALL_VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public static final String APP_SDCARD = Environment.getExternalStorageDirectory().getPath();
    public static final String CAMERA_PATHA = APP_SDCARD + "/DCIM/Camera";
    public static final String CAMERA_PATHA1 = APP_SDCARD + "/DCIM";     //有的手机没有 Camera 文件夹
    public static final String SINA_SAVE_PATH = APP_SDCARD + "/sina/weibo/";
    public static final String QQ_SAVE_PATH = "encent/QQ_Images";
    public static final String WeChat_SAVE_PATH = "encent/MicroMsg/WeiXin";
    public static final String SCREENSHOTS_PATH = "/Screenshots";

    private Context mContext;
    private Handler handler;
    /**
     * Number of nodes added since the last getAllBackupData call.
     */
    private int count = 0;

    public GetAllDataSourceHandler(Context context) {
        mContext = context;
    }

    /**
     * The result order is videos from the second storage first, then pictures, then videos from
     * primary storage.
     */
    public List<FileNode> getAllBackupData(Handler handler) {
        this.handler = handler;
        count = 0;
        List<FileNode> list = new ArrayList<>();

        List<FileNode> picList = getAllPicData();
        GetFinalStorageForLocal.getInstance().acceptMountDir();
        ArrayList<MountFileBean> fileBeansList = GetFinalStorageForLocal.getInstance().getStorageDirList();
        // 手机存储中相册的视频
        List<FileNode> cameraList = getCameraVideoData(CAMERA_PATHA, CAMERA_PATHA1);
        //判断是否取到手机中第二张SD卡的数据
        if(fileBeansList.size() > 1) {
            // Index 1 is taken as the second storage, so any mounts after it are not scanned for
            // videos.
            MountFileBean mfb2 = fileBeansList.get(1);

            String fileBeanSDCARD2 = mfb2.getMFBPath();
            LogWD.writeMsg(this, 8, "手机sd卡");
            List<FileNode> cameraList2 = getCameraVideoData(fileBeanSDCARD2 + "/DCIM/Camera", fileBeanSDCARD2 + "/DCIM");
            list.addAll(cameraList2);
        }
        list.addAll(picList);
        list.addAll(cameraList);

        return list;
    }

    /**
     * 得到所有图片数据
     * @return
     */
    private List<FileNode> getAllPicData() {

        List<FileNode> classList = new ArrayList<FileNode>();
        Cursor cursor = null;

        try {

            // A null projection returns every column, with no filter and no sort order.
            cursor = mContext.getContentResolver().query(ALL_PIC_URI, null, null, null, null);

            // A null cursor leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {

                FileNode fileNode = new FileNode();
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME));

                if (displayName == null) {
                    continue;
                }

                // Keeps only the last path segment, so "a/b.jpg" becomes "b.jpg".
                if (displayName.contains("/")) {
                    displayName = displayName.substring(displayName.lastIndexOf("/") + 1);
                }

                String imageId = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
                String fullPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                if (fullPath == null) {
                    continue;
                }
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));//文件标题
                String description = cursor.getString(cursor
                        .getColumnIndex(MediaStore.Images.ImageColumns.DESCRIPTION)); //文件描述（可空）

                // Takes the text after the last dot, so "IMG_1.JPG" gives "JPG". With no dot,
                // lastIndexOf returns -1 and the whole name is used.
                String type = displayName
                        .substring(displayName.lastIndexOf(".") + 1);
                int fileTypeMark = FileAdapterType.getFileTypeMarked(type);

                // Rows with a null DATA path were skipped above. Rows whose file is missing on disk
                // are built but not added or counted.
                File file = new File(fullPath);
                // A missing file gives a lastModified and length of 0; the exists check below
                // drops such nodes.
                String time = UtilTools.getTimeFromLong(file.lastModified());
                fileNode.setFileID(imageId);
                fileNode.setFileName(displayName);
                fileNode.setFilePath(fullPath);
                fileNode.setFileIsLocal(true);
                fileNode.setFileType(type);
                fileNode.setFileCreateTime(time);
                fileNode.setFileSize(file.length() + "");
                fileNode.setFileTypeMarked(fileTypeMark);
                fileNode.setFileIsSelected(true);
                if (file.exists()) {
                    classList.add(fileNode);
                    count ++;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return classList;
    }

    /**
     * 得到相册目录中的视频，相册目录不存在时查找DCIM下各子目录中的视频
     * @param cameraPath 相册目录
     * @param dcimPath DCIM目录
     * @return
     */
    private List<FileNode> getCameraVideoData (String cameraPath, String dcimPath) {
        List<FileNode> classList = new ArrayList<FileNode>();

        File fileDir = new File(cameraPath);
        if(fileDir.exists()) {
            File[] array = fileDir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (array != null) {
                for (File f : array) {
                    addVideoFileNode( classList,  f);
                }
            }
        } else {
            LogWD.writeMsg(this, 8, "非正常目录： " + dcimPath);
            File file = new File(dcimPath);
            if(file.exists()) {
                File[] files = file.listFiles();
                LogWD.writeMsg(this, 8, "files： " + files);
                if (files != null) {
                    for (File dcimEntry :  files) {
                        LogWD.writeMsg(this, 8, "非正常目录1： " + dcimEntry.getAbsolutePath());
                        if(dcimEntry.isDirectory()) {
                            File[] entryFiles = dcimEntry.listFiles();
                            if (entryFiles == null) {
                                continue;
                            }
                            for (File entryFile : entryFiles) {
                                LogWD.writeMsg(this, 8, "非正常目录2： " + dcimEntry.getAbsolutePath());
                                addVideoFileNode( classList,  entryFile);
                            }
                        }

                    }
                }
            }
            LogWD.writeMsg(this, 8, "非正常目录： " + dcimPath + "    添加结束");
        }
        return classList;
    }

    private void addVideoFileNode(List<FileNode> classList, File f){
        String displayName = f.getName();
        String fullPath = f.getPath();

        String type = displayName
                .substring(displayName.lastIndexOf(".") + 1);
        int fileTypeMark = FileAdapterType.getFileTypeMarked(type);

        // Only files whose type mark from FileAdapterType is 6 or 7 are kept; any other mark
        // returns without adding a node.
        if(fileTypeMark != 6 && fileTypeMark != 7 ){
            return;
        }
        FileNode fileNode = new FileNode();
        String time = UtilTools.getTimeFromLong(f.lastModified());
        fileNode.setFileName(displayName);
        fileNode.setFilePath(fullPath);
        fileNode.setFileIsLocal(true);
        fileNode.setFileType(type);
        fileNode.setFileCreateTime(time);
        fileNode.setFileSize(f.length() + "");
        fileNode.setFileTypeMarked(fileTypeMark);
        fileNode.setFileIsSelected(true);
        // Only files that exist are added and counted, the same rule the picture scan follows.
        if (f.exists()) {
            classList.add(fileNode);
            count ++;
        }
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * The handler is stored so it can be swapped during a scan; this class only keeps and returns
     * it.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Returns the count only; it does not block, so callers can poll it while a scan is running.
     */
    public int getCount() {
        return count;
    }
}
