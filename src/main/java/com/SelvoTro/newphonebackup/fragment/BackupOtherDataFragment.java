/*
 * Shows the nodes fetched under the "other" category key, grouped by day, and sends the chosen
 * ones to a backup dialog. initData loads the list and runs the grouping on a new thread. The
 * handler then receives the map, closes the progress dialog and attaches a fresh adapter to the
 * grid. Selection state sits in each FileNode's flag. getSelectData and selectAll rebuild
 * otherBackupSelectData from it and refresh the button count, its enabled state and the select-all
 * label. startAdd2CameraList hands that rebuilt list to the dialog.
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

public class BackupOtherDataFragment extends BaseClassifyFragment {
    /**
     * Filled by initData; the selection methods assume it has been set.
     */
    private List<FileNode> otherBackupData;
    /**
     * Selected subset, rebuilt entirely by getSelectData and selectAll, and passed to the dialog.
     */
    private List<FileNode> otherBackupSelectData = new ArrayList<>();
    private PicCameraDiaolog mPicCameraDiaolog;


    /**
     * Takes the grouped map from initData's thread; message codes other than 0 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // Dismisses the progress dialog started in initData.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = (LinkedHashMap<String, LinkedList<SortFile>>) msg.obj;
                    // Creates the adapter over the grouped map, giving it the base class's
                    // mHandler rather than this handler.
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
        otherBackupData = DataSourceManager.getInstance().getClassifyData("其它");
        // For an empty list no progress dialog, thread or adapter is started.
        if (otherBackupData.size() != 0) {
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            new Thread() {
                @Override
                public void run() {
                    // Grouping runs on the new thread; the result reaches the grid only through
                    // the handler.
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = SortFileUtil.selectDay(otherBackupData);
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
        // Reset before scanning so stale entries never remain. For example, 4 of 4 flagged nodes
        // give "(4)" and the unselect-all label.
        otherBackupSelectData.clear();
        for (FileNode fileNode : otherBackupData) {
            if (fileNode.isFileIsSelected()) {
                otherBackupSelectData.add(fileNode);
            }
        }
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + otherBackupSelectData.size() + ")");
        // All selected, or both lists empty, makes the toggle read unselect-all.
        if (otherBackupData.size() == otherBackupSelectData.size()) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
        }
        // Disables backup when the selection is empty.
        if (otherBackupSelectData.size() == 0) {
            mStartBackup.setEnabled(false);
        } else {
            mStartBackup.setEnabled(true);
        }
    }

    @Override
    public void startAdd2CameraList() {
        // Does nothing, including no analytics, if the selection is empty.
        if(otherBackupSelectData.size()!=0) {
            mPicCameraDiaolog = new PicCameraDiaolog(mContext, R.style.wdDialog, otherBackupSelectData, mHandler, picCameras, true);
            // The dialog ignores taps outside it.
            mPicCameraDiaolog.setCanceledOnTouchOutside(false);
            mPicCameraDiaolog.show();


            // Event map carrying a single album-type value for this tab.
            Map<String, String> map = new HashMap<>();
            map.put("备份相册类型","其他");
            UMengEventUtil.onBackupModulEvent(getActivity(), map);
        }


    }

    @Override
    public void selectAll() {
        if (otherBackupData.size() != 0) {
            // Reads the toggle's label to decide its direction: unselect-all text clears, anything
            // else selects all.
            boolean isSelectAll = mSelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext)) ? true : false;
            // Emptied first, so clearing leaves nothing and selecting adds every node exactly
            // once.
            otherBackupSelectData.clear();
            if (isSelectAll) {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(0)");
                mStartBackup.setEnabled(false);
            } else {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + otherBackupData.size() + ")");
                otherBackupSelectData.addAll(otherBackupData);
                mStartBackup.setEnabled(true);
            }
            // Each flag becomes !isSelectAll, keeping flags and list in agreement. Clearing, for
            // example, sets them all to false.
            for (FileNode fileNode : otherBackupData) {
                fileNode.setFileIsSelected(!isSelectAll);
            }
            // Refreshes the grid for the changed flags.
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }

}
