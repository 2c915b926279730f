/*
 * Shows a picture thumbnail in a DLNA file list row. Both public update methods go through
 * loadThumb, which turns the FileNode into a URL and passes it to the Universal Image Loader
 * singleton with the shared display options.
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item;

import android.content.Context;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class DlnaPictureFileListViewItem extends DlnaFileListViewItem {

	public DlnaPictureFileListViewItem(Context context) {
		super(context);
	}

	public void updateItemImage(FileNode fileNode){		
		loadThumb(fileNode);
	}
	public void updateSingleItemImage(FileNode fileNode){	
		loadThumb(fileNode);
	}	
		@Override
		protected void loadThumb(FileNode fileNode) {
			String thumUrl = "";
			if (fileNode.isFileIsLocal()) {				
				thumUrl = fileNode.getFileDevPath();	
				thumUrl  = UtilTools.getUTF8CodeInfoFromURL(thumUrl);				
				thumUrl = "file://"+thumUrl;
			}
			else {
				thumUrl = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp,mDevicePort);
			}
			//显示图片的配置
			DisplayImageOptions options = WDApplication.getInstance().getOptions();	
			ImageLoader.getInstance().displayImage(thumUrl,mThumbImage, options);
		}

}
