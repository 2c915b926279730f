/*
 * Shows a centered popup where the user picks a destination folder for pasting. It starts from two
 * fixed entries, the WiFi disk and this device, and browses down through a
 * DlnaPasteDirSelectHandle chosen by the tapped entry. Requests to the handle return as messages
 * to mHandler, whose codes drive the screen: 5 and 6 swap the list for a progress bar and back, 1
 * and 2 rebuild the list from root or child folders, and 7 and 8 disable or enable OK and
 * create-folder. mCurrentPath tracks the folder shown and rootPaths the roots last loaded. OK
 * writes mCurrentPath into the shared batch transfer object and starts copying.
 */
package com.SelvoTro.DlnaSlideBaseframe.paste;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Explorer.FileOperation.Popview.RenameFileDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.SelvoTro.transfer.TransferFileHandleInStance;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectBean;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectDeviceHandle;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectHandle;
import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectLocalHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.transfer.handlemode.BatchTransferTaskObject;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.List;

public class PasteDirSelectView implements OnItemClickListener, OnClickListener {
	private Context mContext;
	private View parent;
	private List<FileNode> mSelectedFiles;
	private PopupWindow mSelectDirPopWin;
	private View popviewlayout;
	private ListView mLvDir;
	private PasteDirSelectAdpater mAdapter;
	/**
	 * Active handle, picked by the tapped start entry; its type decides how replies are read, how
	 * a new folder's path is built and which destination source is pasted to.
	 */
	private DlnaPasteDirSelectHandle mLogic;
	private ProgressBar mPbWait;
	private ColorImageView mBtnBack;
	private ColorImageView mBtnCreateFolder;
	private ColorTextView mBtnOk;
	private ColorTextView mBtnCancel;
	private RenameFileDialog mDialog;
	private TextView mTvTitle;

	/**
	 * Paths of the roots last returned by the handle; their parent is derived from the first one,
	 * and Back compares mCurrentPath against each to detect a root.
	 */
	private List<String> rootPaths = new ArrayList<String>();
	private String strEnterFolderName = "";
	/**
	 * Backing list for the adapter, cleared and refilled on each listing; mStartBeans keeps the
	 * two start entries so showStartPage can restore them after mDirBeans is overwritten.
	 */
	private List<DlnaPasteDirSelectBean> mDirBeans = new ArrayList<DlnaPasteDirSelectBean>();
	private List<DlnaPasteDirSelectBean> mStartBeans = new ArrayList<DlnaPasteDirSelectBean>();
	/**
	 * Set to a tapped folder before its children arrive, to the roots' parent while roots are
	 * shown, and used as the paste and new-folder destination.
	 */
	private String mCurrentPath;
	private boolean isStartBean = false;
	/**
	 * True while the two start entries are shown; Back then closes the popup instead of walking
	 * up, and message 1 clears it.
	 */
	private boolean isStartPage = false;

	public PasteDirSelectView(Context context, View parent, List<FileNode> selectedFiles) {
		super();
		mSelectDirPopWin = null;
		this.mContext = context;
		this.parent = parent;
		this.mSelectedFiles = selectedFiles;
		// initData must run before initUI because initUI attaches mAdapter to the list; mHandler
		// is already set, as field initializers run before the constructor body.
		initData();
		initUI();
		setClickListener();
		isStartPage = true;
		// setOnClickListener leaves the buttons clickable; this queued message turns OK and
		// create-folder off afterwards, since the start page offers no destination.
		mHandler.sendEmptyMessage(7);
	}

