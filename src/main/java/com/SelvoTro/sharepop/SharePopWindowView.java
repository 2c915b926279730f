/*
 * Builds and shows a popup grid of share targets for one file node or a list of them. The caller
 * supplies a source code, a handler and the selection, then calls showSharePopupWindow, which
 * inflates the layout, creates a ShareAdapter whose type is worked out from the source and the
 * selection, and drops the popup under an anchor view. Clicking an enabled grid item picks a local
 * or device share handle from the chosen node, passes it the position, the adapter's share type
 * and the source, then dismisses the popup. The setters can swap the selection between shows.
 */
package com.SelvoTro.sharepop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.SelvoTro.sharepop.adapter.ShareAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileDeviceHandle;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileHandle;
import valsadex.BasicHandleRelated.sharepop.handle.ShareFileLocalHandle;

import java.util.ArrayList;
import java.util.List;

public class SharePopWindowView implements AdapterView.OnItemClickListener, View.OnClickListener{
	private PopupWindow mPopupWindow;
    private View view;
    private Context context;
    public static final int HANDLER_MESSAGE_SHARE_COMMAND_HANDLE = 220;
    /**
     * Values for shareFrom; checkSelectType maps each to the type code handed to ShareAdapter.
     */
    public static final int SHARE_FROM_MUSIC_PLAYER = 1;
    public static final int SHARE_FROM_PICTURE_PLAYER = 2;
    public static final int SHARE_FROM_EXPLORER = 3;
    public static final int SHARE_FROM_DLNA = 4;
    public static final int SHARE_FROM_CLOUD_VIRTURL_FILE = 5;
    /**
     * The context-only constructor leaves 0 here, which matches no source, so checkSelectType
     * falls back to 1.
     */
    private int shareFrom ;
    private Handler mHandler;
    private ShareAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Its size decides both the adapter type and which share handle constructor is used on click.
     */
    private List<FileNode> fileNodes = new ArrayList<FileNode>();
    /**
     * Used when the list is not exactly one element, as with the single-node constructor.
     */
    private FileNode fileNode = new FileNode();
    /**
     * Stays -1 unless the six-argument constructor sets it; it is only passed through to
     * ShareAdapter.
     */
    private int mDlnaType = -1;
    private boolean isLocal = true;
    private View showProgressView;
    
    /**
     * Every source except an empty file list is null here, so showing or clicking the popup needs
     * setFileNodes or setFileNode to be called first.
     */
    public SharePopWindowView(Context context){
    	this.context = context;
        this.shareFrom = 0;
        this.fileNodes = new ArrayList<FileNode>();
        this.mHandler = null;
        this.fileNode = null;
    }
    
    /**
     * fileNodes keeps its empty initial list, so on click the size-0 branches share this node.
     */
    public SharePopWindowView(Context context, Handler handler, int shareFrom, FileNode node){
    	this.context = context;
        this.shareFrom = shareFrom;
        this.fileNode = node;
        this.mHandler = handler;
    }
    
    /**
     * The list is stored as given, not copied, so later caller changes affect both the type and
     * what is shared; fileNode keeps its initial new FileNode.
     */
    public SharePopWindowView(Context context, Handler handler, int shareFrom, List<FileNode> fileNodes){
    	this.context = context;
        this.shareFrom = shareFrom;
        this.fileNodes = fileNodes;
        this.mHandler = handler;
    }
    
    public SharePopWindowView(Context context, Handler handler, int shareFrom, List<FileNode> fileNodes, int dlnaType, boolean isLocal){
    	this(context, handler, shareFrom, fileNodes);
    	this.mDlnaType = dlnaType;
    	this.isLocal = isLocal;
    }
    
    /**
     * Order matters: the layout must exist before the grid is found, and the adapter before the
     * popup shows it; each call builds a fresh view and popup.
     */
    public void showSharePopupWindow(View dropView, int PopBackgroundID) {
    	initShowLayout();
        
    	initAdapter(dropView, PopBackgroundID);
    	
    	initPopWindow(dropView, PopBackgroundID);
	}

