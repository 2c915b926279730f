/*
 * Hosts the picture file browser. onCreate reads the file type from the launching intent, builds
 * shared ImageLoader display options with a placeholder image, and only then builds the child
 * views. A local view and a device view are both created with that type, and the navigation title
 * is set only when the type equals 3.
 */
package com.SelvoTro.DlnaSlidePicture;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.SelvoTro.DlnaSlideBaseframe.DlnaSlideTabBarActivity;
import com.SelvoTro.DlnaSlideBaseframe.Navigate.DlnaNavigateBarXMLView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.DlnaSlidePictureFileListShowView;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import valsadex.BasicHandleRelated.application.WDApplication;

public class DlnaSlidePictureFileManageActivity extends DlnaSlideTabBarActivity {
    protected Drawable drawable = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_filelist_tabbar);
        // This must run before initChildViewContentInfo because it sets mDlnaType and the display
        // options that list items use when loading thumbnails.
        preLoadDisplayDefaultImage();
        initChildViewContentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initRightShowViewContentInfo() {
        // Both views get the same mDlnaType and differ only in their file source: one is local,
        // the other device.
        mLocalShowView = new DlnaSlidePictureFileListShowView(this, mDlnaType, SlideFileListShowContentView.DlnaFileType.Local);
        mDeviceShowView = new DlnaSlidePictureFileListShowView(this, mDlnaType, SlideFileListShowContentView.DlnaFileType.Device);
    }

    @Override
    protected void setNavTitle(DlnaNavigateBarXMLView dlnaNaviBarView) {
        if (mDlnaType == 3) {
            dlnaNaviBarView.setDlnaTitleTv(Strings.getString(R.string.Main_Label_Photo, this));
        }
    }

    private void preLoadDisplayDefaultImage() {
        // The intent must carry extras, since getExtras returns null otherwise and this call would
        // throw; a missing key yields 0.
        mDlnaType = this.getIntent().getExtras().getInt("DlnaFileTypeKey");
        if (mDlnaType == 3) {
            // For any other type, drawable stays null, so the options get no loading, failure or
            // empty-address placeholder.
            drawable = this.getResources().getDrawable(
                    R.drawable.ic_explorerview_imagehumb);
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        // Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel),
        // scaled exactly to the target size, and EXIF orientation is ignored.
        options.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(drawable).showImageOnLoading(drawable)
                .showImageForEmptyUri(drawable);
        DisplayImageOptions displayOptions = options.build();
        // The options are stored on the application object, where list items read them back
        // through getOptions.
        WDApplication.getInstance().setOptions(displayOptions);
    }

}
