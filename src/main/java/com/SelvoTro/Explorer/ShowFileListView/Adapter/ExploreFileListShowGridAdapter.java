/*
 * Binds each FileNode in the shared list to a recycled grid cell and reports taps to a command
 * Handler. getView inflates the grid layout only for new views, keeps an ExploreGridListViewItem
 * holder in the view's tag, then passes the image-loading flag and a click listener to the holder
 * before rendering. updateItemView and updateSelect read that same tag to refresh a visible cell,
 * so they expect views produced by getView.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ExploreFileListShowGridAdapter extends FileListShowGridAdapter
{
	
	public ExploreFileListShowGridAdapter(Context context, List<FileNode> fileObject, Handler cmdhandler)
	{
		super(context, fileObject, cmdhandler);
	}
	
	//-------------------------------------View项加载和显示

	/**
	 * 获取每项显示View的内容实例
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A null or empty list, or a position at or past the end, skips binding and returns
		// convertView unchanged, which may be null.
		if (null != mFileNodeListObject)
		{
			int Size = mFileNodeListObject.size();
			if (Size != 0 && Size > position)
			{
				FileNode fileNode = mFileNodeListObject.get(position);
				ExploreGridListViewItem fileGridViewItem = null;

				// A new view gets its holder bound to its children once; a reused view's holder
				// comes back from its tag.
				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent, false);
					fileGridViewItem = new ExploreGridListViewItem();
					fileGridViewItem.setContext(mContext);
					fileGridViewItem.initChildViewContentInfo(convertView);
					convertView.setTag(fileGridViewItem);
				}
				else
				{
					fileGridViewItem = (ExploreGridListViewItem) convertView.getTag();
				}
				
				fileGridViewItem.setIsLoadImage(isLoadImage);
				
				// The listener reads the position from the tapped view's tag instead of capturing
				// this position, so one instance serves every cell.
				initOnClickListener();
				
				fileGridViewItem.showItemViewInfo(fileNode, onclicklistener, position);
			}

		}
		return convertView;
	}
	
	/**
	 * 初始化控件的点击响应函数
	 */
	@Override
	protected void initOnClickListener()
	{
		onclicklistener = new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				Message msg = mCmdHandler.obtainMessage();
				// arg1 carries the tag position and obj the node found at that index when the tap
				// happens, not when the cell was bound.
				msg.arg1 = (Integer) v.getTag();
				msg.obj = mFileNodeListObject.get(((Integer) v.getTag()));
				msg.what = FileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
				mCmdHandler.sendMessage(msg);
			}
		};
	}

	@Override
	public void updateItemView(int nPos, View showView, int updateType)
	{
		if (null != mFileNodeListObject)
		{
			int Size = mFileNodeListObject.size();
			if (Size != 0 && Size > nPos && null != showView)
			{
				FileNode fileNode = mFileNodeListObject.get(nPos);
				ExploreGridListViewItem fileGridViewItem = (ExploreGridListViewItem) showView.getTag();
				if (null != fileGridViewItem)
				{
					// Type 1 rebinds the item's values; type 2 forces image loading on and reloads
					// only the thumbnail, even when the adapter's isLoadImage is off; any other
					// value does nothing.
					if(updateType == 1)
						fileGridViewItem.updateItemValue(nPos, fileNode);
	    			else if(updateType == 2)
	    			{
	    				fileGridViewItem.setIsLoadImage(true);
	    				fileGridViewItem.updateItemImage(fileNode);
	    			}
					
				}
			}
		}
	}

	public void updateSelect(int nPos, View showView, boolean ispress)
	{
		if (null != mFileNodeListObject)
		{
			int Size = mFileNodeListObject.size();
			if (Size != 0 && Size > nPos && null != showView)
			{
				GridListViewItem fileGridViewItem = (GridListViewItem) showView.getTag();
				fileGridViewItem.updateSelect(nPos, ispress);
			}
		}	
	}
}
