/*
 * Shows a confirmation dialog for deleting one camera list node through the WebDAV JNI DAO, then
 * reports the result. OK dismisses the dialog, shows the central progress dialog and sends the
 * delete with this dialog as the callback. The callbacks post to a private handler, which shows a
 * toast and hides the progress dialog. On success only, that handler also passes the node and its
 * list position to the caller's handler. Only the five-argument constructor fills fileNode and
 * mHandler, which onCreate and sendSuccMes dereference.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class DeleteCameraListDialog extends Dialog implements View.OnClickListener,
		IRecallHandle  {

	private Context mContext;
	private TextView mCreatTitle;
	private LinearLayout inputEdtLayout;

	private BaseButtonDialog mBtnOkOrCancel;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	private FileNode fileNode;
	private Handler mHandler;
	/**
	 * Index of the node in the caller's list, returned unchanged as arg1 of the success message.
	 */
	private int postion;
	/**
	 * Used both as internal handler codes and as the what of the message sent to the caller's
	 * handler.
	 */
	public static final int DELETE_CAMERA_LIST_SUCC = 1;
	public static final int DELETE_CAMERA_LIST_ERR = 2;
    public DeleteCameraListDialog(Context context) {
        super(context);
    }
    public DeleteCameraListDialog(Context context, int theme, FileNode fileNode,Handler mHandler,int i){
        super(context, theme);
        mContext = context;
        this.fileNode= fileNode;
        this.mHandler = mHandler;
        this.postion = i;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creat_music_group);
        getWindow();
        initView();
        initListener();

    }
    private void initView() {
    	mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
    	inputEdtLayout = (LinearLayout)findViewById(R.id.ll_input_crete_content);
		mBtnOkOrCancel = (BaseButtonDialog)findViewById(R.id.creat_group_button);
        inputEdtLayout.setVisibility(View.GONE);
        // String.replace swaps every occurrence of the literal substring "name" in the localized
        // template for the file name.
        mCreatTitle.setText(Strings.getString(R.string.PhotoBackup_Delete_Camera_List, mContext).replace("name", fileNode.getFileName()));
    }

    private void initListener() {
    	mBtnOkOrCancel.setBtnOnClickListener(this);
    }
    private void showToast(String msg){
        Toast.makeText(mContext,msg , Toast.LENGTH_SHORT).show();
    }

    private void deleteCameraList(){
        dismiss();
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        String path = fileNode.getFilePath();
        // Decodes the path from URL form, then re-encodes it, so deleteFile gets it in the
        // encoding these two helpers produce.
        path = UtilTools.getUTF8CodeInfoFromURL(path);
        path =  UtilTools.getURLCodeInfoFromUTF8(path);
        wifiDJniDaoImpl.deleteFile(path, DeleteCameraListDialog.this);
    }

    /**
     * Handler() binds to the looper of the thread that builds the dialog, so toasts and the
     * progress dialog change there even when callbacks arrive on another thread.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case DELETE_CAMERA_LIST_SUCC:
                    UtilTools.showToast(mContext, Strings.getString(R.string.Explorer_MSG_Delete_Successfully, mContext));
                    sendSuccMes();


                    break;
                case DELETE_CAMERA_LIST_ERR:
                    UtilTools.showToast(mContext,Strings.getString(R.string.Explorer_MSG_Delete_Fail, mContext));
                    break;
            }
            // Runs after the switch for every message, so the spinner is hidden on success and on
            // failure.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        };
    };

    /**
     * The caller gets the deleted node in obj and its position in arg1, so it can drop that row
     * itself.
     */
    private void sendSuccMes(){
        Message msg = Message.obtain();
    	msg.what = DELETE_CAMERA_LIST_SUCC;
        msg.obj = fileNode;
        msg.arg1 = postion;
        mHandler.sendMessage(msg);
    }
    @Override
    public void onClick(View v) {
        // BaseButtonDialog exposes its button ids, which are matched against the clicked view;
        // other views are ignored.
        if (v.getId()==mBtnOkOrCancel.getBaseDialogCancelbtn()){
            dismiss();
        }else if (v.getId()==mBtnOkOrCancel.getBaseDialogOKbtn()){
            deleteCameraList();
        }
    }
	@Override
	public void recallHandleError(TaskSend tasksend,
			TaskReceive taskreceive) {
		// Only task type 2114 reports a failure; any other type leaves the progress dialog shown.
		switch (tasksend.getTaskSendInfo().getTaskTypeID()) {
		case 2114:
			handler.sendEmptyMessage(DELETE_CAMERA_LIST_ERR);
			break;

		default:
			break;
		}
		
	}
	@Override
	public void recallHandleException(TaskSend tasksend,
			TaskReceive taskreceive) {
		// Exceptions count as failures whatever the task type.
		handler.sendEmptyMessage(DELETE_CAMERA_LIST_ERR);
		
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
			handler.sendEmptyMessage(DELETE_CAMERA_LIST_SUCC);
			break;

		default:
			break;
		}
	}
}
