/*
 * Holder for one row of a file list. initChildViewContentInfo must run first to read the device
 * address and find the views. After that, showItemViewInfo or updateItemValue fill the row from a
 * FileNode in this order: text, size, picture, select box. Each step checks its view for null, so
 * a subclass layout that lacks a view just skips that step. The owner sets isSelectModel and
 * isLoadImage, which decide whether the select box shows and whether cached thumbnails replace the
 * type icon.
 */
package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Holder of one row of a file list (layout filelist_item_listview and the rows of the explorer
 * and DLNA lists): icon or thumbnail, select box, name, size and time. Subclasses find their own
 * views in iniChildValue and override the steps they show differently.
 */
public class FileListViewItem
{
	protected Context mContext;
	protected View mParentView;

	protected ImageView mThumbImage;
	protected ImageView mIsCheckBox;
	protected TextView mNameText;
	protected TextView mSizeText;
	protected TextView mTimeText;

	/** Address of the registered device, for the thumbnail URLs of device files. */
	protected String mDeviceIp = "";
	/**
	 * Both address fields keep their defaults when the device info cannot be read.
	 */
	protected int mDevicePort = 0;

	/**
	 * When true, setExpandImage makes the select box visible; otherwise it is GONE.
	 */
	protected boolean isSelectModel = false;
	/**
	 * When false, rows keep the type icon even if a cached thumbnail exists.
	 */
	protected boolean isLoadImage = true;

	public FileListViewItem(Context context)
	{
		mContext = context;
	}

	public void initChildViewContentInfo(View parentView)
	{
		mParentView = parentView;
		// Runs before iniChildValue, so both address fields are set by the time a subclass looks
		// up its views.
		initDeviceAddress();
		iniChildValue(parentView);
	}

	protected void initDeviceAddress()
	{
		try
		{
			// Any exception in this getter chain, such as a missing user or device info, is caught
			// and leaves the defaults.
			mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
			mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		}
		catch (Exception e)
		{
			// no device registered: only local files are listed
		}
	}

	/**
	 * Subclasses override this to find the views of their own layouts; ids missing from a layout
	 * leave the field null.
	 */
	protected void iniChildValue(View parentView)
	{
		mThumbImage = (ImageView) parentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) parentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) parentView.findViewById(R.id.item_name);
		mSizeText = (TextView) parentView.findViewById(R.id.item_size);
		mTimeText = (TextView) parentView.findViewById(R.id.item_time);
	}

	/**
	 * Full bind for a row shown at a new position; updateItemValue runs the same steps without
	 * rebinding the click.
	 */
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position)
	{
		bindClick(onclick, position);
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	protected void bindClick(View.OnClickListener onclick, int position)
	{
		if (mIsCheckBox != null)
		{
			// The position is stored as the box's tag so that one shared listener can tell which
			// row was tapped.
			mIsCheckBox.setTag(position);
			mIsCheckBox.setOnClickListener(onclick);
		}
	}

	public void updateItemValue(int itemIndex, FileNode fileNode)
	{
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}

	public void setTextValue(FileNode fileNode)
	{
		if (mNameText != null)
		{
			// File names go through UtilTools.getUTF8CodeInfoFromURL before they are shown.
			mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		}
		if (mTimeText != null && fileNode.getFileCreateTime() != null)
		{
			// Every 'T' becomes a space, so an ISO-style date-time separator shows as a blank. A
			// null time leaves the old text.
			mTimeText.setText(fileNode.getFileCreateTime().replace("T", " "));
		}
	}

	public void setFileSize(FileNode fileNode)
	{
		if (mSizeText == null)
		{
			return;
		}
		// Type mark 1 hides the size with INVISIBLE rather than GONE, so the row keeps its layout.
		if (fileNode.getFileTypeMarked() == 1)
		{
			mSizeText.setVisibility(View.INVISIBLE);
		}
		else
		{
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		}
	}

	protected void setExpandImage(FileNode fileNode)
	{
		if (mIsCheckBox == null)
		{
			return;
		}
		// The box shows only in select mode, but its picture always follows the node's selected
		// flag.
		mIsCheckBox.setVisibility(isSelectModel ? View.VISIBLE : View.GONE);
		mIsCheckBox.setImageResource(fileNode.isFileIsSelected() ? R.drawable.ic_explorerview_selectbtn_selected : R.drawable.ic_explorerview_selectbtn_normal);
	}

	/** The type icon, then the cached thumbnail where the type has one. */
	public void updateItemImage(FileNode fileNode)
	{
		loadThumb(fileNode);
	}

	public void updateSingleItemImage(FileNode fileNode)
	{
		loadThumb(fileNode);
	}

	protected void loadThumb(FileNode fileNode)
	{
		if (mThumbImage == null)
		{
			return;
		}
		// The type icon is set first, so a recycled row never keeps another file's picture when no
		// thumbnail is loaded.
		mThumbImage.setImageResource(AdapterType.getPicID(fileNode.getFileTypeMarked()));
		// The cached bitmap replaces the icon only when loading is on, the type takes thumbnails,
		// and a local thumbnail exists.
		if (isLoadImage && AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked()) && fileNode.isExistFileThumbForLocal())
		{
			mThumbImage.setImageBitmap(fileNode.acceptFileThumbImage());
		}
	}

	public void updateItemFavorite(FileNode fileNode)
	{
		// Redraws just the select box.
		setExpandImage(fileNode);
	}

	public void updateSelect(int itemIndex, boolean isPress)
	{
		if (mParentView != null)
		{
			// Pressed rows get the list highlight colour; other rows get the white background
			// drawable.
			mParentView.setBackgroundResource(isPress ? R.color.listview_item_color : R.drawable.draw_listwhitebackground);
		}
	}

	public void setIsSelectModel(boolean isSelectModel)
	{
		this.isSelectModel = isSelectModel;
	}

	public void setIsLoadImage(boolean isLoadImage)
	{
		this.isLoadImage = isLoadImage;
	}
}
