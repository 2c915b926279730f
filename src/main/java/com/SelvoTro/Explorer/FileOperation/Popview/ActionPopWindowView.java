/*
 * Shows a drop-down list of file actions under an anchor view and turns each tapped row into a
 * command message on the caller's handler. The caller builds it with the current path, name and
 * selected node, sets the selection count, folder flag and origin through setters, then calls
 * showPopupWindow, which builds an ActionAdapter from the action status and flags. Rows 0, 2, 3, 4
 * and 7 post commands at once. Rows 1 and 5 open a RenameFileDialog whose result comes back
 * through popHandler, and row 6 opens a DeleteFileDialog. Each click is then passed on to an
 * optional outside listener.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowView;
import com.SelvoTro.Explorer.FileOperation.Popview.Adapter.ActionAdapter;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListShowView;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 文件操作弹窗
 * 
 * 
 */
public class ActionPopWindowView implements AdapterView.OnItemClickListener {
	
	private Context context;
	private PopupWindow mPopupWindow;
	private AdapterView.OnItemClickListener itemClickListener;
	/**
	 * Number of selected entries; it only chooses the delete prompt, so set it with setSelectCount
	 * before row 6 can be tapped.
	 */
	private int selectCount;
	private boolean isFoler;
	private int itemposition;
	private static final int GET_FILE_NAME = 100;
	private ActionAdapter actionAdapter;
	private RenameFileDialog dialog;
	private Handler mCmdHandler;
	/**
	 * Select-all state shared with the adapter: 0 is treated as 10, and row 0 toggles between 10
	 * (the next tap selects all) and 12 (the next tap clears).
	 */
	private int mActionStatus = 0;
	private String oldFilePath = "";
	private String oldFileName = "";
	private boolean isLocal;
	private boolean isEmpty;
	private FileNode mSelectFileNode = new FileNode();
	private boolean isSearch;
	/**
	 * Defaults to 0. Only COME_FROM_DLNA sends commands with the DlnaSlideFileListShowView
	 * constants; any other value uses ExplorerFileListShowView. Set it before showPopupWindow,
	 * because the adapter is built with it.
	 */
	private int mComeFrom;
	public static final int COME_FROM_DLNA = 2;
	
	public ActionPopWindowView(Context context,String oldFilePath,String oldFileName,boolean isLocal,boolean isEmpty,FileNode fileNode,boolean isSearch) {
		this.context = context;
		this.oldFilePath = oldFilePath;
		this.oldFileName = oldFileName;
		this.isLocal = isLocal;
		this.isEmpty = isEmpty;
		// A null node keeps the empty FileNode created at the field, so the rename dialog still
		// gets a node.
		if(fileNode != null){
		this.mSelectFileNode = fileNode;
		}
		this.isSearch = isSearch;
	}
	
