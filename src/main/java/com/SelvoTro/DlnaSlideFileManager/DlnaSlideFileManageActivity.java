/*
 * Sets up a DLNA tab-bar screen for one media kind, read as an int from the "DlnaFileTypeKey"
 * intent extra into mDlnaType. onCreate first stores that kind and picks a placeholder thumbnail
 * for it. It then builds image-loading options, places them on the WDApplication instance, and
 * only after that calls initChildViewContentInfo, so mDlnaType and the options are already set by
 * then. The local and device document views, and the navigation title, both depend on the same
 * kind value.
 */
package com.SelvoTro.DlnaSlideFileManager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.SelvoTro.DlnaSlideBaseframe.DlnaSlideTabBarActivity;
import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateBarXMLView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlideFileManager.ShowFileListView.DlnaSlideDocumentFileListShowView;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

public class DlnaSlideFileManageActivity extends DlnaSlideTabBarActivity{
	/**
	 * Placeholder shown while loading, on failure and for an empty URI. It stays null for kind 4
	 * (document) and for any unknown kind.
	 */
	protected Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_filelist_tabbar);
		// Must run before initChildViewContentInfo, because it is the step that reads mDlnaType
		// from the intent.
		preLoadDisplayDefaultImage();
		initChildViewContentInfo();

    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initRightShowViewContentInfo() {
		// Both views get this activity and mDlnaType and differ only in DlnaFileType, Local versus
		// Device.
		mLocalShowView = new DlnaSlideDocumentFileListShowView(this, mDlnaType, SlideFileListShowContentView.DlnaFileType.Local);
		mDeviceShowView = new DlnaSlideDocumentFileListShowView(this, mDlnaType, SlideFileListShowContentView.DlnaFileType.Device);
	}

	@Override
	protected void setNavTitle(DlnaNavigateBarXMLView dlnaNaviBarView) {
		// Kinds 4, 2 and 1 choose the document, video and music labels; any other value leaves the
		// title untouched.
		if (mDlnaType == 4) {
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Document, this));
		}else if(mDlnaType == 2){
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Vedio, this));
		}else if(mDlnaType == 1){
			dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Music, this));
		}
	}
	
	@Override
	protected void onDestroy() {
		drawable = null;
		super.onDestroy();
	}
	
	private void preLoadDisplayDefaultImage() {
		// If the intent carries no extras, getExtras() returns null and this line throws.
		mDlnaType = this.getIntent().getExtras().getInt("DlnaFileTypeKey");
		
		if(mDlnaType == 4) {
			LogWD.writeMsg(this, 8192, ("Enter DLNA document into the interface"));
		} else if(mDlnaType == 2) {
			drawable = getResources().getDrawable(R.drawable.ic_explorerview_moviethumb);
			LogWD.writeMsg(this, 8192, ("Enter the DLNA video interface"));
		} else if(mDlnaType == 1) {
			drawable = getResources().getDrawable(R.drawable.ic_explorerview_musichumb);
			LogWD.writeMsg(this, 8192, ("Enter the DLNA music interface"));

		}

			// Built for every kind: cached in memory and on disk, decoded as RGB_565 at exact
			// scale, and stored on the application singleton rather than on the activity.
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.considerExifParams(false);
			builder.bitmapConfig(Bitmap.Config.RGB_565);
			builder.imageScaleType(ImageScaleType.EXACTLY);
			builder.showImageOnFail(drawable);
			builder.showImageOnLoading(drawable);
			builder.showImageForEmptyUri(drawable);

			DisplayImageOptions options = builder.build();
			WDApplication.getInstance().setOptions(options);
	}
}