	private void initUI() {
		popviewlayout = View.inflate(mContext, R.layout.dlna_paste_dir_select, null);
		mBtnBack = (ColorImageView) popviewlayout.findViewById(R.id.dlna_paste_dir_select_back_btn);
		mBtnCreateFolder = (ColorImageView) popviewlayout.findViewById(R.id.dlna_paste_dir_select_add_folder_btn);
		mBtnOk = (ColorTextView) popviewlayout.findViewById(R.id.dlna_paste_dir_select_ok_btn);
		mBtnOk.setText(Strings.getString(R.string.App_Button_OK, mContext));
		mBtnCancel = (ColorTextView) popviewlayout.findViewById(R.id.dlna_paste_dir_select_cancel_btn);
		mBtnCancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
		mPbWait = (ProgressBar) popviewlayout.findViewById(R.id.dlna_paste_dir_select_pb);
		mPbWait.setVisibility(View.GONE);
		mLvDir = (ListView) popviewlayout.findViewById(R.id.dlna_paste_dir_select_lv);
		mLvDir.setAdapter(mAdapter);
		mLvDir.setOnItemClickListener(this);
		// 加载popupWindow的布局文件
		mSelectDirPopWin = new PopupWindow(popviewlayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		mSelectDirPopWin.setFocusable(true);// 获取焦点
		mSelectDirPopWin.setBackgroundDrawable(new BitmapDrawable());// 必须设置，点back键回收

	}

	private void setClickListener() {
		mLvDir.setOnItemClickListener(this);
		mBtnBack.setOnClickListener(this);
		mBtnCreateFolder.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlna_paste_dir_select_add_folder_btn:
			showCreateFolderDialog();
			break;
		case R.id.dlna_paste_dir_select_back_btn:
			if (isStartPage) {// 如果在起始页面 返回键直接cancel
				Close_Menu_PopWin();
			} else {
				backToProviousDir();
			}
			break;
		case R.id.dlna_paste_dir_select_cancel_btn:
			Close_Menu_PopWin();
			break;
		case R.id.dlna_paste_dir_select_ok_btn:
			saveSelectFolder();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
		String strName = mAdapter.getItem(position).getStrName();
		// Entries are told apart by display text: a row whose name equals a localized start label
		// is treated as that start entry, any other row as a folder to open.
		if (mAdapter.getItem(position).getStrName().equals(Strings.getString(R.string.Explorer_Label_WiFi_Disk, mContext))) {// WiFi
			// The existing handle is kept only when it already has the right type, so switching
			// between WiFi disk and device creates a fresh one; message 5 hides the list until the
			// roots arrive as message 1.
			if (mLogic == null || !(mLogic instanceof DlnaPasteDirSelectDeviceHandle)) {
				mLogic = new DlnaPasteDirSelectDeviceHandle(mHandler);
			}
			mLogic.sendGetRootArray();
			mHandler.sendEmptyMessage(5);
		} else if (mAdapter.getItem(position).getStrName()
				.equals(Strings.getString(R.string.Explorer_Label_mydevice, mContext))) {// 我的设备
			if (mLogic == null || !(mLogic instanceof DlnaPasteDirSelectLocalHandle)) {
				mLogic = new DlnaPasteDirSelectLocalHandle(mHandler);
			}
			mLogic.sendGetRootArray();
			mHandler.sendEmptyMessage(5);
		} else {// 点击列表
			// mCurrentPath is updated before the child list arrives, and message 8 enables OK and
			// create-folder because any opened folder is a valid destination.
			final String path = mAdapter.getItem(position).getStrPath();
			this.mCurrentPath = path;
			mHandler.sendEmptyMessage(5);
			mLogic.sendGetChildFileList(path);
			mHandler.sendEmptyMessage(8);

		}
	}

	public void Open_Menu_PopWin() {
		// 显示popupWindow
		mSelectDirPopWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
		mSelectDirPopWin.setAnimationStyle(R.style.PopupAnimation);
		mSelectDirPopWin.update();// 更新
		mSelectDirPopWin.setOutsideTouchable(true);// 设置允许在外点击消失

	}

	public void Close_Menu_PopWin() {
		// Closing does nothing when the popup is gone or not showing; otherwise the popup field is
		// cleared after dismissal.
		if (mSelectDirPopWin != null && mSelectDirPopWin.isShowing()) {
			mSelectDirPopWin.dismiss();
			while (mSelectDirPopWin.isShowing()) {
			}

			LinearLayout mPasteDirSelectLayout = (LinearLayout) popviewlayout
					.findViewById(R.id.select_save_path_layout);
			mPasteDirSelectLayout.setBackgroundDrawable(null);

			mSelectDirPopWin = null;
		}
	}

	private void initData() {
		// Both start entries have empty paths, so onItemClick recognises them by name rather than
		// by path; the same bean objects go into mDirBeans and mStartBeans.
		DlnaPasteDirSelectBean wifiDiskBean = new DlnaPasteDirSelectBean();
		wifiDiskBean.setStrName(Strings.getString(R.string.Explorer_Label_WiFi_Disk, mContext));
		wifiDiskBean.setStrPath("");
		mDirBeans.add(wifiDiskBean);
		mStartBeans.add(wifiDiskBean);
		DlnaPasteDirSelectBean myDeviceBean = new DlnaPasteDirSelectBean();
		myDeviceBean.setStrName(Strings.getString(R.string.Explorer_Label_mydevice, mContext));
		myDeviceBean.setStrPath("");
		mDirBeans.add(myDeviceBean);
		mStartBeans.add(myDeviceBean);
		mAdapter = new PasteDirSelectAdpater(mContext, mDirBeans, mHandler);
	}

	private void checkOnlyOneSelect(int item) {
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (mAdapter.getItem(i).getIsSelected()) {
				if (i != item) {
					mAdapter.getItem(i).setIsSelected(false);
				}
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage runs handleMessage, which is not overridden, so all handling
			// happens in the switch below on the thread whose looper this Handler was created
			// with.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 2:
				handlerFinishGetChildFolder();
				break;
			case 1:
				// Message 1 means the roots were loaded, so the start page is left here and not
				// when the entry was tapped.
				isStartPage = false;
				handlerFinishGetRootPath();
				break;
			case 6:
				closeProgresbar();
				break;
			case 5:
				showProgressbar();
				break;
			case 7:
				handlerHideButtonRootPath();
				break;
			case 8:
				handlerShowButtonNotRootPath();
				break;
			case 10:
				handlerCreateFolderSuccess();
				break;
			case 11:
				handlerCreateFolderFail();
				break;
			case 9:
				handlerFinishEnterFolderName();
				break;
			}
		}

	};

