/*
 * Grid counterpart of FileListViewItem with the same call order: initChildViewContentInfo first,
 * then showItemViewInfo or updateItemValue. These set the name, thumbnail and select box, with no
 * size or time. The context comes from setContext or, failing that, from the cell view. Unlike the
 * list holder, this class never changes the select box's visibility. setIsLoadImage alone decides
 * whether cached thumbnails replace the type icon.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Holder of one cell of a file grid (layout explore_filelist_item_gridview): square thumbnail,
 * select box and name. Subclasses find their own views in iniChildValue and override the steps
 * they show differently.
 */
public class GridListViewItem
{
	protected Context mContext;
	protected View mParentView;

	protected ImageViewLayout mThumbImage;
	protected ImageView mExpandImage;
	protected TextView mNameText;

	/** Address of the registered device, for the thumbnail URLs of device files. */
	protected String mDeviceIp = "";
	protected int mDevicePort = 0;

	protected boolean isLoadImage = true;

	/**
	 * Optional; a context set here takes priority over the cell view's own.
	 */
	public void setContext(Context context)
	{
		mContext = context;
	}

	public void initChildViewContentInfo(View parentView)
	{
		mParentView = parentView;
		// Falls back to the cell view's context when setContext was not called first.
		if (mContext == null)
		{
			mContext = parentView.getContext();
		}
		try
		{
			// A failure anywhere in this getter chain is caught and leaves the default address.
			mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
			mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		}
		catch (Exception e)
		{
			// no device registered: only local files are shown
		}
		iniChildValue(parentView);
	}

	protected void iniChildValue(View parentView)
	{
		// The thumbnail view in the layout must be an ImageViewLayout, or the cast throws.
		mThumbImage = (ImageViewLayout) parentView.findViewById(R.id.explore_filelist_grid_thumb);
		mExpandImage = (ImageView) parentView.findViewById(R.id.explore_filelist_grid_expand);
		mNameText = (TextView) parentView.findViewById(R.id.explore_filelist_grid_name);
	}

	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position)
	{
		bindClick(onclick, position);
		setTextValue(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	/**
	 * The position goes into the box's tag so that a shared listener can find the tapped cell.
	 */
	protected void bindClick(View.OnClickListener onclick, int position)
	{
		if (mExpandImage != null)
		{
			mExpandImage.setTag(position);
			mExpandImage.setOnClickListener(onclick);
		}
	}

	/**
	 * Repeats showItemViewInfo's steps without rebinding the click listener.
	 */
	public void updateItemValue(int itemIndex, FileNode fileNode)
	{
		setTextValue(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	public void updateSelect(int itemIndex, boolean isPress)
	{
		if (mParentView != null)
		{
			// Pressed cells turn gray and other cells white; these are plain colours, unlike the
			// list holder's drawable.
			mParentView.setBackgroundColor(isPress ? Color.GRAY : Color.WHITE);
		}
	}

	protected void setTextValue(FileNode fileNode)
	{
		if (mNameText != null)
		{
			mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		}
	}

	protected void setExpandImage(FileNode fileNode)
	{
		if (mExpandImage != null)
		{
			// Only the picture changes with the selected flag; visibility is left to the layout.
			mExpandImage.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_selectbtn_selected : R.drawable.ic_explorerview_selectbtn_normal);
		}
	}

	/** The type icon, then the cached thumbnail where the type has one. */
	public void updateItemImage(FileNode fileNode)
	{
		if (mThumbImage == null)
		{
			return;
		}
		// The type icon goes in first, so a recycled cell never keeps another file's thumbnail.
		mThumbImage.setImageResource(AdapterType.getPicID(fileNode.getFileTypeMarked()));
		// The cached bitmap is used only when loading is on, the type takes thumbnails, and a
		// local thumbnail exists.
		if (isLoadImage && AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked()) && fileNode.isExistFileThumbForLocal())
		{
			mThumbImage.setImageBitmap(fileNode.acceptFileThumbImage());
		}
	}

	public void updateSingleItemImage(FileNode fileNode)
	{
		// Callers that refresh one cell get the same work as updateItemImage.
		updateItemImage(fileNode);
	}

	public void updateItemFavorite(FileNode fileNode)
	{
		setExpandImage(fileNode);
	}

	public void setIsLoadImage(boolean isLoadImage)
	{
		this.isLoadImage = isLoadImage;
	}
}
