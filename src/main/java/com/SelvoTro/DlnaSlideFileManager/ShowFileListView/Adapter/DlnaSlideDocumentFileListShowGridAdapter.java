/*
 * Binds FileNode entries to grid cells inflated from the document grid layout and reuses recycled
 * cells through a DlnaSlideGridListViewItem stored in each view's tag. A tap on a cell posts its
 * position and node to the command handler as a file-select message. updateItemView refreshes one
 * visible cell in place: type 1 updates its values, type 2 updates its image, and other types are
 * ignored.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item.DlnaSlideGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

@SuppressLint("ViewConstructor")
public class DlnaSlideDocumentFileListShowGridAdapter extends FileListShowGridAdapter {

	public DlnaSlideDocumentFileListShowGridAdapter(Context context, List<FileNode> objects, Handler handler) {

		super(context, objects, handler);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		FileNode fileNode = mFileNodeListObject.get(position);
		DlnaSlideGridListViewItem fileGridViewItem;
		// A recycled view already carries the holder set as its tag below, so the cast only holds
		// for views this adapter created.
		if(convertView != null){
			fileGridViewItem = (DlnaSlideGridListViewItem) convertView.getTag();
		}else {
			convertView = mInflater.inflate(R.layout.dlna_document_filelist_item_gridview, null); 
			fileGridViewItem = new DlnaSlideGridListViewItem();
			fileGridViewItem.initChildViewContentInfo(convertView);
			convertView.setTag(fileGridViewItem);
		}
		// Replaces the shared listener field on every bind, and the item then receives the new
		// instance.
		initOnClickListener();
		fileGridViewItem.showItemViewInfo(fileNode, onclicklistener, position);
		return convertView;
	}
	
	@Override
	public void updateItemView(int nPos, View showView, int updateType) {
		if(mFileNodeListObject == null){
			return ;
		}
		
		int size = mFileNodeListObject.size();
		// Skips the update for an empty list, a position past the end (for example, nPos 5 with
		// size 5) or a missing view.
		if((size == 0) || (size <= nPos) || (showView == null)){
			return ;
		}
		
		FileNode fileNode = mFileNodeListObject.get(nPos);
		if(updateType == 1){
			((DlnaSlideGridListViewItem)(showView.getTag())).updateItemValue(nPos, fileNode);			
		}else if(updateType == 2){
			((DlnaSlideGridListViewItem)(showView.getTag())).updateSingleItemImage(fileNode);
		}
	}

	@Override
	protected void initOnClickListener() {
		onclicklistener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Message msg = mCmdHandler.obtainMessage();
				// Relies on the clicked view's tag being an Integer list position, which is used
				// both as arg1 and as the index into mFileNodeListObject.
				msg.arg1 = (Integer)v.getTag();
				msg.obj = mFileNodeListObject.get((Integer)v.getTag());
				msg.what = SlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;								
				mCmdHandler.sendMessage(msg);
			}
		};	
	}
}
