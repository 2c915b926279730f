/*
 * Backs a sticky-header grid of files. Cells and headers are both read from one flat SortFile
 * list, and a map from each header tag to that group's files drives the header select-all icon.
 * Tapping a cell posts a file-select message to mHandler with its position and FileNode. Tapping a
 * header icon flips the selection of every file in that group, posts PIC_ITEM_CLICK to the same
 * handler and redraws. Selection icons appear only while FileListNavigateBarXMLView.getSelected()
 * is true.
 */
package com.SelvoTro.sortFile;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.ExploreGridListViewItem;
import com.SelvoTro.basicframe.filelist.FileListShowContentView;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class PicGroupHeadShowAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private LayoutInflater mInflater;

    private final Context mContext;
    /**
     * Flat list indexed by grid position. Consecutive entries of one group should share a head id
     * and a tag.
     */
    private List<SortFile> sortFileList;
    private GridView mGridView;

    private Handler mCmdHandler;
    private Handler mHandler;
    /**
     * Keyed by the tag text shown in a header. Every tag found in sortFileList must be a key here,
     * because getHeaderView iterates the looked-up list in selection mode.
     */
    private LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap;
    /**
     * Copied into each cell on every bind, so a change takes effect the next time cells are bound.
     */
    private boolean isLoadImage;
    protected View.OnClickListener onclicklistener;


    public PicGroupHeadShowAdapter(Context context, List<SortFile> sortFileList, GridView mGridView, Handler mHandler, Handler mCmdHandler, LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap) {
        this.sortFileList = sortFileList;
        mContext = context;
        this.mHandler = mHandler;
        this.mCmdHandler = mCmdHandler;
        mInflater = LayoutInflater.from(context);
        this.mGridView = mGridView;
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }


    @Override
    public int getCount() {
        return sortFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortFileList.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across a reorder of sortFileList.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles convertView through its tagged ExploreGridListViewItem. Both inflation and
     * findViewById lookups happen only for new views.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileNode fileNode = sortFileList.get(position).getFileNode();
        ExploreGridListViewItem fileGridViewItem;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.explore_filelist_item_gridview, parent, false);
            fileGridViewItem = new ExploreGridListViewItem();
            fileGridViewItem.setContext(mContext);
            fileGridViewItem.initChildViewContentInfo(convertView);
            convertView.setTag(fileGridViewItem);

        } else {
            fileGridViewItem = (ExploreGridListViewItem) convertView.getTag();
        }
        // Set on every bind, not just at creation, so a recycled cell does not keep an older flag.
        fileGridViewItem.setIsLoadImage(isLoadImage);
        // A new listener is built per bind. It reads the view tag at click time, so it does not
        // depend on the position passed here.
        initOnClickListener();
        fileGridViewItem.showItemViewInfo(fileNode, onclicklistener, position);
        return convertView;
    }

    protected void initOnClickListener() {
        onclicklistener = new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                // The cast assumes the clicked view's tag holds the Integer grid position. That
                // same index selects the FileNode from sortFileList.
                msg.arg1 = (Integer) v.getTag();
                msg.obj = sortFileList.get((Integer) v.getTag()).getFileNode();
                // thumbnail clicked event
                msg.what = FileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
                mHandler.sendMessage(msg);
            }
        };
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder mHeaderHolder;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_header);
            mHeaderHolder.mImageView = (ImageView) convertView.findViewById(R.id.group_all_select);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }
        // The header shows the tag of the item at this position. The library asks for a header per
        // group, keyed by getHeaderId.
        final String timtTag = sortFileList.get(position).getTimtTag();
        mHeaderHolder.mTextView.setText(timtTag);
        final LinkedList<SortFile> sortFiles = stringLinkedListLinkedHashMap.get(timtTag);
        // Starts true and turns false at the first unselected file. For example, a group of three
        // with two selected yields false, shows the normal icon, and a tap then selects all three.
        // Outside selection mode it stays true, but the click has no effect there.
        boolean groupIsSelect = true;
        if (FileListNavigateBarXMLView.getSelected()) {
            for (SortFile sortFile : sortFiles) {
                FileNode fileNode = sortFile.getFileNode();
                if (!fileNode.isFileIsSelected()) {
                    groupIsSelect = false;
                    break;
                }
            }
            if (groupIsSelect) {
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            } else {
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }
            mHeaderHolder.mImageView.setVisibility(View.VISIBLE);
        } else {
            mHeaderHolder.mImageView.setVisibility(View.GONE);
        }


        // Captures the state computed at bind time. The click acts on what the icon showed, not on
        // a fresh scan.
        final boolean tempIsSelect = groupIsSelect;
        mHeaderHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupSelectAll(sortFiles,tempIsSelect);
            }
        });
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return sortFileList.get(position).getHeadId();
    }

    /**
     * With the group fully selected, it clears selection and the clicked flag on every file.
     * Otherwise it sets both on every file. Nothing happens outside selection mode.
     */
    private void groupSelectAll( LinkedList<SortFile> sortFiles ,boolean tempIsSelect) {
        if (FileListNavigateBarXMLView.getSelected()) {
            for (SortFile sortFile : sortFiles) {
                FileNode fileNode = sortFile.getFileNode();
                if(tempIsSelect){
                    fileNode.setFileIsSelected(false);
                    fileNode.setClicked(false);
                }else{
                    fileNode.setFileIsSelected(true);
                    fileNode.setClicked(true);
                }
            }
            Message tabBarMsg = Message.obtain();
            // group select-all state changed
            tabBarMsg.what = FileListShowContentView.PIC_ITEM_CLICK;
            mHandler.sendMessage(tabBarMsg);
            // Redraws cells and headers, so the header icon is recomputed from the new file
            // states.
            notifyDataSetChanged();
        }
    }

    public void setmCmdHandler(Handler mCmdHandler) {
        this.mCmdHandler = mCmdHandler;
    }

    public class HeaderViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
    }

    public class ViewHolder {
        public ImageView mImageView;
    }

    /**
     * Setters only swap references and do not notify the grid. The list and the map should be
     * replaced together.
     */
    public void setSortFileList(List<SortFile> sortFileList) {
        this.sortFileList = sortFileList;
    }

    public List<SortFile> getSortFileList() {
        return sortFileList;
    }

    public void setStringLinkedListLinkedHashMap(LinkedHashMap<String, LinkedList<SortFile>> stringLinkedListLinkedHashMap) {
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }

    public void setIsLoadImage(boolean isLoadImage) {
        this.isLoadImage = isLoadImage;
    }
}
