/*
 * Row view for the folder picker that fills in name and size text, hides the selection checkbox
 * and colours the size and time text with one fixed resource colour.
 */
package com.SelvoTro.SelectPath.Adapter;

import android.content.Context;
import android.view.View;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreFileListViewItem;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

public class FolderFileListViewItem extends ExploreFileListViewItem {
    public FolderFileListViewItem(Context context) {
        super(context);
    }

    @Override
    public void updateItemValue(int itemIndex, FileNode mfileNode) {
        setTextValue(mfileNode);
        setFileSize(mfileNode);
        mIsCheckBox.setVisibility(View.GONE);
        mSizeText.setTextColor(mContext.getResources().getColor(R.color.multiUser_bigTextColor));
        mTimeText.setTextColor(mContext.getResources().getColor(R.color.multiUser_bigTextColor));

    }

}
