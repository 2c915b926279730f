/*
 * Fills a grid cell with a file node's name, its type icon or loaded thumbnail, and a check image
 * that shows whether the node is selected. showItemViewInfo binds the click listener, sets the
 * name, loads the image and then draws the check state, in that order; later refreshes come
 * through updateItemValue or updateSingleItemImage. Thumbnails are fetched by ImageLoader from the
 * local path or from the device IP and port, with the options stored in WDApplication.
 */
package com.SelvoTro.DlnaSlideFileManager.ShowFileListView.Adapter.Item;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;
import com.valnofen.application.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * <p/>
 * Description: GridView的adapter缺省item
 */
public class DlnaSlideGridListViewItem extends GridListViewItem {
    @Override
    protected void iniChildValue(View mParentView) {
        mThumbImage = (ImageViewLayout) mParentView
                .findViewById(R.id.explore_filelist_grid_thumb);
        mNameText = (TextView) mParentView
                .findViewById(R.id.explore_filelist_grid_name);
        mExpandImage = (ImageView) mParentView
                .findViewById(R.id.explore_filelist_grid_expand);
        // The two string literals differ, so this test is always true and the check image is
        // hidden in every cell.
        if (!"AIGO".equals("EMTEC")) {
            mExpandImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showItemViewInfo(FileNode mFileNode, View.OnClickListener onclick,
                                 int nItemPos) {
        bindClick(onclick, nItemPos);
        setTextValue(mFileNode);
        updateItemImage(mFileNode);
        setExpandImage(mFileNode);
    }

    @Override
    protected void bindClick(View.OnClickListener oclickListener, int nItemPos) {
        // The item position is stored as the view's tag so that one listener shared by all cells
        // can tell which item was clicked.
        mExpandImage.setTag(nItemPos);
        mExpandImage.setOnClickListener(oclickListener);
    }

    @Override
    protected void setTextValue(FileNode mFileNode) {
        // The name goes through UtilTools.getUTF8CodeInfoFromURL, the same conversion used for
        // local thumbnail paths.
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(mFileNode
                .getFileName()));

    }

    @Override
    public void updateItemValue(int frameNo, FileNode mFileNode) {
        // frameNo is not used; a value refresh only reloads the image.
        updateItemImage(mFileNode);
    }

    @Override
    public void updateItemImage(FileNode fileNode) {
        int nPicID = AdapterType.getPicID(fileNode.getFileTypeMarked());
        // The type icon is set first so that a recycled cell drops the previous node's picture;
        // for types without thumbnails it remains the final image.
        mThumbImage.setImageResource(nPicID);
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            String showUrl = null;
            if (fileNode.isFileIsLocal()) {
                showUrl = UtilTools.getUTF8CodeInfoFromURL(fileNode
                        .getFileDevPath());
            } else {
                showUrl = fileNode.acceptFileThumbDeviceSavePathWithIP(
                        mDeviceIp, mDevicePort);
            }
            ImageLoader.getInstance().displayImage(showUrl, mThumbImage,
                    WDApplication.getInstance().getOptions());
            // The check image is redrawn here only for thumbnail types; showItemViewInfo redraws
            // it for every node afterwards anyway.
            setExpandImage(fileNode);
        }
    }

    @Override
    protected void setExpandImage(FileNode mFileNode) {
        if (mFileNode.isFileIsSelected()) {
            mExpandImage
                    .setImageResource(R.drawable.ic_explorerview_checkboxbtn_checked);
            // The tint is applied only to the checked state; the else branch clears it so that a
            // recycled or deselected cell does not keep it.
            mExpandImage.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
        } else {
            mExpandImage
                    .setImageResource(R.drawable.ic_explorerview_checkboxbtn_normal);
            mExpandImage.clearColorFilter();
        }
    }

    @Override
    public void updateSingleItemImage(FileNode fileNode) {
        if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
            String showUrl = null;
            if (fileNode.isFileIsLocal()) {
                showUrl = UtilTools.getUTF8CodeInfoFromURL(fileNode
                        .getFileDevPath());
            } else {
                showUrl = fileNode.acceptFileThumbDeviceSavePathWithIP(
                        mDeviceIp, mDevicePort);
            }
            ImageLoader.getInstance().displayImage(showUrl, mThumbImage,
                    WDApplication.getInstance().getOptions());
        }
    }
}
