/*
 * Holds the shown file and a delete-result listener for subclasses to use. deleteFile here only
 * logs the file's path. updateDeleteFavAndTop removes the database records that point at a deleted
 * path for the logged-in user.
 */
package com.SelvoTro.PhotoPlayer.showview.handleLayer;

import com.SelvoTro.PhotoPlayer.showview.handleLayer.iface.IPicturePlayerDeleteFileFinished;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.DlnaFileInfoDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * 图片播放界面删除当前图片的处理基类：保存要删除的文件和结果监听，子类发出删除命令
 */
public class PicturePlayerDataHandler {

    protected IPicturePlayerDeleteFileFinished mIPicturePlayerDeleteFileFinished;

    protected FileNode mCurrDeleteFileNode;

    public PicturePlayerDataHandler(IPicturePlayerDeleteFileFinished iPicturePlayerDeleteFileFinished, FileNode showFileNode) {
        mIPicturePlayerDeleteFileFinished = iPicturePlayerDeleteFileFinished;
        mCurrDeleteFileNode = showFileNode;
    }

    /**
     * 开始删除当前图片
     */
    public void deleteFile() {
        // mCurrDeleteFileNode must be non-null, or reading its path throws here.
        LogWD.writeMsg(this, 256, "deleteFile() path = " + mCurrDeleteFileNode.getFilePath());
    }

    /**
     * 删除该路径的排行（saveType 1）和收藏（saveType 2）记录
     */
    protected void updateDeleteFavAndTop(String deletePath) {
        // This chain throws if no user is registered, since each link is dereferenced without
        // checks.
        int userID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUID();
        DlnaFileInfoDataOpt dataOpt = SqliteObjInStance.getInstance().getDlnaFileInfoDataOpt();
        // Each of the two save types is checked and deleted on its own, so a path present in only
        // one of them, or in neither, is handled without error.
        for (int saveType = 1; saveType <= 2; saveType++) {
            if (dataOpt.isExistRecord(userID, deletePath, saveType)) {
                dataOpt.deleteDlnaFileInfoWithFileInfo(userID, deletePath, saveType);
            }
        }
    }
}
