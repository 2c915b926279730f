/*
 * Array adapter over a list of FileNode items for a grid. It keeps the context, an inflater, the
 * list and a command Handler in protected fields for subclasses. getCount guards against a null
 * list. The constants name the kinds of update passed as updteType to updateItemView, and
 * isLoadImage is a flag set from outside.
 */
package com.SelvoTro.basicframe.filelist.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

public class FileListShowGridAdapter extends ArrayAdapter<FileNode>
{
	
	//更新整个ITEM VIEW 值
	public static final int UPDATE_ITEM_VIEW_TYPE_ALL = 1;
	
	//更新整个ITEM VIEW 的图标值
	public static final int UPDATE_ITEM_VIEW_TYPE_IMAGE = 2;
	
	//更新整个ITEM VIEW 的选中状态
	public static final int UPDATE_ITEM_VIEW_TYPE_SELECT = 3;
	
	protected Context mContext;
	
	protected List<FileNode> mFileNodeListObject;
	protected LayoutInflater mInflater;
	
	protected Handler mCmdHandler;
	protected View.OnClickListener onclicklistener;
	
	protected boolean isLoadImage;
	
	public FileListShowGridAdapter(Context context, List<FileNode> fileNodeListObject,Handler cmdHandler)
	{
		super(context, android.R.id.text1,fileNodeListObject);
		
		mContext = context;
		mInflater = LayoutInflater.from(context);
		
		mFileNodeListObject = fileNodeListObject;
		mCmdHandler  = cmdHandler;
	}
	
	/**
	 * Returns 0 when the list given to the constructor is null instead of asking ArrayAdapter;
	 * otherwise the count comes from ArrayAdapter's own list.
	 */
	public int getCount() {
		
		int size = 0;
		if (mFileNodeListObject == null) {
			
			return size;
		}
		
		size = super.getCount();
		return size;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		return convertView;
	}
	
	
	protected void initOnClickListener()
	{
	}
	
	
	public void updateItemView(int nPos,View showView,int updteType)
	{
		
	}

	/**
	 * Stores whether item images should be loaded; subclasses read it through the protected field.
	 */
	public void setIsLoadImage(boolean _isLoadImage) {
		this.isLoadImage = _isLoadImage;
	}
}