	private void handlerFinishGetRootPath() {
		// Root listings are not a paste target: OK and create-folder are disabled while roots are
		// shown, and mCurrentPath becomes their parent, taken from the first root only.
		mHandler.sendEmptyMessage(7);
		if (mLogic instanceof DlnaPasteDirSelectDeviceHandle) {
			List<AclPathInfo> paths = mLogic.getAdlist().getListWriteAclInfo();
			// With no writable roots returned, the list, rootPaths and mCurrentPath stay as they
			// were and only the progress bar is closed.
			if (paths.size() != 0) {
				rootPaths.clear();
				for (int i = 0; i < mLogic.getAdlist().getListWriteAclInfo().size(); i++) {
					rootPaths.add(((AclPathInfo) mLogic.getAdlist().getListWriteAclInfo().get(i)).getPath());
				}
				mCurrentPath = rootPaths.get(0).substring(0, rootPaths.get(0).lastIndexOf("/"));// 获取所有根目录的前一级目录 如：/sdcard0/PersonalV2
																								// 就获取到 /sdcard0（WIFI）

				mDirBeans.clear();
				for (int i = 0; i < paths.size(); i++) {
					DlnaPasteDirSelectBean dir = new DlnaPasteDirSelectBean();
					dir.setStrName(paths.get(i).getName());
					dir.setStrPath(paths.get(i).getPath());
					mDirBeans.add(dir);
				}
				// A fresh adapter is set instead of notifying the old one, so the list is rebuilt
				// from mDirBeans.
				mAdapter = new PasteDirSelectAdpater(mContext, mDirBeans, mHandler);
				mLvDir.setAdapter(mAdapter);
			}
		} else if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
			List<FileNode> files = mLogic.getFileNodeArray();
			// As in the device branch, an empty list changes nothing.
			if (files != null && files.size() != 0) {
				rootPaths.clear();
				for (int i = 0; i < files.size(); i++) {
					rootPaths.add(files.get(i).getFilePath());
				}
				mCurrentPath = rootPaths.get(0).substring(0, rootPaths.get(0).lastIndexOf("/"));// 获取所有根目录的前一级目录 如：/sdcard0/PersonalV2
																								// 就获取到 /sdcard0（OTG/SDCARD）

				mDirBeans.clear();
				for (int i = 0; i < files.size(); i++) {
					DlnaPasteDirSelectBean dir = new DlnaPasteDirSelectBean();
					dir.setStrName(UtilTools.getInfoUTF8toStr(files.get(i).getFileName()));
					dir.setStrPath(files.get(i).getFilePath());
					mDirBeans.add(dir);
				}
				mAdapter = new PasteDirSelectAdpater(mContext, mDirBeans, mHandler);
				mLvDir.setAdapter(mAdapter);
			}
		}
		mHandler.sendEmptyMessage(6);
	}

	private void handlerFinishGetChildFolder() {
		// Any child listing is a valid destination, so OK and create-folder are enabled before the
		// list is rebuilt.
		mHandler.sendEmptyMessage(8);
		if (mLogic instanceof DlnaPasteDirSelectDeviceHandle) {
			ReceiveWebdavProfindFileList rwpf = mLogic.getRwpf();
			List<ReceiveWebdavProfindFileInfo> folderList = rwpf.getListFolderInfo();
			String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
					.getDeviceIP();
			String port = 80 + "";
			String httpHead = "http://" + ip + ":" + port;
			if (folderList.size() != 0) {
				mDirBeans.clear();
				for (int i = 0; i < folderList.size(); i++) {
					DlnaPasteDirSelectBean dir = new DlnaPasteDirSelectBean();
					dir.setStrName(UtilTools.getInfoUTF8toStr(folderList.get(i).getFileName()));
					String path;
					if (folderList.get(i).getFilePath().startsWith(httpHead)) {
						path = folderList.get(i).getFilePath().replace(httpHead, "");
					} else {
						path = folderList.get(i).getFilePath();
					}
					dir.setStrPath(path);
					mDirBeans.add(dir);
				}
			} else {
				// An empty folder clears the list, leaving a blank screen while mCurrentPath still
				// points at that folder.
				mDirBeans.clear();
			}
			mAdapter = new PasteDirSelectAdpater(mContext, mDirBeans, mHandler);
			mLvDir.setAdapter(mAdapter);
		} else if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
			List<FileNode> files = mLogic.getFileNodeArray();
			// A null local result leaves the previous list on screen; only the progress bar
			// closes.
			if (files != null) {
				if (files.size() > 0) {
					mDirBeans.clear();
					for (int i = 0; i < files.size(); i++) {
						DlnaPasteDirSelectBean dir = new DlnaPasteDirSelectBean();
						dir.setStrName(UtilTools.getInfoUTF8toStr(files.get(i).getFileName()));
						dir.setStrPath(files.get(i).getFilePath());
						mDirBeans.add(dir);
					}
				} else {
					mDirBeans.clear();
				}
				mAdapter = new PasteDirSelectAdpater(mContext, mDirBeans, mHandler);
				mLvDir.setAdapter(mAdapter);
			}
		}
		mHandler.sendEmptyMessage(6);
	}

	private void handlerHideButtonRootPath() {
		// Only clickability changes; the buttons stay visible.
		if (mBtnOk.isClickable())
			mBtnOk.setClickable(false);
		if (mBtnCreateFolder.isClickable())
			mBtnCreateFolder.setClickable(false);
	}

	private void handlerShowButtonNotRootPath() {
		if (!mBtnOk.isClickable())
			mBtnOk.setClickable(true);
		if (!mBtnCreateFolder.isClickable())
			mBtnCreateFolder.setClickable(true);
	}

	private void handlerFinishEnterFolderName() {
		// The entered name is read back from the dialog opened by showCreateFolderDialog, then
		// createFolder joins it to mCurrentPath.
		strEnterFolderName = mDialog.getFnameStr();
		createFolder();
	}

	private void handlerCreateFolderSuccess() {
		// Reloads the current folder so the new folder appears; the reply arrives as message 2.
		mHandler.sendEmptyMessage(5);
		mLogic.sendGetChildFileList(mCurrentPath);
	}

	private void handlerCreateFolderFail() {

	}

	/**
	 * Walks up one level from mCurrentPath. With roots ["/s/P"] the parent is "/s". At "/s/P" the
	 * roots are reloaded and message 1 resets mCurrentPath to "/s". At "/s", or at a folder whose
	 * parent is "/s", the start page is shown. At "/s/P/a" the children of "/s/P" are requested
	 * and mCurrentPath becomes "/s/P".
	 */
	private void backToProviousDir() {
		if (mLogic instanceof DlnaPasteDirSelectDeviceHandle) {
			// With no root data loaded, Back falls back to the start page.
			if (mLogic.getAdlist() != null && rootPaths != null && rootPaths.size() > 0) {
				String rootProviousPath = rootPaths.get(0).substring(0, rootPaths.get(0).lastIndexOf("/"));// 获取所有根目录的前一级目录 如：/sdcard0/PersonalV2
																											// 就获取到 /sdcard0（WIFI）
				boolean isRootPath = false;
				for (int i = 0; i < rootPaths.size(); i++) {
					if (mCurrentPath.equals(rootPaths.get(i))) {
						isRootPath = true;
						break;
					}
				}
				if (isRootPath) {// 当前在根目录
					mHandler.sendEmptyMessage(5);
					mLogic.sendGetRootArray();
				} else {// 没有在根目录
					if (mCurrentPath.equals(rootProviousPath)) {
						showStartPage();
					} else {
						String proviousDir = mCurrentPath.substring(0, mCurrentPath.lastIndexOf("/"));
						if (proviousDir.equals(rootProviousPath)) {
							showStartPage();
						} else {
							mHandler.sendEmptyMessage(5);
							mLogic.sendGetChildFileList(proviousDir);
							// mCurrentPath moves up before the listing arrives.
							this.mCurrentPath = proviousDir;
						}
					}
				}
			} else {
				showStartPage();
			}
		} else if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
			// Same steps as the device branch, with the local root list in place of the ACL list.
			if (mLogic.getFileNodeArray() != null && rootPaths != null && rootPaths.size() > 0) {
				String rootProviousPath = rootPaths.get(0).substring(0, rootPaths.get(0).lastIndexOf("/"));// 获取所有根目录的前一级目录 如：/sdcard0/PersonalV2
																											// 就获取到 /sdcard0（OTG/SDCARD）
				boolean isRootPath = false;
				for (int i = 0; i < rootPaths.size(); i++) {
					if (mCurrentPath.equals(rootPaths.get(i))) {
						isRootPath = true;
						break;
					}
				}
				if (isRootPath) {// 当前在根目录
					mHandler.sendEmptyMessage(5);
					mLogic.sendGetRootArray();
				} else {// 没有在根目录
					if (mCurrentPath.equals(rootProviousPath)) {
						showStartPage();
					} else {
						String proviousDir = mCurrentPath.substring(0, mCurrentPath.lastIndexOf("/"));
						if (proviousDir.equals(rootProviousPath)) {
							showStartPage();
						} else {
							mHandler.sendEmptyMessage(5);
							mLogic.sendGetChildFileList(proviousDir);
							this.mCurrentPath = proviousDir;
						}
					}
				}
			} else {
				showStartPage();
			}
		}

	}

	private void showStartPage() {
		// mLogic and mCurrentPath keep their values; tapping a start entry reuses or replaces the
		// handle and reloads its roots.
		mAdapter = new PasteDirSelectAdpater(mContext, mStartBeans, mHandler);
		mLvDir.setAdapter(mAdapter);
		isStartPage = true;
		mAdapter.notifyDataSetChanged();
		mHandler.sendEmptyMessage(7);
	}

	private void saveSelectFolder() {// 粘贴动作接口
		addTransferFileInfoFromBatchObject();
		Close_Menu_PopWin();
	}

	protected void addTransferFileInfoFromBatchObject() {
		// The batch object is shared through the transfer singleton; with an empty clipboard
		// nothing is queued, though saveSelectFolder still closes the popup.
		BatchTransferTaskObject mBatchTaskObject = TransferFileHandleInStance.getInstance()
				.getTransferFileParserHandle().getBatchObject();
		String path = mBatchTaskObject.getOriginPath();
		// 判断有没有需要粘贴的文件
		if (mBatchTaskObject.getClipBoardArray().size() == 0) {

		} else {
			int destiSource = 2;// 目标来源：1 为本地，2 为WiFi设备
			// Any handle other than the local one, including none, counts as the WiFi device.
			if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
				destiSource = 1;
			} else {
				destiSource = 2;
			}
			mBatchTaskObject.setCopyFile(false);
			// The destination fields are set on the batch before the parser calls run, and the
			// transfer screen is opened last.
			mBatchTaskObject.setDestiPath(mCurrentPath);
			mBatchTaskObject.setDestiSource(destiSource);
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle().addCopyTaskFileArrayFromBatch();
			TransferFileHandleInStance.getInstance().getTransferFileParserHandle().beginCopyTaskFileHandleProcess();
			MainFrameHandleInstance.getInstance().showTransferManageActivity();
		}
	}

	private List<String> getPathsFromFileNode() {
		List<String> path = new ArrayList<String>();

		for (int i = 0; i < mSelectedFiles.size(); i++) {
			path.add(renameSdcardDir(mSelectedFiles.get(i).getFilePath()));
		}
		return path;
	}

	/**
	 * 将本地路径转换为可显示的字符串
	 * 
	 * @param localSavePath
	 * @return
	 */
	private String renameSdcardDir(String localSavePath) {
		String pattern = UtilTools.getExternalStoragePath();
		return UtilTools.getInfoUTF8toStr(localSavePath);
	}

	private void showCreateFolderDialog() {
		boolean isLocal;
		// The dialog is told whether a local handle is active; 9 matches the handler case that
		// reads the entered name.
		if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
			isLocal = true;
		} else {
			isLocal = false;
		}
		mDialog = new RenameFileDialog(mContext, R.style.wdDialog, mHandler,
				Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder, mContext),
				Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead, mContext));// 输入文件夹名称
		mDialog.setMsgwhat(9);
		mDialog.setItemposition(1);
		mDialog.setIsLocal(isLocal);
		mDialog.show();
	}

	private void createFolder() {
		String fullPath;
		// Local paths go through getUTF8CodeInfoFromURL while device paths are used raw;
		// mCurrentPath "/s/P" and name "new" give "/s/P/new" before any encoding. Handler case 10
		// reloads the folder and case 11 does nothing.
		if (mLogic instanceof DlnaPasteDirSelectLocalHandle) {
			fullPath = UtilTools.getUTF8CodeInfoFromURL(mCurrentPath + "/" + strEnterFolderName);
		} else {
			fullPath = mCurrentPath + "/" + strEnterFolderName;
		}
		mLogic.sendCreateFolderRequest(fullPath);
	}

	private void showProgressbar() {
		// The bar and the list are shown one at a time, so the list cannot be tapped while a
		// request is pending.
		mPbWait.setVisibility(View.VISIBLE);
		mLvDir.setVisibility(View.GONE);
	}

	private void closeProgresbar() {
		mPbWait.setVisibility(View.GONE);
		mLvDir.setVisibility(View.VISIBLE);
	}

}
