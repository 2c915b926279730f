/*
 * Binds FileNode entries to list rows, gives clicked nodes a highlight colour, and routes two row
 * buttons to the command handler. For the push button, if FunctionSwitch enables casting, it opens
 * a DlnaAndCastChoicePoPwindow that opens downward or upward depending on the row's place relative
 * to the last visible row recorded in getView. If casting is off, it sends DLNA_PUSH straight
 * away. The checkbox shows a progress window and sends a favorite-operation message whose command
 * id depends on the node's origin type and favorite flag. updateItemView refreshes one row by
 * update type.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item.DlnaSlideFileListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

@SuppressLint("ViewConstructor")
public class DlnaSlideFileListShowListAdapter extends FileListShowListAdapter{
	/**
	 * Last visible adapter position, refreshed on every getView call and read by the click
	 * listener to choose the popup direction.
	 */
	private int lastItemIndex;
	private ListView curList;

	public DlnaSlideFileListShowListAdapter(Context context, List<FileNode> objects, Handler handler) {
		
		super(context, objects, handler);
	}
	
	/**
	 * The ListView passed here supplies the last visible position that getView reads.
	 */
	public DlnaSlideFileListShowListAdapter(Context context, List<FileNode> objects, Handler handler, ListView mFileListListShowView) {
		
		super(context, objects, handler);
		curList = mFileListListShowView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // Read before the guards, so it is refreshed even when the method returns early.
		 lastItemIndex = curList.getLastVisiblePosition();
		if(mFileNodeListObject == null){
			return convertView;
		}
		
		int size = mFileNodeListObject.size();
		// With an empty list or an out-of-range position, the view is returned unbound, and it may
		// be null.
		if((size == 0) || (size <= position)){
			return convertView;
		}
		
		FileNode fileNode = mFileNodeListObject.get(position);		
		DlnaSlideFileListViewItem fileListViewItem;		
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.dlna_common_listview_item, parent, false);
			fileListViewItem = new DlnaSlideFileListViewItem(mContext);
			fileListViewItem.initChildViewContentInfo(convertView);
			convertView.setTag(fileListViewItem);
		}else{
			fileListViewItem = (DlnaSlideFileListViewItem)convertView.getTag();
		}
		
		// Both branches set a background because a recycled row would otherwise keep the previous
		// node's highlight.
		if(fileNode.isClicked()) {
			convertView.setBackgroundResource(R.color.listview_item_color);
		}else{
			convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
		}
		
		initOnClickListener();
		
		fileListViewItem.showItemViewInfo(fileNode, onclicklistener, position);
		return convertView;
	}
	
	@Override
	protected void initOnClickListener() {
		onclicklistener = new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	switch (v.getId()) {
	        	case R.id.item_chromeOrDlnaSelect:
	        		if("AIGO".equals("EMTEC")){
	        		Message msg = mCmdHandler.obtainMessage();
        			msg.arg1 = (Integer)v.getTag();
        			msg.obj = mFileNodeListObject.get((Integer)v.getTag());
        			msg.what = SlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;								
        			mCmdHandler.sendMessage(msg);
        			break;
	        		}
	        		// The button's tag is taken as the row position in mFileNodeListObject.
	        		int clickindex = (Integer) v.getTag();
	        		final FileNode pushFileNode = mFileNodeListObject.get(clickindex);
	        	     boolean isCanChromeCast =FunctionSwitch.chromecast_function_switch;
	        	     if(isCanChromeCast){
	        	    	 // When no more than five rows are visible, the popup always opens
	        	    	 // downward. Otherwise a row more than one above the last visible row
	        	    	 // opens downward. For example, with lastItemIndex 10, row 8 opens
	        	    	 // downward because 8 < 9, while row 9 opens upward.
	        	    	 if(lastItemIndex <= 4){
	        	    		  DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(mContext, DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Down, pushFileNode);
	        	    		  gtsppPwindow.initGoogleTvStickPoPwindow(v,mCmdHandler);
							}else{
								//靠近可见列表底部时弹窗向上显示
								  if(clickindex < lastItemIndex-1){
										 DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(mContext, DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Down, pushFileNode);
										 gtsppPwindow.initGoogleTvStickPoPwindow(v,mCmdHandler);
					        	    	 }else{
					        	    		 
					        	    		  DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(mContext, DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Up, pushFileNode);
					        	    		  gtsppPwindow.initGoogleTvStickPoPwindow(v,mCmdHandler);
					        	    	 }
							}
	        	 	}else{
	        	    	    // With casting disabled, no popup is shown, and the node is pushed
	        	    	    // with arg1 and arg2 both set to -1.
	        	    	    Message msg = new Message();
	        	    		msg.what = DlnaAndCastChoicePoPwindow.DLNA_PUSH;
	        	    		msg.arg1 = -1;
	        	    		msg.arg2 = -1;
	        	    		msg.obj = pushFileNode;
	        	    		mCmdHandler.sendMessage(msg);
	        	    	 }
	        		break;
	        	case R.id.item_ischeckbox:
	        		 // Only a tag inside the list bounds triggers the progress window and the
	        		 // favorite message.
	        		 if((Integer)v.getTag() < mFileNodeListObject.size()){
	    				 MainFrameHandleInstance.getInstance().showProgressWin(true);
	    				 
	        			 FileNode mFileNode = mFileNodeListObject.get((Integer)v.getTag());
		        		 // Origin type 2 gives 2 and origin type 1 gives 3. Only other origin
		        		 // types consult the favorite flag: a favorite gives 2 and anything else
		        		 // keeps 1. The origin type therefore takes precedence over the flag.
		        		 int cmdID = 1;
		        		 int originTypeSource = mFileNode.getfileOriginType();
		        		 if(originTypeSource == 2){
			        		 cmdID = 2;
			        	 }else if(originTypeSource == 1){
			        		 cmdID = 3;
			        	 }else if(mFileNode.isFileIsFavorite()){
			        		 cmdID = 2;
			        	 }
			        	 
			        	 // Sends cmdID, the row position and the node under the favorite-operation
			        	 // message id.
			        	 App.sendCommandHandlerMessage(mCmdHandler, DlnaSlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_FAVORITE_OPT, cmdID, (Integer)v.getTag(), mFileNode);
		        	 }
	        		 break;
	        	default: break;
	        	}
	        } 
		};
	}
	
	@Override
	public void updateItemView(int nPos, View showView, int updateType) {
		if(mFileNodeListObject == null){
			return ;
		}
		
		int size = mFileNodeListObject.size();
		if((size == 0) || (size <= nPos) || (showView == null)){
			return ;
		}
		
		FileNode fileNode = mFileNodeListObject.get(nPos);
		// Type 1 refreshes the row's values, type 2 its image, type 3 does nothing, and type 4
		// refreshes the favorite state through the FileListViewItem type.
		if(updateType == 1){
			((DlnaSlideFileListViewItem)(showView.getTag())).updateItemValue(nPos, fileNode);			
		}else if(updateType == 2){
			((DlnaSlideFileListViewItem)(showView.getTag())).updateSingleItemImage(fileNode);
		}else if(updateType == 3){
		}else if(updateType == 4){
			((FileListViewItem)(showView.getTag())).updateItemFavorite(fileNode);
		}
	}
}
