/*
 * Binds a file node to a grid cell that shows only a name and a thumbnail, with the name passed
 * through UtilTools.getUTF8CodeInfoFromURL before display. Unlike the list row, showItemViewInfo
 * ignores the listener and position and binds no clicks. A full show and a refresh therefore do
 * the same two steps.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.view.View;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class DlnaGridListViewItem extends GridListViewItem {

    @Override
    protected void iniChildValue(View mParentView) {
        mThumbImage = (ImageViewLayout) mParentView.findViewById(R.id.explore_filelist_grid_thumb);
        mNameText = (TextView) mParentView.findViewById(R.id.explore_filelist_grid_name);
    }

    @Override
    public void showItemViewInfo(FileNode fileNode,
                                 View.OnClickListener onclick, int position) {
        setTextValue(fileNode);
        updateItemImage(fileNode);
    }

    @Override
    public void updateItemValue(int itemIndex, FileNode mfileNode) {
        setTextValue(mfileNode);
        updateItemImage(mfileNode);
    }

    @Override
    protected void setTextValue(FileNode fileNode) {
        mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
    }

}
