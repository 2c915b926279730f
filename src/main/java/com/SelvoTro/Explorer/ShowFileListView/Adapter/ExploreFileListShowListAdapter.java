/*
 * Shows FileNodes as list rows and sends taps on a row's check box to a command Handler. getCount
 * removes entries whose converted name matches "System Volume Information", ignoring case, from
 * the shared list itself before returning its size, so getView sees the filtered list. getView
 * recycles rows through an ExploreFileListViewItem holder kept in the view tag, sets the row
 * background from the node's clicked flag, and passes the image and select-mode flags before
 * binding.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

public class ExploreFileListShowListAdapter extends FileListShowListAdapter
{
	public ExploreFileListShowListAdapter(Context context, List<FileNode> fileObject, Handler cmdhandler)
	{		
		super(context, fileObject, cmdhandler);
	}
	
	@Override
	public int getCount()
	{
		//隐藏文件夹“System Volume Information”不显示
		String nameInfo = null;
		if (mFileNodeListObject != null)
		{
			for(int i = 0; i < mFileNodeListObject.size(); i++)
			{
				try
				{
					// If the name conversion throws, the entry is kept and the loop moves on.
					nameInfo = UtilTools.getUTF8CodeInfoFromURL(mFileNodeListObject.get(i).getFileName());
				}
				catch(Exception ex)
				{
					continue;
				}
				
				if("system volume information".equalsIgnoreCase(nameInfo))
				{
					// This removes from the list object itself, so any other code holding the same
					// reference also loses the entry.
					mFileNodeListObject.remove(mFileNodeListObject.get(i));
				}
			}
		}
		
		// A null list counts as zero rows.
		return mFileNodeListObject != null ? mFileNodeListObject.size() : 0;
	}
	
	//-------------------------------------View项加载和显示

	
	/**
	 * 获取每项显示View的内容实例
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (null != mFileNodeListObject)
		{
			int Size = mFileNodeListObject.size();
			if (Size != 0 && Size > position)
			{
				FileNode fileNode = mFileNodeListObject.get(position);
				ExploreFileListViewItem fileListViewItem = null;

				if (convertView == null)
				{
					convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
					fileListViewItem = new ExploreFileListViewItem(mContext);
					fileListViewItem.initChildViewContentInfo(convertView);
					convertView.setTag(fileListViewItem);
				}
				else
				{
					fileListViewItem = (ExploreFileListViewItem) convertView.getTag();
				}
				
				//----2、每项内容显示
				
				fileListViewItem.setIsLoadImage(isLoadImage);

				// 每次先初始化所有内容
				if (fileNode.isClicked())// clicked
				{
					// Both branches set a background, so a recycled row never keeps the previous
					// row's highlight.
					convertView.setBackgroundResource(R.color.listview_item_click_color);
				}
				else
				{
					convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
				}

				initOnClickListener();
				fileListViewItem.setIsSelectModel(isSelectModel);
				
				fileListViewItem.showItemViewInfo(fileNode, onclicklistener, position);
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
				
				// A tag at or beyond the current size sends nothing, so a tap on a row whose
				// position has left the list is ignored.
				if (((Integer) v.getTag()) < mFileNodeListObject.size())
				{
					Message msg = mCmdHandler.obtainMessage();
					msg.arg1 = (Integer) v.getTag();
					msg.obj = mFileNodeListObject.get(((Integer) v.getTag()));
					msg.what = FileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
					mCmdHandler.sendMessage(msg);
				}

			}
		};
	}
	
	public void setDataSourceChange(List<FileNode> mBaiduFileNodeArray)
	{
		// Only the reference changes; getCount filters the new list the next time it is called.
		mFileNodeListObject = mBaiduFileNodeArray;
	}
}
