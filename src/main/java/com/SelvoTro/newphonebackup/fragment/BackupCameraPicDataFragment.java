/*
 * Lets the user choose items from the category list fetched with the photo-album key and send them
 * to a backup dialog. initData loads that list and groups it by day off the calling thread, then
 * the handler builds and attaches the grid adapter from the result. Selection is held in each
 * FileNode's flag. getSelectData and selectAll mirror the flags into cameraPicSelectData and
 * update the backup count, its enabled state and the select-all label together.
 * startAdd2CameraList works from that mirror, so it reflects only the last getSelectData or
 * selectAll call.
 */
package com.SelvoTro.newphonebackup.fragment;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.adapter.BackupClassifyAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.PicCameraDiaolog;
import com.SelvoTro.newphonebackup.utils.SortFileUtil;
import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BackupCameraPicDataFragment extends BaseClassifyFragment {


    /**
     * Null until initData assigns it; the selection methods iterate it without a check.
     */
    private List<FileNode> cameraPicBackupData;
    /**
     * Rebuilt in full by getSelectData and selectAll; holds the nodes the dialog will receive.
     */
    private List<FileNode> cameraPicSelectData = new ArrayList<>();
    private PicCameraDiaolog mPicCameraDiaolog;

    /**
     * Handles the single result message from initData's worker; codes other than 0 are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Ends the progress dialog shown while grouping ran.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = (LinkedHashMap<String, LinkedList<SortFile>>) msg.obj;
                    // Builds the adapter from the grouped map and passes the base class's
                    // mHandler, not this handler.
                    backupClassifyAdapter = new BackupClassifyAdapter(mContext, SortFileUtil.sortAbleFileArray, mGirdView, mHandler, selectDays);
                    mGirdView.setAdapter(backupClassifyAdapter);
                    break;
            }

        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }



    @Override
    public void initData() {
        cameraPicBackupData = DataSourceManager.getInstance().getClassifyData("相册");
        // An empty category skips the progress dialog and the worker, so no adapter is created
        // here.
        if (cameraPicBackupData.size() != 0) {
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            new Thread() {
                @Override
                public void run() {
                    // Day grouping runs on the worker thread; its result crosses to the handler
                    // inside the message.
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = SortFileUtil.selectDay(cameraPicBackupData);
                    Message msg = Message.obtain();
                    msg.obj = selectDays;
                    msg.what = 0;
                    handler.sendMessage(msg);

                }
            }.start();
        }

    }

    @Override
    public void getSelectData() {
        // Starting from empty means only flags set now are counted. For example, 2 flagged photos
        // out of 4 give the label Backup_Label plus "(2)".
        cameraPicSelectData.clear();
        for (FileNode fileNode : cameraPicBackupData) {
            if (fileNode.isFileIsSelected()) {
                cameraPicSelectData.add(fileNode);
            }
        }
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + cameraPicSelectData.size() + ")");
        // Equal sizes mean everything is selected, so the button switches to unselect-all; two
        // empty lists also match.
        if (cameraPicBackupData.size() == cameraPicSelectData.size()) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
        }

        // The start button is enabled only while the selection is non-empty.
        if (cameraPicSelectData.size() == 0) {
            mStartBackup.setEnabled(false);
        } else {
            mStartBackup.setEnabled(true);
        }

    }

    @Override
    public void startAdd2CameraList() {
        // Guards against opening the dialog or logging an event with an empty selection.
        if(cameraPicSelectData.size()!=0) {
            mPicCameraDiaolog = new PicCameraDiaolog(mContext, R.style.wdDialog, cameraPicSelectData, mHandler, picCameras, true);
            // Outside touches do not close the dialog.
            mPicCameraDiaolog.setCanceledOnTouchOutside(false);
            mPicCameraDiaolog.show();


            // Analytics payload with a single album-type entry identifying this tab.
            Map<String, String> map = new HashMap<>();
            map.put("备份相册类型","相册");
            UMengEventUtil.onBackupModulEvent(getActivity(), map);
        }
    }

    @Override
    public void selectAll() {
        if (cameraPicBackupData.size() != 0) {
            // The mode comes from the button label: unselect-all text means the user is clearing,
            // and any other text means selecting everything.
            boolean isSelectAll = mSelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext)) ? true : false;
            // Emptied first so the clearing branch leaves it empty and the selecting branch adds
            // the whole list exactly once.
            cameraPicSelectData.clear();
            if (isSelectAll) {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(0)");
                mStartBackup.setEnabled(false);
            } else {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + cameraPicBackupData.size() + ")");
                cameraPicSelectData.addAll(cameraPicBackupData);
                mStartBackup.setEnabled(true);
            }
            // Flags are set to !isSelectAll so they agree with the list. For example, clearing
            // from the unselect-all label sets every flag to false.
            for (FileNode fileNode : cameraPicBackupData) {
                fileNode.setFileIsSelected(!isSelectAll);
            }
            // Redraws the grid with the updated flags.
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }
}