	@SuppressLint("InflateParams")
	private void initShowLayout() {
		view = null;
		view = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_share, null);
	}
    
    private void initAdapter(View dropView, int PopBackgroundID) {
    	GridView shareGridView = (GridView) view.findViewById(R.id.popup_share_rl_gv);
		
		// The type is computed now, from the selection at show time.
		adapter = new ShareAdapter(context, checkSelectType(), shareFrom, mDlnaType, isLocal);
		shareGridView.setAdapter(adapter);
		shareGridView.setOnItemClickListener(this);
		shareGridView.setSelector(new ColorDrawable(0));
        // Forwards volume keys to the music player while sharing from it
        shareGridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // True is returned only for the two volume keys while sharing from the music
                // player, consuming them; messages go out on ACTION_DOWN only, so one press sends
                // one message while ACTION_UP is still consumed.
                boolean callDefault = false;

                if (shareFrom == SHARE_FROM_MUSIC_PLAYER) {
                    if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_DOWN ) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mHandler.sendEmptyMessage(16);
                        }
                        callDefault = true;
                    }else if(event.getKeyCode()==KeyEvent.KEYCODE_VOLUME_UP) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            mHandler.sendEmptyMessage(15);
                        }
                        callDefault = true;
                    }
                }
                return callDefault;
            }
        });
	}
    
    private void initPopWindow(View dropView, int PopBackgroundID) {
        // The 200 by 220 dp size is converted to pixels for the window.
        int popupwindowWidth = AppSrceenInfo.getInstance().dip2px(200);
        int popupwindowHeigth = AppSrceenInfo.getInstance().dip2px(220);
		mPopupWindow = new PopupWindow(view, popupwindowWidth, popupwindowHeigth);
        mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(PopBackgroundID));
        mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

        if (mPopupWindow.isShowing()) {
        	mPopupWindow.dismiss();
        }
        if(shareFrom == SHARE_FROM_MUSIC_PLAYER ||
                shareFrom == SHARE_FROM_PICTURE_PLAYER) {
            // Offsetting x by the anchor width minus the popup width lines up their right edges,
            // e.g. a 48 px anchor and 400 px popup give an offset of -352.
            mPopupWindow.showAsDropDown(dropView, -popupwindowWidth + dropView.getWidth(), 0);
        }else {
            mPopupWindow.showAsDropDown(dropView, -popupwindowWidth + dropView.getWidth(), 0);
        }
    }
    
    private int checkSelectType() {
    	// 1 is the fallback for any source code not matched below.
    	int type = 1;
       	
    	if(shareFrom == SHARE_FROM_MUSIC_PLAYER)// 音乐
    		type = 3;
    	else if(shareFrom == SHARE_FROM_PICTURE_PLAYER)// 图片 
    		type = 2;
    	else if(shareFrom == SHARE_FROM_EXPLORER || shareFrom == SHARE_FROM_DLNA)//资源管理器
    		type = checkSelectTypeFromExplorer();
    	else if (shareFrom == SHARE_FROM_CLOUD_VIRTURL_FILE)// 云文件
    		type = checkSelectTypeFromVirtual();
   	
    	return type;
    }
    
    /**
     * Maps the explorer or DLNA selection: empty gives 1; one file marked 2 or 3 gives 2; one
     * marked 1 gives 5; one of any other mark gives 3; several give 5 if any is a folder, else 4,
     * e.g. three plain files give 4.
     */
    private int checkSelectTypeFromExplorer(){
    	int type = 1;
    	
    	/**
    	 *所选文件个数为0的特殊处理
    	 */
    	if (fileNodes.size()==0) {
			type = 1;
			return type;
		}
    	
    	/**
    	 * 按文件类型区分的不同处理
    	 */
    	if (fileNodes.size() == 1) {
    		if (fileNodes.get(0).getFileTypeMarked() == 2
					|| fileNodes.get(0).getFileTypeMarked() == 3) {// 单文件
				type = 2;
			} else if(fileNodes.get(0).getFileTypeMarked() == 1){ // 单文件
				type = 5;
			} else {// 单文件，其他类型
				type = 3;
			}
		} else {// 多文件的判断
			boolean isContainFolder = false;
			// The scan stops at the first folder, since one is enough to choose 5.
			for(int i = 0; i < fileNodes.size(); i++){
				FileNode node = fileNodes.get(i);
				if(node.isFileFolder()){
					isContainFolder = true;
					break;
				}
			}
			
	    	if(isContainFolder){// 多选中包含文件夹
	    		type = 5;
	    	}else{ // 多选中不包含文件夹
	    		type = 4;
	    	}
		}
    	
    	return type;
    }
    
    private int checkSelectTypeFromVirtual(){
    	// Starts at 0, so one non-cloud file, or several with no cloud file, returns 0.
    	int type = 0;
    	
    	/**
    	 *所选文件个数为0的特殊处理
    	 */
    	if (fileNodes.size()==0) {
			type = 1;
			return type;
		}
    	
    	if (fileNodes.size() == 1) {
			if (fileNodes.get(0).isFileVirtualCloud()) {// 单文件，云盘文件
				type = 6;
			} else {// 单文件，非云盘文件
				type = 0;
			}
		} else {// 多文件的判断
			// Any cloud file among several gives 6, e.g. two nodes with only the second in the
			// cloud.
			for(int i = 0; i < fileNodes.size(); i++){
				FileNode node = fileNodes.get(i);
				if(node.isFileVirtualCloud()){// 多选中包含云盘文件
		    		type = 6;
		    		break;
		    	}
			}
		}
    	
    	return type;
    }
    
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		ShareAdapter.GridHolder gridHolder = (ShareAdapter.GridHolder) view
				.getTag();
		// Taps on a disabled icon do nothing and leave the popup open.
		if(gridHolder.getPopup_share_item_rl_icon().isEnabled()){
			ShareFileHandle handle = null;
			
			// With several nodes this is fileNode, so its isFileIsLocal decides local or device
			// sharing for the whole list, not the list elements.
			FileNode node = getFileNodeFromNodes();
	
			if(node.isFileIsLocal()){
			    // More than one node shares the list, exactly one shares that element, and none
			    // shares the single fileNode.
			    if (fileNodes.size() > 1){
			    	handle =  new ShareFileLocalHandle(context, fileNodes);
			    }else if(fileNodes.size() == 1){
			        handle = new ShareFileLocalHandle(context, fileNodes.get(0));
			    }else {
			        handle = new ShareFileLocalHandle(context, node);
			    }
			}else {
			    if (fileNodes.size() > 1){
			        handle =  new ShareFileDeviceHandle(context, fileNodes);
			    }else if(fileNodes.size() == 1){
			        handle = new ShareFileDeviceHandle(context, fileNodes.get(0));
			    }else {
			        handle = new ShareFileDeviceHandle(context, node);
			    }
			}
			
			// The share type comes from the adapter built at show time, even if the selection was
			// set again since.
			handle.share(position, adapter.getShareType(), shareFrom);
		    mPopupWindow.dismiss();
		}
	}
    
    private FileNode getFileNodeFromNodes() {
    	// fileNode is the fallback whenever the list holds zero or several nodes.
    	FileNode node = fileNode;
    	
    	if(fileNodes.size() == 1){
			node = fileNodes.get(0);
		}
    	
    	return node;
	}
    
    public void itemClick(AdapterView<?> parent, View clickedView, int position, long id) {
        // Forwards only when a listener was set; otherwise the call does nothing.
        if (null != itemClickListener) {
            itemClickListener.onItemClick(parent, clickedView, position, id);
        }
    }
    
    public boolean isShowing() {
        // False before the first show, when no popup exists yet.
        return (mPopupWindow != null) ? mPopupWindow.isShowing() : false;
    }
    
    public void closePopWindows() {
        if (isShowing()) {
        	mPopupWindow.dismiss();
        }
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

	@Override
	public void onClick(View v) {
		mPopupWindow.dismiss();
	}
	
	public List<FileNode> getFileNodes() {
		return fileNodes;
	}

	public FileNode getFileNode() {
		return fileNode;
	}
	
	/**
	 * Setters replace the references; the adapter type picks them up only at the next
	 * showSharePopupWindow, while a click uses them at once.
	 */
	public void setFileNodes(List<FileNode> fileNodes) {
		this.fileNodes = fileNodes;
	}
	
	public void setFileNode(FileNode fileNode) {
		this.fileNode = fileNode;
	}

	/**
	 * Only stored and returned here.
	 */
	public View getShowProgressView() {
		return showProgressView;
	}

	public void setShowProgressView(View showProgressView) {
		this.showProgressView = showProgressView;
	}
}
