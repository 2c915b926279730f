package com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class DlnaPictureGridListViewItem extends GridListViewItem {

	@Override
	protected void iniChildValue(View mParentView) {
		mThumbImage = (ImageViewLayout) mParentView.findViewById(R.id.explore_filelist_grid_thumb);			
		mExpandImage = (ImageView) mParentView.findViewById(R.id.explore_filelist_grid_expand);
		//非EMTEC版本隐藏选择框
		if (!"AIGO".equals("EMTEC")) {
			mExpandImage.setVisibility(View.GONE);
		}
	}
	@Override
	public void showItemViewInfo(FileNode fileNode,
			View.OnClickListener onclick, int position) {
		bindClick(onclick, position);
		updateItemImage(fileNode);	
		setExpandImage(fileNode);
	}
	@Override
	protected void bindClick(View.OnClickListener onclick, int position) {
		// The tag is rewritten on every bind, so it matches the position passed in most recently.
		mExpandImage.setTag(position);
		mExpandImage.setOnClickListener(onclick);
	}
	@Override
	public void updateItemValue(int itemIndex,FileNode mfileNode) {		
		updateItemImage(mfileNode);	
		setExpandImage(mfileNode);
	}
	@Override
	protected void setExpandImage(FileNode fileNode) {
		// Selected nodes get the checked drawable tinted with MULTIPLY. The else branch clears the
		// filter; without that, the tint would stay on the unchecked drawable.
		if (fileNode.isFileIsSelected()) {
			mExpandImage.setImageResource(R.drawable.ic_explorerview_checkboxbtn_checked);
			mExpandImage.setColorFilter(0xFF1D7FC9,PorterDuff.Mode.MULTIPLY);
		} else {
			mExpandImage.setImageResource(R.drawable.ic_explorerview_checkboxbtn_normal);	
			mExpandImage.clearColorFilter();
		}	
	}
	public void updateItemImage(FileNode fileNode){	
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
		setExpandImage(fileNode);
	}
	
	/**
	 * Loads only the thumbnail and leaves the checkbox untouched, unlike updateItemImage.
	 */
	public void updateSingleItemImage(FileNode fileNode){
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
