/*
 * Presents the WeChat category's file nodes grouped by day and lets the user pick nodes to back
 * up. initData loads the nodes and groups them by day on a background thread, and the handler
 * turns that grouping into the grid adapter back on the fragment's thread. getSelectData and
 * selectAll keep the selection list, the count on the backup button and the select-all label
 * aligned with the nodes' selected flags. startAdd2CameraList hands the chosen nodes to a dialog
 * and records an event.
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

/**
 * 微信相关备份
 */
public class BackupWechatSaveDataFragment extends BaseClassifyFragment{

    /**
     * Filled in initData; the other methods use it without checking for null, so initData must
     * come first.
     */
    private List<FileNode> wechatBackupData;
    /**
     * One list for the fragment's life, cleared and refilled in place and passed as is to the
     * dialog.
     */
    private List<FileNode> wechatBackupSelectData = new ArrayList<FileNode>();

    private PicCameraDiaolog mPicCameraDiaolog; 
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
    public void initData() {
        // Calling size() right after means getClassifyData must return a list, never null, for
        // this key.
        wechatBackupData = DataSourceManager.getInstance().getClassifyData("微信");
        // An empty result leaves the adapter unset and shows no progress dialog.
        if(wechatBackupData.size() != 0){
            // Dismissed only in the handler's what 0 branch.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            new Thread(){
                public void run() {
                    // Grouping by day runs on this worker; the resulting map keeps day order as
                    // inserted.
                    LinkedHashMap<String, LinkedList<SortFile>> selectDays = SortFileUtil.selectDay(wechatBackupData);
                    Message msg = Message.obtain();
                    msg.obj = selectDays;
                    msg.what = 0;
                    // Sends to the handler so the grid is built on the thread that owns the views.
                    handler.sendMessage(msg);
                };
            }.start();
        }
    }
    
    @Override
    public void getSelectData() {
        // Derived fresh from the nodes' flags on each call, so the adapter's changes are
        // reflected.
        wechatBackupSelectData.clear();
        for (FileNode fileNode : wechatBackupData) {
            if (fileNode.isFileIsSelected()) {
                wechatBackupSelectData.add(fileNode);
            }
        }
        // E.g. 8 nodes with 8 flagged: the button shows the backup label plus "(8)", the label
        // switches to unselect all, and backup is enabled.
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + wechatBackupSelectData.size() + ")");
        if (wechatBackupData.size() == wechatBackupSelectData.size()) {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
        } else {
            mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
        }
        // Backup is disabled when nothing is chosen, so the dialog cannot open empty from this
        // button.
        if (wechatBackupSelectData.size() == 0) {
            mStartBackup.setEnabled(false);
        }else {
            mStartBackup.setEnabled(true);
        }
    }
    
    @Override
    public void startAdd2CameraList() {
        // Relies on getSelectData or selectAll having filled the selection beforehand.
        if(wechatBackupSelectData.size() != 0){
            mPicCameraDiaolog = new PicCameraDiaolog(mContext, R.style.wdDialog, wechatBackupSelectData, mHandler, picCameras, true);
            // Outside touches leave the dialog open.
            mPicCameraDiaolog.setCanceledOnTouchOutside(false);
            mPicCameraDiaolog.show();

            Map<String, String> map = new HashMap<String, String>();
            map.put("备份相册类型","微信");
            UMengEventUtil.onBackupModulEvent(getActivity(), map);
        }
    }
    
    @Override
    public void selectAll() {
        if(wechatBackupData.size() != 0){
            // The current mode is inferred from the label text, so the label must be set from this
            // same string resource.
            boolean isSelectAll = mSelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
            wechatBackupSelectData.clear();
            if(isSelectAll){
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(0)");
                mStartBackup.setEnabled(false);
            }else{
                mSelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, mContext));
                mStartBackup.setText(Strings.getString(R.string.Backup_Label, mContext) + "(" + wechatBackupData.size() + ")");
                // Adds all nodes, so the selection size matches the count just written to the
                // button.
                wechatBackupSelectData.addAll(wechatBackupData);
                mStartBackup.setEnabled(true);
            }
            // E.g. 2 nodes while the label reads unselect all: isSelectAll is true and both flags
            // become false.
            for (FileNode fileNode : wechatBackupData) {
                fileNode.setFileIsSelected(!isSelectAll);
            }
            // Requires the adapter the handler creates.
            backupClassifyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Built at field initialization, bound to the constructing thread's looper.
     */
    private Handler handler = new Handler() {

        // Overriding dispatchMessage routes every message here; only what 0 is acted on.
        @SuppressWarnings("unchecked")
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case 0:
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                LinkedHashMap<String, LinkedList<SortFile>> selectDays = (LinkedHashMap<String, LinkedList<SortFile>>) msg.obj;
                // Uses the static SortFileUtil.sortAbleFileArray, read here after selectDay has
                // returned.
                backupClassifyAdapter = new BackupClassifyAdapter(mContext, SortFileUtil.sortAbleFileArray, mGirdView, mHandler, selectDays);
                mGirdView.setAdapter(backupClassifyAdapter);
                break;
            }

        };
    };
}