	/**
	 * @description 显示文件操作弹出框
	 * @param dopView
	 *            弹窗父布局
	 * @param handler
	 *            命令处理Handler
	 * @param mActionStatus
	 *            当前操作状态
	 * @param isRoot
	 *            是否为根目录列表
	 */
	@SuppressLint("InflateParams")
	public void showPopupWindow(final View dopView, Handler handler, int mActionStatus,boolean isRoot){
		this.mCmdHandler = handler;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView;
			popView = layoutInflater
					.inflate(R.layout.center_action_pop, null);
			ListView portal_select_listView = (ListView) popView
					.findViewById(R.id.center_action_pop_list);
		//获取当前操作状态，显示不同的弹窗内容
			this.mActionStatus = mActionStatus;
			actionAdapter = new ActionAdapter(context,mActionStatus,isRoot,isEmpty,isSearch,mComeFrom);
			portal_select_listView.setAdapter(actionAdapter);
			portal_select_listView.setOnItemClickListener(this);
			// A fully transparent selector, so tapped rows show no highlight.
			portal_select_listView.setSelector(new ColorDrawable(0));
			int popupwindowWidth = AppSrceenInfo.getInstance().dip2px(200);
			int popupwindowHeigth = 0;
			if("AIGO".equals("RAVPOWER")){
				popupwindowHeigth = AppSrceenInfo.getInstance().dip2px(400);
			}else{
				popupwindowHeigth = AppSrceenInfo.getInstance().dip2px(350);
			}
			mPopupWindow = new PopupWindow(popView, popupwindowWidth,
					popupwindowHeigth);
			mPopupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.phone_explorer_action_background));
			mPopupWindow.setAnimationStyle(com.valnofen.application.R.style.PopupAnimation);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		// The x offset centres the 200dp popup under the anchor: at a density where dip2px(200) is
		// 400 and the anchor is 100px wide, the offset is -400/2 + 100/2 = -150. The popup then
		// spans -150..250 and its centre is 50.
		mPopupWindow.showAsDropDown(dopView,
				-AppSrceenInfo.getInstance().dip2px(200) / 2 + dopView.getWidth() / 2,
				0);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 leaves the popup open so the adapter can redraw its label after the toggle. Every
		// other row closes it first.
		if(position != 0){
		mPopupWindow.dismiss();
		}
		switch (position) {
		// 全选
		case 0:
			if(mActionStatus == 0){
				mActionStatus = 10;
			}
			// From status 10 this sends arg1 1 (select all) and moves to 12; from 12 it sends 0
			// (clear) and falls back to 10.
			boolean isQueryAll = (mActionStatus == 10);
			if (mComeFrom == COME_FROM_DLNA) {
				App.sendCommandHandlerMessage(mCmdHandler,
						DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						DlnaSlideFileListShowView.ACTION_COMMAND_SELECT_ALL, isQueryAll ? 1 : 0,
						App.DEFAULT_Obj);

			}else{
			App.sendCommandHandlerMessage(mCmdHandler,
					ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_SELECT_ALL, isQueryAll?1:0,
					App.DEFAULT_Obj);
			}
			if(isQueryAll){
				mActionStatus = 12;
			}else{
				mActionStatus = 10;
			}
			// The adapter is refreshed while the popup may still be visible, so the row shows the
			// next action at once.
			actionAdapter.setActionStatus(mActionStatus);
			actionAdapter.notifyDataSetChanged();
			// The popup closes only after clearing; after selecting all it stays open.
			if(!isQueryAll){
				mPopupWindow.dismiss();
			}
			break;
		// 新建文件夹
		case 1:
			// Remembered so that popHandler knows whether the returned name means create-folder
			// (1) or rename (5).
			itemposition = 1;
			dialog = new RenameFileDialog(
					context,
					R.style.wdDialog,
					popHandler,Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder,context),Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead,context));
			// The dialog gets popHandler and this what-code, and popHandler acts only on
			// GET_FILE_NAME.
			dialog.setMsgwhat(GET_FILE_NAME);
			dialog.setItemposition(itemposition);
			dialog.setFilePath(oldFilePath);
			dialog.setFileName(oldFileName);
			dialog.setIsLocal(isLocal);
			dialog.show();
			break;
		case 2:
			if (mComeFrom == COME_FROM_DLNA) {
				App.sendCommandHandlerMessage(mCmdHandler,
						DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						DlnaSlideFileListShowView.ACTION_COMMAND_COPY_FILE, -1, App.DEFAULT_Obj);
			}else {
				App.sendCommandHandlerMessage(mCmdHandler, ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						ExplorerFileListShowView.ACTION_COMMAND_COPY_FILE, -1,
						App.DEFAULT_Obj);
			}
			break;
		case 3:
			if (mComeFrom == COME_FROM_DLNA) {
				App.sendCommandHandlerMessage(mCmdHandler,
						DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						DlnaSlideFileListShowView.ACTION_COMMAND_CUT_FILE, -1, App.DEFAULT_Obj);
			}else{
			App.sendCommandHandlerMessage(mCmdHandler,
					ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_CUT_FILE, -1, App.DEFAULT_Obj);
			}
			break;
		case 4:
			if (mComeFrom == COME_FROM_DLNA) {
				App.sendCommandHandlerMessage(mCmdHandler,
						DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
						DlnaSlideFileListShowView.ACTION_COMMAND_PASTE_FILE, -1, App.DEFAULT_Obj);
			}else{
			App.sendCommandHandlerMessage(mCmdHandler,
					ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_PASTE_FILE, -1, App.DEFAULT_Obj);
			}
			break;
		// 重命名
		case 5:
			itemposition = 5;
			dialog = new RenameFileDialog(
					context,
					R.style.wdDialog,
					popHandler,Strings.getString(R.string.Explorer_Button_File_Operate_Rename_Folder,context),Strings.getString(R.string.Explorer_Label_File_Operate_Create_Folder_SubHead,context));
			dialog.setMsgwhat(GET_FILE_NAME);
			dialog.setFilePath(oldFilePath);
			dialog.setFileName(oldFileName);
			dialog.setIsLocal(isLocal);
			// Only rename passes the folder flag and the selected node to the dialog.
			dialog.setIsFolder(isFoler);
			if(mSelectFileNode != null){
				dialog.setFileNode(mSelectFileNode);
			}
			dialog.setItemposition(itemposition);
			dialog.show();
			break;
		// 删除
		case 6:
			// The prompt depends on selectCount and isFoler. The dialog posts the delete command
			// to mCmdHandler itself, and it always uses the ExplorerFileListShowView constants,
			// whatever mComeFrom is.
			DeleteFileDialog delDialog = new DeleteFileDialog(context,
					selectCount, isFoler);
			delDialog.setmHandler(mCmdHandler);
		    delDialog.dialogShow();
			break;
		case 7:
			// Transfer has no DLNA branch and always uses the ExplorerFileListShowView constants.
			App.sendCommandHandlerMessage(mCmdHandler,
					ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
					ExplorerFileListShowView.ACTION_COMMAND_TRANSFER_FILE, -1, App.DEFAULT_Obj);
			break;
		default:
			break;
		}
		// Runs after the built-in handling for every position, including 0 and unlisted rows.
		itemClick(parent, view, position, id);
	}
	@SuppressLint("HandlerLeak")
	private Handler popHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//获取文件名称
			case GET_FILE_NAME:
				// The name is read from the most recently opened dialog when the message arrives.
				// An itemposition other than 1 or 5 sends nothing.
				if(mComeFrom == COME_FROM_DLNA){
					if (itemposition == 1) {
						App.sendCommandHandlerMessage(mCmdHandler,
								DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
								DlnaSlideFileListShowView.ACTION_COMMAND_CREATE_FOLDER, -1,
								dialog.getFnameStr());
					} else if (itemposition == 5) {
						App.sendCommandHandlerMessage(mCmdHandler,
								DlnaSlideFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
								DlnaSlideFileListShowView.ACTION_COMMAND_RENAME_FILE, -1,
								dialog.getFnameStr());
					}
				}else{
				if (itemposition == 1) {
					App.sendCommandHandlerMessage(mCmdHandler,
							ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
							ExplorerFileListShowView.ACTION_COMMAND_CREATE_FOLDER, -1,
							dialog.getFnameStr());
				} else if (itemposition == 5) {
					App.sendCommandHandlerMessage(mCmdHandler,
							ExplorerFileListShowView.HANDLER_MESSAGE_ACTION_COMMAND_HANDLE,
							ExplorerFileListShowView.ACTION_COMMAND_RENAME_FILE, -1,
							dialog.getFnameStr());
				}
				}
				break;

			default:
				break;
			}

		}
	};
	/**
	 * @description 弹出窗口条目点击
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * @description 弹出窗口点击条目监听
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * @description 设置选中文件数量
	 * @param selectCount
	 */
	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	/**
	 * @description 设置选中文件是否为文件夹
	 * @param isFoler
	 */
	public void setIsFoler(boolean isFoler) {
		this.isFoler = isFoler;
	}

	public void setComeFrom(int mComeFrom){
		this.mComeFrom = mComeFrom;
	}
	/**
	 * Only affects dialogs opened after the call, since the path is copied into each new
	 * RenameFileDialog.
	 */
	public void setOldFilePath(String oldFilePath){
		this.oldFilePath = oldFilePath;
	}
}
