/*
 * Shows a confirmation dialog for deleting a batch of camera list photos, through the WebDAV JNI
 * DAO or the storage device API, chosen by FunctionSwitch. deleteDyatas is the queue to delete and
 * fileNodes the caller's displayed list; both come from the caller and are changed here. In WiFi
 * disk mode, one file is sent at a time, and each callback drops the queue head and sends the
 * next. In storage mode, one background thread deletes them all. Both modes end by sending what 3
 * to the caller's handler.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newphonebackup.activity.CameraListDetailActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DeleteCaneraListFileDialog extends Dialog implements View.OnClickListener, IRecallHandle {

	private Context mContext;
	private TextView mCreatTitle;
	private LinearLayout inputEdtLayout;

	private BaseButtonDialog mBtnOkOrCancel;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	private Handler mHandler;
	/**
	 * A value of 1 selects the WiFi disk path; any other value uses the storage device API.
	 */
	public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

	/**
	 * The head is the file whose delete is in flight in WiFi disk mode.
	 */
	private LinkedList<FileNode> deleteDyatas;
	private ArrayList<FileNode> fileNodes;
	/**
	 * Holds the node in flight, so the success callback can still remove it from the lists after
	 * the queue head is dropped.
	 */
	private FileNode fileNode;
    public DeleteCaneraListFileDialog(Context context) {
        super(context);
    }
    public DeleteCaneraListFileDialog(Context context, int theme,Handler handler,LinkedList<FileNode> deleteDyatas,ArrayList<FileNode> fileNodes){
        super(context, theme);
        mContext = context;
        mHandler = handler;
        this.deleteDyatas = deleteDyatas;
        this.fileNodes = fileNodes;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_music_group);
        initView();
        initListener();

    }
    private void initView() {
    	mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
    	inputEdtLayout = (LinearLayout)findViewById(R.id.ll_input_crete_content);
		mBtnOkOrCancel = (BaseButtonDialog)findViewById(R.id.creat_group_button);
        inputEdtLayout.setVisibility(View.GONE);
        // Only exactly one entry gets the single-file prompt; zero or several get the plural
        // prompt.
        if (deleteDyatas.size() == 1){
        	mCreatTitle.setText(Strings.getString(R.string.Explorer_MSG_File_Operate_Delete_File_Prompt, mContext));
        }else {
        	mCreatTitle.setText(Strings.getString(R.string.Explorer_MSG_File_Operate_Delete_Files_Prompt, mContext));
        }
    }

    private void initListener() {
    	mBtnOkOrCancel.setBtnOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==mBtnOkOrCancel.getBaseDialogCancelbtn()){
            dismiss();
        }else if (v.getId()==mBtnOkOrCancel.getBaseDialogOKbtn()){
            dismiss();
            // Blocks clicks in the detail activity while deletion runs; it is not set back to true
            // here.
            CameraListDetailActivity.isClickAble = false;
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            if (TRANSFER_CURRENT_WAY==1){
            	deleteCameraListPic2WiFiDisk();
            	
            }else {
            	deleteCameraListPic2Storage();
			}

            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("删除选中相片", "删除选中相片");
            UMengEventUtil.onBackupModulEvent(getContext(), eventMap);
        }
    }
    
    private void deleteCameraListPic2Storage(){
    	new Thread(){
    		@Override
    		public void run() {
    			// Uses the device path, decoded once and not re-encoded, unlike the WiFi disk
    			// path.
    			if (deleteDyatas.size()!=0){
            		String thumbPath,path = null;
            		for (FileNode myFileNode:deleteDyatas){
                		thumbPath =myFileNode.getFileDevPath();
                		path = UtilTools.getUTF8CodeInfoFromURL(thumbPath);
              			UStorageDeviceCommandAPI.getInstance().deleteFile(path, false);
            		}
                }
    			// Removes every displayed node equal to a queued one, even if the queue was empty;
    			// the queue itself is not cleared in this mode.
    			fileNodes.removeAll(deleteDyatas);
                // Sent from the worker thread; Handler delivers it on the caller handler's own
                // looper.
                mHandler.sendEmptyMessage(3);
    		}
    	}.start();
    	
    }
    // Deletes the queued files one at a time; each callback continues with the next one
    private void deleteCameraListPic2WiFiDisk(){
    	String path = null;
    	if (deleteDyatas.size()!=0){
    		// getFirst leaves the head in place; the callback removes it, so each result is
    		// matched to this node.
    		fileNode = deleteDyatas.getFirst();
    		String thumbPath = fileNode.getFilePath();
    		path = UtilTools.getUTF8CodeInfoFromURL(thumbPath);
    		path =  UtilTools.getURLCodeInfoFromUTF8(path);
    		wifiDJniDaoImpl.deleteFile(path, DeleteCaneraListFileDialog.this);
        }else {
        	// An empty queue ends the chain, including a batch that starts empty, so the caller
        	// still gets what 3.
        	mHandler.sendEmptyMessage(3);
		}
    }
	
	@Override
	public void recallHandleError(TaskSend tasksend,
			TaskReceive taskreceive) {
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
		case 2114:
			// A failed file leaves the queue but stays in fileNodes, and the chain goes on.
			// Example: with queue a, b, c where b fails, a and c leave the list, b stays, then
			// what 3 is sent.
			deleteDyatas.removeFirst();
			deleteCameraListPic2WiFiDisk();
			
			
			break;
		default:
			break;
		}
		
	}
	@Override
	public void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive) {
		// Exceptions advance the queue the same way, but only for task type 2114, like errors.
		recallHandleError(tasksend, taskreceive);
		
	}
	@Override
	public void recallHandleProcess(TaskSend tasksend,
			TaskReceive taskreceive) {
		
	}
	@Override
	public void recallHandleSuccess(TaskSend tasksend,
			TaskReceive taskreceive) {
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
		case 2114:
			deleteDyatas.removeFirst();
			fileNodes.remove(fileNode);
            // Also drops the first entry with the same file name from the shared temp list; the
            // match is by name only.
            ArrayList<FileNode> ftempFleNodes = DataSourceManager.getInstance().getFtempFleNodes();
            for (FileNode ftempFleNode:ftempFleNodes){
            	if(fileNode.getFileName().equals(ftempFleNode.getFileName())){
            		ftempFleNodes.remove(ftempFleNode);
            		// break ends the for-each right after remove, so its iterator never advances
            		// over the changed list.
            		break;
            	}
            }
            
			deleteCameraListPic2WiFiDisk();
			
			break;

		default:
			break;
		}
	}
}
