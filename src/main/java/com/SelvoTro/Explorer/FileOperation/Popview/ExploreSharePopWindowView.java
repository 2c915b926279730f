/*
 * Popup grid of share targets for one file or a list of files, anchored beside a view.
 * showSharePopupWindow inflates the layout, builds an ExploreShareAdapter with a type code derived
 * from shareFrom and the selection, then creates and shows the window. These steps must run in
 * that order, since each one uses the view set by the previous step. Tapping an enabled cell picks
 * a node and wraps it in a local or device share handler, depending on where the file is. It then
 * shares with the tapped position and the adapter's share type and closes the popup.
 */
package com.SelvoTro.Explorer.FileOperation.Popview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.SelvoTro.Explorer.FileOperation.Popview.Adapter.ExploreShareAdapter;
import com.SelvoTro.sharepop.adapter.ShareAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileDeviceHandle;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileHandle;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileLocalHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件浏览分享弹窗
 * 
 * 
 */
public class ExploreSharePopWindowView implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Context context;
	private PopupWindow mPopupWindow;
	private List<FileNode> fileNodes = new ArrayList<FileNode>();
	private FileNode fileNode = new FileNode();
	private AdapterView.OnItemClickListener itemClickListener;
	
	private View showProgressView;
	
	public static final int HANDLER_MESSAGE_SHARE_COMMAND_HANDLE = 220;
	
	private View view;
	
	/**
	 * 0 matches none of the SHARE_FROM constants; only SHARE_FROM_EXPLORER changes the adapter
	 * type.
	 */
	private int shareFrom = 0;
	
	public static final int SHARE_FROM_MUSIC_PLAYER = 1;
	public static final int SHARE_FROM_PICTURE_PLAYER = 2;
	public static final int SHARE_FROM_EXPLORER = 3;
	
	private ExploreShareAdapter adapter;

	/**
	 * Both node fields are null here, so setFileNodes must be called before a cell is tapped.
	 */
	public ExploreSharePopWindowView(Context context) {
		this.context = context;
		shareFrom = 0;
		fileNodes = null;
		fileNode = null;
	}

	/**
	 * fileNodes keeps its empty list from the initializer, so a tap shares this single node.
	 */
	public ExploreSharePopWindowView(Context context, int shareFrom,
			FileNode fileNode) {
		this.context = context;
		this.shareFrom = shareFrom;
		this.fileNode = fileNode;
	}

	/**
	 * fileNode keeps its default empty node and is used only when the list does not hold exactly
	 * one entry.
	 */
	public ExploreSharePopWindowView(Context context, int shareFrom,
			List<FileNode> fileNodes) {
		this.context = context;
		this.shareFrom = shareFrom;
		this.fileNodes = fileNodes;
	}

	/**
	 * @description: 显示弹窗
	 * @param dopView
	 *            弹窗父布局
	 * @param PopBackgroundID
	 *            弹窗显示背景
	 */
	public void showSharePopupWindow(final View dopView, int PopBackgroundID) {
		initShowLayout();
		initAdapter(dopView, PopBackgroundID);
		initPopWindow(dopView, PopBackgroundID);
	}

	/**
	 * @description: 型窗口显示布局
	 */
	@SuppressLint("InflateParams")
	private void initShowLayout() {
		view=null;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(
				R.layout.explore_share_pop, null);
	}

	/**
	 * @description: 适配器
	 * @param dopViw
	 *            弹窗父布局
	 * @param PopBackgroundID
	 *            弹窗显示背景
	 */
	private void initAdapter(final View dopViw, int PopBackgroundID) {
		GridView shareGridView = (GridView) view
				.findViewById(R.id.explore_popup_share_gv);
		adapter = new ExploreShareAdapter(
				context, checkSelectType());
		shareGridView.setAdapter(adapter);
		shareGridView.setSelector(R.color.explorerSharePopWindowItemBg);
		shareGridView.setOnItemClickListener(this);
	}

	private void initPopWindow(final View dopViw, int PopBackgroundID) {
		int popupwindowWidth =AppSrceenInfo.getInstance().dip2px(180);
		int popupwindowHeigth = AppSrceenInfo.getInstance().dip2px(210);
		
		
		mPopupWindow = new PopupWindow(view, popupwindowWidth,
				popupwindowHeigth);
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				PopBackgroundID));
		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		// The x offset of minus the anchor width places the popup's left edge one anchor width to
		// the left of the anchor. For example, a 48px anchor gives x = -48.
		mPopupWindow.showAsDropDown(dopViw, -dopViw.getWidth(), 0);
	}

	/**
	 * Any source other than the explorer gets type 1, whatever the selection.
	 */
	private int checkSelectType() {
		int type = 1;
		if (shareFrom == SHARE_FROM_EXPLORER) {
			type = checkSelectTypeFromExplorer();
		}
		return type;
	}

	/**
	 * Mapping: an empty list gives 1. One node marked 2 or 3 gives 2, marked 1 gives 5, any other
	 * mark gives 3. Several nodes give 5 if any is a folder, otherwise 4; for example, three plain
	 * files give 4.
	 */
	private int checkSelectTypeFromExplorer() {
		if (fileNodes.size() == 0) {// 选中为空
			return 1;
		} else if (fileNodes.size() == 1) {// 选中一个
			if (fileNodes.get(0).getFileTypeMarked() == 2 ||
					fileNodes.get(0).getFileTypeMarked() == 3) {	
				return 2;
			}else if(fileNodes.get(0).getFileTypeMarked() == 1) {
				return 5;
			}else {
				return 3;
			}
		} else {// 选中多个
			boolean isContainFolder = false;
			for (int i = 0; i < fileNodes.size(); i++) {
				FileNode fileNode = fileNodes.get(i);
				if (fileNode.isFileFolder()) {
					isContainFolder = true;
					break;
				}
			}
			if (isContainFolder) {
				return 5;
			} else {
				return 4;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		// The cell's tag is expected to be a ShareAdapter.GridHolder. A disabled icon makes the
		// tap do nothing and leaves the popup open.
		ShareAdapter.GridHolder holder = (ShareAdapter.GridHolder) view.getTag();

		if (holder.getPopup_share_item_rl_icon().isEnabled()) {

			FileNode  fileNode = getFileNodeFromNodes();
			ShareFileHandle shareHandle=null;
			// The file's local flag picks the handler, so the same position and type can behave
			// differently for local and device files.
			if (fileNode.isFileIsLocal()) {
				shareHandle = new ShareFileLocalHandle(context,
						fileNode);
				
				
			} else {
				shareHandle = new ShareFileDeviceHandle(context,
						fileNode);
			}
			shareHandle.share(position, adapter.getShareType(), shareFrom);
		
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Exactly one listed node is shared directly. An empty list or several nodes fall back to the
	 * single fileNode field; with three selected, the field is used.
	 */
	private FileNode getFileNodeFromNodes() {
		if (fileNodes.size() == 1) {
			return fileNodes.get(0);
		} else {
			return fileNode;
		}
	}

	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(arg0, arg1, arg2, arg3);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


	@Override
	public void onClick(View v) {
		// Closes the popup for any view this listener is registered on.
		mPopupWindow.dismiss();
	}

	public List<FileNode> getFileNodes() {
		return fileNodes;
	}

	public FileNode getFileNode() {
		return fileNode;
	}

	public void setFileNodes(List<FileNode> fileNodes) {
		this.fileNodes = fileNodes;
	}

	public void setFileNode(FileNode fileNode) {
		this.fileNode = fileNode;
	}

	public View getShowProgressView() {
		return showProgressView;
	}

	public void setShowProgressView(View showProgressView) {
		this.showProgressView = showProgressView;
	}

	
}
