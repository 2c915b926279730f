/*
 * Renames a folder on the connected device from a dialog, then updates the local FileNode records
 * to match. Typing turns the OK button on or off; OK shows a progress dialog, checks the name
 * locally, then sends a PropFind (task 2101) for the target path. An error reply to 2101 is read
 * as "name is free" and triggers a MoveFile (task 2116), while a success reply means the name is
 * taken. Callback results are posted to an inner Handler that shows a toast and hides the progress
 * dialog. cameraName and newFilePath are set before the commands go out and are read again when
 * 2116 succeeds.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

/**
 * 创建相机列表界面的文件夹改名对话框
 */
public class RenameCameraListDialog extends Dialog implements
		View.OnClickListener, TextWatcher, IRecallHandle {

	/**
	 * Message codes for the inner handler only; the caller's mHandler gets its own message with
	 * what = 0.
	 */
	public static final int CAMERA_LIST_EXIST = 0;
	public static final int RENAME_CAMERA_LIST_SUCC = 1;
	public static final int RENAME_CAMERA_LIST_ERR = 2;

	private TextView mCreatTitle, mDesc;
	private EditText mEditCameraName;
	private BaseButtonDialog mBtnOkOrCancel;
	private Context mContext;
	private FileNode fileNode;
	private List<FileNode> fileNodes;
	protected String mDeviceIp;
	protected int mDevicePort;
	/**
	 * Set by renameCameraList and reused after the MoveFile reply, so a rename must start from the
	 * OK button before either device callback arrives.
	 */
	private String cameraName;
	private String newFilePath;

	private Handler mHandler;
	/**
	 * Passed back unchanged as msg.obj to the caller's handler after a successful rename.
	 */
	private int postion;

	public RenameCameraListDialog(Context context) {
		super(context);
	}

	public RenameCameraListDialog(Context context, int themeResId,
			FileNode fileNode, Handler mHandler, int postion,
			List<FileNode> fileNodes) {
		super(context, themeResId);
		mContext = context;
		this.fileNode = fileNode;
		this.mHandler = mHandler;
		this.postion = postion;
		this.fileNodes = fileNodes;
		// Device address and port are read once here and used later to rebuild the children's HTTP
		// paths.
		this.mDeviceIp = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		this.mDevicePort = RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rename_camera_list);
		// initView must run before initListener: setText in initView then runs while no
		// TextWatcher is attached.
		initView();
		initListener();
	}

	// 初始布局
	private void initView() {
		mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
		mEditCameraName = (EditText) findViewById(R.id.creat_music_dialog_edit);
		mDesc = (TextView) findViewById(R.id.renamefile_label_limit_length);
		mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);

		mCreatTitle.setText(Strings.getString(
				R.string.Explorer_Button_File_Operate_Rename, mContext));
		mEditCameraName.setText(fileNode.getFileName());
		// Selects the whole current name so typing replaces it.
		mEditCameraName.setSelection(0, fileNode.getFileName().length());
		// Set by hand because the watcher is not attached yet, and the unchanged name must not be
		// accepted.
		mBtnOkOrCancel.setBtnOkValid(false);

		String lableLimitLength = Strings.getString(
				R.string.Explorer_Label_limit_length, mContext)
				+ " \\ / : * ? \"< > |";
		mDesc.setText(lableLimitLength);

		// 显示软件盘
		UtilTools.showKeyboard(mEditCameraName);
	}

	// 初始化监听
	private void initListener() {
		mEditCameraName.addTextChangedListener(this);// 文字监听

		// 确定和取消
		mBtnOkOrCancel.setBtnOnClickListener(this);

	}

	/** 点击确定键重命名文件夹 **/
	private void renameCameraList() {
		cameraName = mEditCameraName.getText().toString();
		// Each failed check hides the progress dialog that onClick just showed, since no device
		// reply will come to hide it.
		if (cameraName.startsWith("."))// 第一个字符为“.”时，提示修改文件名
		{
			showToast(Strings.getString(
					R.string.Explorer_MSG_FileName_Format_Error, mContext));
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					false);
		} else if (cameraName.contains("\\") || cameraName.contains("/")
				|| cameraName.contains(":") || cameraName.contains("*")
				|| cameraName.contains("\"") || cameraName.contains("<")
				|| cameraName.contains(">") || cameraName.contains("|")
				|| cameraName.contains("?")) {
			showToast(Strings.getString(R.string.Explorer_Label_limit_length,
					mContext) + " \\ / : * ? \"< > |");
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					false);
		} else {
			// 获取文件路径
			String filePath = fileNode.getFilePath();
			// The path is decoded first so the plain-text file name can be found in it.
			filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
			// 重命名后的路径
			try {
				// Swaps the trailing name, e.g. ".../a/cam1" with name "cam1" and new name "cam2"
				// gives ".../a/cam2"; if the name is not found, lastIndexOf gives -1, substring
				// throws, and the catch splits at the last "/" instead.
				newFilePath = filePath.substring(0, filePath.lastIndexOf(fileNode.getFileName()))
						+ cameraName;
			} catch (Exception e) {
				newFilePath = filePath.substring(0, filePath.lastIndexOf("/") + 1)
						+ cameraName;
			}
			// Decoded and then re-encoded with UtilTools before it goes into the device command.
			newFilePath = UtilTools.getUTF8CodeInfoFromURL(newFilePath);
			newFilePath = UtilTools.getURLCodeInfoFromUTF8(newFilePath);
			sendPropFileCommand(newFilePath);
		}
	}

	/** 发送命令查询文件，重命名的文件夹名字已存在,不允许重命名 **/
	private void sendPropFileCommand(String newFilePath) {
		PropFindFile FindFile = new PropFindFile(
				newFilePath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());
		// Depth 0 asks only about the target path itself, not what is inside it.
		FindFile.setDepth(0);// 非递归方式
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2101, 11, FindFile);
	}

	/** 如果重命名的文件夹名没有存在，就发送重命名命令 **/
	private void sendRenameFile() {
		String oldPath = UtilTools
				.getUTF8CodeInfoFromURL(fileNode.getFilePath());
		oldPath = UtilTools.getURLCodeInfoFromUTF8(oldPath);
		MoveFile moveFile = new MoveFile(
				oldPath,
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getDeviceIP(),
				RegistDeviceUserInfoInStance.getInstance()
						.getRegestDeviceUserInfo().getDeviceInfoBean()
						.getPort());
		moveFile.setSavePath(newFilePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
				2116, 0, moveFile);
	}

	private void showToast(String txt) {
		UtilTools.showToast(mContext, txt);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
			dismiss();
		} else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
			// The progress dialog stays up until the inner handler hides it or a local name check
			// fails.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					true);
			renameCameraList();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// OK stays off if UtilTools.countChineseChar gives more than 20, the text equals the
		// current name, it is over 200 chars, or it is blank after trimming.
		int nameLenght = UtilTools.countChineseChar(s);
		if (nameLenght > 20 || s.toString().equals(fileNode.getFileName())// 相机名字不变
				 || (s.length() > 200)// 超过最大字节数
				|| (s.toString().trim().equals(""))) {
			mBtnOkOrCancel.setBtnOkValid(false);
		} else {
			mBtnOkOrCancel.setBtnOkValid(true);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// 发送命令后，返回的成功信息
		int successTypeID = tasksend.getTaskSendInfo()
				.getTaskTypeID();
		switch (successTypeID) {
		// A successful PropFind means the target already exists; the dialog stays open so another
		// name can be tried.
		case 2101:
			handler.sendEmptyMessage(CAMERA_LIST_EXIST);
			break;
		case 2116:
			// The folder's device path keeps its parent and takes the new name, e.g. "/x/cam1"
			// becomes "/x/cam2"; its filePath is the decoded newFilePath.
			fileNode.setFileName(cameraName);
			String fileDevicePath = UtilTools.getUTF8CodeInfoFromURL(fileNode
					.getFileDevPath());
			fileDevicePath = fileDevicePath.substring(0,
					fileDevicePath.lastIndexOf("/") + 1)
					+ cameraName;
			fileNode.setFileDevPath(fileDevicePath);
			fileNode.setFilePath(UtilTools.getUTF8CodeInfoFromURL(newFilePath));
			for (FileNode node : fileNodes) {
				//修改文件夹下各文件的 filePath 值，才能同步文件夹的重命名。
				String fileName = node.getFileName();
				String fileDevPath = fileDevicePath + "/" + fileName;
				String filePath = "http://" + mDeviceIp + ":" + mDevicePort
						+ fileDevicePath + "/" + fileName;
				node.setFilePath(filePath);
				node.setFileDevPath(fileDevPath);
			}
			// Tells the caller which list position changed; it is sent before the success toast
			// and dismiss.
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = postion;
			mHandler.sendMessage(msg);
			handler.sendEmptyMessage(RENAME_CAMERA_LIST_SUCC);
			break;
		}
	}

	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		// 发送命令后，返回的失败信息
		int successTypeID = tasksend.getTaskSendInfo()
				.getTaskTypeID();
		switch (successTypeID) {
		// Here the lookup failing is the normal path: the new name is unused, so the move is sent.
		case 2101:
			// 如果返回错误，重命名的文件夹名字不存在，则发送重命名命令
			sendRenameFile();
			break;
		case 2116:
			// A failed move ends the dialog with a failure toast.
			handler.sendEmptyMessage(RENAME_CAMERA_LIST_ERR);
			break;
		}
	}

	/**
	 * All UI feedback from device callbacks goes through here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case CAMERA_LIST_EXIST:
				showToast(Strings.getString(
						R.string.DLNA_MSG_Add_File_is_Exist, mContext));
				break;
			case RENAME_CAMERA_LIST_SUCC:
				showToast(Strings.getString(
						R.string.Explorer_MSG_Rename_Folder_Success, mContext));
				RenameCameraListDialog.this.dismiss();
				break;
			case RENAME_CAMERA_LIST_ERR:
				showToast(Strings.getString(
						R.string.Explorer_MSG_Rename_Folder_fail, mContext));
				RenameCameraListDialog.this.dismiss();
				break;
			}
			// Runs for every message, so the progress dialog is hidden on exists, success and
			// failure alike.
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					false);
		}
	};

	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
	}

	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Any exception, whichever task it came from, is shown as a rename failure and closes the
		// dialog.
		handler.sendEmptyMessage(RENAME_CAMERA_LIST_ERR);
	}
}
