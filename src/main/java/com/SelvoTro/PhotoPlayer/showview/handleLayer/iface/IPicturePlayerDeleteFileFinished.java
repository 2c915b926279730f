/*
 * Callback that tells the picture player whether deleting a file succeeded, or failed with a
 * message.
 */
package com.SelvoTro.PhotoPlayer.showview.handleLayer.iface;

/**
 * 图片播放删除文件的结果通知
 */
public interface IPicturePlayerDeleteFileFinished {

    void deleteFileSuccess();

    void deleteFileFailed(String msg);
}
