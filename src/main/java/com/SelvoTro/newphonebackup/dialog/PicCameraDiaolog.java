/*
 * Shows a full-width, bottom-anchored list of the albums in picCameras so the user can choose a
 * target for the photos in noBackupSelectData. Choosing the last entry opens CreatCameraListDialog
 * with the same handler, selection and upload flag. Choosing any other entry posts message 1 when
 * uploading or 4 when moving to the caller's handler, then records an analytics event and calls
 * BackupTransferManager.startBackupTransfer with the chosen node. In upload mode it also opens the
 * backup transfer screen through MainFrameHandleInstance.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.adapter.PicCameraAdapter;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 选择目标相册的对话框
 *
 */
public class PicCameraDiaolog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private List<FileNode> noBackupSelectData;
    private TextView mCancel;
    private ListView mListView;
    private PicCameraAdapter mPicCameraAdapter;
    /**
     * what code handled by uiHandler, which rebuilds the adapter over picCameras.
     */
    public static final int UPDATA_CAMERALIST_UI = 0;
    private LinkedList<FileNode> picCameras;
    private CreatCameraListDialog mCreatCameraListDialog;
    private Handler mHandler;
    /**
     * Chooses the upload or move branch in onItemClick, and is passed on unchanged to the transfer
     * and to CreatCameraListDialog.
     */
    private boolean isUpload;
    public PicCameraDiaolog(Context context) {
        super(context);
    }
    /**
     * onItemClick treats the last index of picCameras as the create entry, so the list must
     * contain it as its final element.
     */
    public PicCameraDiaolog(Context context, int theme, List<FileNode> noBackupSelectData,Handler handler,LinkedList<FileNode> picCameras,boolean isUpload) {
        super(context, theme);
        this.mContext = context;
        this.noBackupSelectData = noBackupSelectData;
        this.mHandler = handler;
        this.picCameras = picCameras;
        this.isUpload = isUpload;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pic_camera);
        Window window = getWindow();
        if (window != null) {
            // Set after setContentView so the window spans the screen width and sits at the
            // bottom; the null check skips this when there is no window.
            window.setLayout(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.dialog_pic_camera_listview);
        mCancel = (TextView) findViewById(R.id.dialog_cancel);
        mCancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
    }

    private void initListener() {
        mCancel.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initData() {
    	// The adapter and onItemClick read the same picCameras list, so a clicked position indexes
    	// the node shown at that row.
    	mPicCameraAdapter = new PicCameraAdapter(mContext, picCameras);
        mListView.setAdapter(mPicCameraAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last entry opens the dialog for creating a new album
        if (position == picCameras.size()-1){
            // The new dialog is shown before this one is dismissed; both use the same context.
            showCreatCameraListDialog();
            dismiss();
        }else {
			// With three entries, positions 0 and 1 pick albums here and position 2 went to the
			// create branch above.
			FileNode fileNode = picCameras.get(position);
			if (isUpload){
	        	mHandler.sendEmptyMessage(1);
				MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(mContext);
				Map<String, String> map = new HashMap<String, String>();
		        map.put("backup_to_default", "备份到默认相册");
		        UMengEventUtil.onBackupModulEvent(getContext(), map);
			}else {
	        	mHandler.sendEmptyMessage(4);
				Map<String, String> map = new HashMap<String, String>();
		        map.put("move_to_default", "移动到默认相册");
		        UMengEventUtil.onBackupModulEvent(getContext(), map);
			}
			// Runs in both branches after the handler message and the analytics event.
			BackupTransferManager.getInstance().startBackupTransfer(noBackupSelectData, fileNode ,mContext,isUpload);
			dismiss();
		}
			
    }
    private void showCreatCameraListDialog() {
        mCreatCameraListDialog = new CreatCameraListDialog(mContext,R.style.wdDialog,mHandler,noBackupSelectData,isUpload);
    	mCreatCameraListDialog.show();
    	mCreatCameraListDialog.setCanceledOnTouchOutside(false);
    }
    /**
     * Replaces the adapter with a new PicCameraAdapter over the current picCameras when it
     * receives UPDATA_CAMERALIST_UI.
     */
    private Handler uiHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case UPDATA_CAMERALIST_UI:
                    mPicCameraAdapter = new PicCameraAdapter(mContext,picCameras);
                    mListView.setAdapter(mPicCameraAdapter);
                    break;
            }
        };
    };
}
