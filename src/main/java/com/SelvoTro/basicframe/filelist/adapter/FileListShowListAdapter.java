/*
 * ArrayAdapter that binds FileNode entries to recycled list rows. getView inflates a row once,
 * keeps a FileListViewItem in its tag, sets the row background from the node's clicked state, then
 * lets the item fill itself with the current select mode and click listener. updateItemView later
 * refreshes parts of a visible row through that same tag, chosen by an update-type code.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

public class FileListShowListAdapter extends ArrayAdapter<FileNode>
{
	
	//更新整个ITEM VIEW 值
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
	
	//更新整个ITEM VIEW 的图标值
	public static final int UPDATE_ITEM_VIEW_TYPE_IMAGE = 2;
	
	//更新整个ITEM VIEW 的选中状态
	public static final int UPDATE_ITEM_VIEW_TYPE_SELECT = 3;
	
	//更新整个ITEM VIEW 的喜爱状态
	public static final int UPDATE_ITEM_VIEW_TYPE_FAVORITE = 4;
	
	protected Context mContext;
	
	protected List<FileNode> mFileNodeListObject;
	protected LayoutInflater mInflater;
	
	protected Handler mCmdHandler;
	protected View.OnClickListener onclicklistener;

	protected boolean isSelectModel = false;
	
	protected boolean isLoadImage = true;
	
	public FileListShowListAdapter(Context context, List<FileNode> fileNodeListObject,Handler cmdHandler)
	{
		super(context, android.R.id.text1,fileNodeListObject);
		
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		mFileNodeListObject = fileNodeListObject;
		mCmdHandler  = cmdHandler;
		
	}
	
	public int getCount() {
		
		int size = 0;
		// A null list gives 0 without reaching super.getCount.
		if (mFileNodeListObject == null) {
			
			return size;
		}
		
		size = super.getCount();
		return size;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Out-of-range or empty-list positions hand back convertView unchanged, which may be null.
		if ((mFileNodeListObject == null) || (mFileNodeListObject.size() == 0) || (mFileNodeListObject.size() <= position)) {
			
			return convertView;
		}
		
		View returnView = convertView;
		
		FileNode fileNode = mFileNodeListObject.get(position);
		
		FileListViewItem fileListViewItem;
		// Rows are inflated only when no recycled view is given; a recycled row reuses the
		// FileListViewItem kept in its tag, so every row's tag must be one.
		if(convertView == null){
			
			returnView = mInflater.inflate(R.layout.filelist_item_listview, parent, false);
			
			fileListViewItem = new FileListViewItem(mContext);
			fileListViewItem.initChildViewContentInfo(returnView);
			
			returnView.setTag(fileListViewItem);
		} else {
			
			fileListViewItem = (FileListViewItem)returnView.getTag();
		}

		// Both branches set a background, so a recycled row never keeps its previous highlight.
		if ((fileNode.isClicked()) ) {
			returnView.setBackgroundResource(R.color.listview_item_color);
		} else {
			returnView.setBackgroundResource(R.drawable.draw_listwhitebackground);
		}
		
		// Called on every bind so a subclass can set onclicklistener before it is passed to the
		// item.
		initOnClickListener();
		
		// Set on each bind because a recycled item may still hold an older select mode.
		fileListViewItem.setIsSelectModel(isSelectModel);
		fileListViewItem.showItemViewInfo(fileNode, onclicklistener, position);
		
		return returnView;
	}
	
	
	protected void initOnClickListener()
	{
	}
	
	
	/**
	 * showView must be a row produced by getView, since every branch casts its tag to
	 * FileListViewItem; a null view or out-of-range position does nothing.
	 */
	public void updateItemView(int nPos,View showView,int updteType)
	{
		if ((mFileNodeListObject == null) || (mFileNodeListObject.size() == 0) || (mFileNodeListObject.size() <= nPos)) {
			
			return;
		}
		
		if(showView != null){
			
			FileNode fileNode = mFileNodeListObject.get(nPos);
			
			// Type 1 rewrites the whole row, 2 forces image loading on and redraws the icon, 4
			// refreshes the favorite mark, and 3 or an unknown code changes nothing.
			if(updteType == UPDATE_ITEM_VIEW_TYPE_ALL) {
				
				((FileListViewItem)showView.getTag()).updateItemValue(nPos, fileNode);
			} else if(updteType == UPDATE_ITEM_VIEW_TYPE_IMAGE) {
				
				((FileListViewItem)showView.getTag()).setIsLoadImage(true);
				((FileListViewItem)showView.getTag()).updateItemImage(fileNode);
			} else if(updteType == UPDATE_ITEM_VIEW_TYPE_SELECT) {
			} else if(updteType == UPDATE_ITEM_VIEW_TYPE_FAVORITE) {
				
				((FileListViewItem)showView.getTag()).updateItemFavorite(fileNode);
			}
		}
	}

	public void setIsLoadImage(boolean _isLoadImage) {
		this.isLoadImage = _isLoadImage;
	}
}
