/*
 * Shows only real folders from a shared file node list, with the parent explorer adapter's
 * selection mode turned off. getCount rebuilds a filtered list of the nodes that are folders and
 * not virtual cloud entries. getView indexes that filtered list, so list positions refer to
 * folders only, while row binding and click handling come from the parent adapter.
 */
package com.SelvoTro.SelectPath.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.List;

public class FolderFileListAdapter extends ExploreFileListShowListAdapter {
    /**
     * Rebuilt on every getCount call. getView indexes it, so a position is only valid after
     * getCount has run for the same data.
     */
    private List<FileNode> folder = new ArrayList<>();

    public FolderFileListAdapter(Context context, List<FileNode> objects, Handler handler) {
        super(context, objects, handler);
        // Binds rows as plain items instead of in the parent's selection mode.
        isSelectModel = false;
    }

    @Override
    public int getCount() {
        if(folder != null){
            folder.clear();
        }else{
            folder = new ArrayList<>();
        }
        for(int i = 0; i < mFileNodeListObject.size();i++){
            FileNode fileNode = mFileNodeListObject.get(i);
            if (fileNode.isFileFolder() && !fileNode.isFileVirtualCloud()) {
                folder.add(fileNode);
            }
        }
        return ((folder != null) ? folder.size() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (folder != null) {
            int nSize = folder.size();
            // A position past the filtered size falls through and returns convertView as it was
            // passed in.
            if (nSize != 0 && nSize > position) {
                FileNode fileNode = folder.get(position);
                FolderFileListViewItem fileListViewItem = null;

                // A recycled row already carries its holder in its tag, so inflation and child
                // lookup happen only for new rows.
                if (convertView == null) {
                    // 填充layout_id对应的布局文件
                    convertView = mInflater.inflate(R.layout.explore_filelist_item_listview, parent, false);
                    fileListViewItem = new FolderFileListViewItem(mContext);
                    fileListViewItem.initChildViewContentInfo(convertView);
                    convertView.setTag(fileListViewItem);
                } else {
                    fileListViewItem = (FolderFileListViewItem) convertView.getTag();
                }
                // Rows opened by a click are drawn highlighted. Every other row gets the plain
                // background again, which a recycled row needs.
                if (fileNode.isClicked()) {
                    convertView.setBackgroundResource(R.color.listview_item_color);
                } else {
                    convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
                }
                initOnClickListener();
                fileListViewItem.setIsSelectModel(false);
                if (fileNode.isFileFolder() && !fileNode.isFileVirtualCloud()) {
                    convertView.setVisibility(View.VISIBLE);
                    fileListViewItem.showItemViewInfo(fileNode, onclicklistener, position);
                } else {
                    convertView.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
