/*
 * Shows a file node's picture in a list row: the type icon from AdapterType is set first, then,
 * for types that need a thumbnail, ImageLoader loads one from the local path or from the remote
 * device, using the display options held by WDApplication.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * Both the full image refresh and the single-item image refresh call loadThumb, so they behave the
 * same in this row.
 */
public class DlnaSlideFileListViewItem extends DlnaFileListViewItem {

	public DlnaSlideFileListViewItem(Context mContext) {
		super(mContext);
	}

	@Override
	public void updateItemImage(FileNode mFileNode) {
		loadThumb(mFileNode);
	}

	@Override
	public void updateSingleItemImage(FileNode mFileNode) {
		loadThumb(mFileNode);
	}

	@Override
	protected void loadThumb(FileNode fileNode) {
		int nPicID = AdapterType.getPicID(fileNode.getFileTypeMarked());
		// Setting the icon first stops a recycled row from showing the previous node's picture
		// while the new one loads; for types without thumbnails the icon is the final image.
		mThumbImage.setImageResource(nPicID);
		if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
			String showUrl = null;
			if (fileNode.isFileIsLocal()) {
				showUrl = UtilTools.getUTF8CodeInfoFromURL(fileNode
						.getFileDevPath());
			} else {
				// mDeviceIp and mDevicePort come from the superclass; a remote node builds its
				// thumbnail address from them.
				showUrl = fileNode.acceptFileThumbDeviceSavePathWithIP(
						mDeviceIp, mDevicePort);
			}
			ImageLoader.getInstance().displayImage(showUrl, mThumbImage,
					WDApplication.getInstance().getOptions());
		}
	}

}
