/*
 * Lets the user pick files from the not-yet-backed-up list and pass the chosen ones to a backup
 * dialog. initData fetches that list, groups it by day on a worker thread and posts the result to
 * the handler, which builds and attaches the grid adapter. Each FileNode carries its own selected
 * flag. getSelectData and selectAll copy those flags into noBackupSelectData and keep the backup
 * button's count, its enabled state and the select-all label in step. startAdd2CameraList only
 * reads that copy, so one of those two must run after the last change for the dialog to see it.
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
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BackupAllDataFragment extends BaseClassifyFragment {


    /**
     * Set only by initData; every other method iterates it, so they rely on initData having run
     * first.
     */
    private List<FileNode> noBackupData;
    /**
     * Snapshot of the nodes flagged as selected at the last getSelectData or selectAll call. Each
     * call clears and refills it; it is never edited item by item.
     */
    private List<FileNode> noBackupSelectData = new ArrayList<>();
    private PicCameraDiaolog mPicCameraDiaolog;

    /**
     * Receives the day-grouped map from the worker started in initData. Only what 0 is handled;
     * any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            LogWD.writeMsg(this, 32768, "handler dispatchMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case 0:

                    // Closes the progress dialog that initData opened before starting the worker.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = (LinkedHashMap<String, LinkedList<SortFile>>) msg.obj;
                    // The adapter is handed the base class's mHandler rather than this handler,
                    // along with the grouped map.
                    backupClassifyAdapter = new BackupClassifyAdapter(mContext, SortFileUtil.sortAbleFileArray, mGirdView, mHandler, selectDays);
                    mGirdView.setAdapter(backupClassifyAdapter);
                    break;
            }

        }
    };


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogWD.writeMsg(this, 32768, "setUserVisibleHint()");
    }

    @Override
    public void initData() {
        LogWD.writeMsg(this, 32768, "initData()");
        noBackupData = DataSourceManager.getInstance().getNoBackupData();
        // With an empty list there is no dialog, thread or adapter, so backupClassifyAdapter keeps
        // whatever the base class left in it.
        if (noBackupData.size() != 0) {
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            new Thread() {
                @Override
                public void run() {
                    // Grouping runs on the worker; the grid itself is only touched from the
                    // handler.
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = SortFileUtil.selectDay(noBackupData);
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
        LogWD.writeMsg(this, 32768, "getSelectData()");
        // Clearing first makes the list reflect current flags only. For example, 3 flagged nodes
        // out of 5 give size 3, and the button shows the Backup_Label text followed by "(3)".
        noBackupSelectData.clear();
        for (FileNode fileNode : noBackupData) {
            if (fileNode.isFileIsSelected()) {
                noBackupSelectData.add(fileNode);
            }
        }
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + noBackupSelectData.size() + ")");
        // When every node is selected, the button offers unselect-all. An empty list also lands
        // here, since 0 equals 0.
        if (noBackupData.size() == noBackupSelectData.size()) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
        }

        // Backup stays disabled until at least one node is selected.
        if (noBackupSelectData.size() == 0) {
            mStartBackup.setEnabled(false);
        } else {
            mStartBackup.setEnabled(true);
        }

    }

    @Override
    public void startAdd2CameraList() {
        LogWD.writeMsg(this, 32768, "startAdd2CameraList()");
        // With nothing selected, no dialog opens and no analytics event is sent.
        if(noBackupSelectData.size()!=0) {

            mPicCameraDiaolog = new PicCameraDiaolog(mContext, R.style.wdDialog, noBackupSelectData, mHandler, picCameras, true);
            // The dialog cannot be dismissed by touching outside it.
            mPicCameraDiaolog.setCanceledOnTouchOutside(false);
            mPicCameraDiaolog.show();

            // One-entry map that tags the backup event with this tab's album type.
            Map<String, String> map = new HashMap<>();
            map.put("备份相册类型","所有");
            UMengEventUtil.onBackupModulEvent(getActivity(), map);
        }


    }

    @Override
    public void selectAll() {
        LogWD.writeMsg(this, 32768, "selectAll()");
        if (noBackupData.size() != 0) {
            // The current mode is read back from the button text, so this depends on the label
            // being accurate. The unselect-all text means everything is selected, and this call
            // clears it.
            boolean isSelectAll = mSelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext)) ? true : false;
            // Cleared before branching, so the unselect path leaves it empty and the select path
            // refills it with exactly the full list.
            noBackupSelectData.clear();
            if (isSelectAll) {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(0)");
                mStartBackup.setEnabled(false);
            } else {
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + noBackupData.size() + ")");
                noBackupSelectData.addAll(noBackupData);
                mStartBackup.setEnabled(true);
            }
            // Every flag is set to the opposite of isSelectAll, matching the list built above. For
            // example, starting from the select-all label, all flags become true.
            for (FileNode fileNode : noBackupData) {
                fileNode.setFileIsSelected(!isSelectAll);
            }
            // Refreshes the grid so it reflects the flags just changed.
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }


}
