/*
 * Presents the nodes returned for the video category key in a day-grouped grid and passes the
 * user's choice to a backup dialog. initData fetches the list and groups it on a background
 * thread, then sends the map to the handler, which creates the adapter and attaches it to the
 * grid. Each FileNode's selected flag is the source of truth. getSelectData and selectAll copy the
 * flags into cameraVideoSelectData and update the button count, its enabled state and the
 * select-all label as one step. startAdd2CameraList reads only the copied list.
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

public class BackupCameraVideoDataFragment extends BaseClassifyFragment {
    /**
     * Assigned in initData and read by every selection method afterwards.
     */
    private List<FileNode> cameraVideoBackupData;
    /**
     * The nodes currently selected, recomputed from scratch on each getSelectData or selectAll.
     */
    private List<FileNode> cameraVideoSelectData = new ArrayList<>();
    private PicCameraDiaolog mPicCameraDiaolog;


    /**
     * Gets the grouped map posted by the thread in initData; only message code 0 does anything.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Removes the progress dialog opened in initData.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = (LinkedHashMap<String, LinkedList<SortFile>>) msg.obj;
                    // The adapter takes the grouped map and the base class's mHandler, not this
                    // handler.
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
        cameraVideoBackupData = DataSourceManager.getInstance().getClassifyData("视频");
        // An empty video list means no progress dialog and no background grouping.
        if (cameraVideoBackupData.size() != 0) {
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            new Thread() {
                @Override
                public void run() {
                    // Runs on the background thread; the grid is set up later in the handler.
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = SortFileUtil.selectDay(cameraVideoBackupData);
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
        // Rebuilt from the flags each time. For example, 1 flagged video out of 3 yields "(1)"
        // after the Backup_Label text and a select-all label.
        cameraVideoSelectData.clear();
        for (FileNode fileNode : cameraVideoBackupData) {
            if (fileNode.isFileIsSelected()) {
                cameraVideoSelectData.add(fileNode);
            }
        }
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + cameraVideoSelectData.size() + ")");
        // Full selection switches the toggle to unselect-all; this also holds when both lists are
        // empty.
        if (cameraVideoSelectData.size() == cameraVideoBackupData.size()) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
        }

        // Backup can start only with a non-empty selection.
        if (cameraVideoSelectData.size() == 0) {
            mStartBackup.setEnabled(false);
        } else {
            mStartBackup.setEnabled(true);
        }

    }

    @Override
    public void startAdd2CameraList() {
        // Skips both the dialog and the analytics event when nothing is selected.
        if(cameraVideoSelectData.size()!=0) {
            mPicCameraDiaolog = new PicCameraDiaolog(mContext, R.style.wdDialog, cameraVideoSelectData, mHandler, picCameras, true);
            // Keeps the dialog open if the user taps outside it.
            mPicCameraDiaolog.setCanceledOnTouchOutside(false);
            mPicCameraDiaolog.show();
            // Single-key event map naming this tab's album type.
            Map<String, String> map = new HashMap<>();
            map.put("备份相册类型","视频");
            UMengEventUtil.onBackupModulEvent(getActivity(), map);

        }
    }

    @Override
    public void selectAll() {
        if (cameraVideoBackupData.size() != 0) {
            // The toggle's direction is taken from its own label, so the label must match the real
            // selection. Unselect-all text leads to clearing.
            boolean isSelectAll = mSelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext)) ? true : false;
            // Cleared up front so the clear path ends empty and the select path holds each node
            // once.
            cameraVideoSelectData.clear();
            if (isSelectAll) {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(0)");
                mStartBackup.setEnabled(false);
            } else {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + cameraVideoBackupData.size() + ")");
                cameraVideoSelectData.addAll(cameraVideoBackupData);
                mStartBackup.setEnabled(true);
            }
            // Every node gets !isSelectAll. From the select-all label, for example, all flags turn
            // true, matching the full list added above.
            for (FileNode fileNode : cameraVideoBackupData) {
                fileNode.setFileIsSelected(!isSelectAll);
            }
            // Makes the grid show the new flags.
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }


}
