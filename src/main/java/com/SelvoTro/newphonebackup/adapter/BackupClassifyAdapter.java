/*
 * Feeds a sticky-header grid of backup thumbnails, where each cell is one SortFile and cells
 * sharing a head id sit under a header that shows their time tag. The flat item list and the
 * tag-to-group map describe the same files, so positions and groups have to stay in step.
 * Selection lives on each FileNode. Cells draw its selected flag, and headers show whether a whole
 * group is selected. Tapping a header icon flips the whole group, sends message 0 to the handler
 * and rebinds the grid so cells and headers redraw.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class BackupClassifyAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final Context mContext;

    private LayoutInflater mInflater;
    private List<SortFile> sortFileList;
    private Handler mHandler;
    private LinkedHashMap<String,LinkedList<SortFile>> stringLinkedListLinkedHashMap;
    private GridView mGridView;

    public BackupClassifyAdapter(Context context, List<SortFile> list, GridView gridView, Handler handler, LinkedHashMap<String,LinkedList<SortFile>> map){
        // The list handed in is SortFileUtil's shared one, which another tab's grouping may have
        // replaced since: the items are this map's groups, in the same order.
        this.sortFileList = new ArrayList<SortFile>();
        // Flattening the map's values in iteration order keeps each group's cells adjacent. For
        // example, groups A=[a1,a2] and B=[b1] give positions a1, a2, b1.
        for (LinkedList<SortFile> group : map.values()) {
            sortFileList.addAll(group);
        }
        this.mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mGridView = gridView;
        stringLinkedListLinkedHashMap = map;
    }
    @Override
    public int getCount() {
        return sortFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return sortFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Recycled cells reuse the ViewHolder stored as their tag, while new ones inflate the cell
        // layout and attach one, so the view lookups run once per cell view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.backup_clasify_chile_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SortFile sortFile = sortFileList.get(position);
        final FileNode fileNode = sortFile.getFileNode();
        // only file types 6 and 7 show the video badge
        if(fileNode.getFileTypeMarked() != 6 && fileNode.getFileTypeMarked() != 7){
            viewHolder.videoImage.setVisibility(View.GONE);
        }else {
            viewHolder.videoImage.setVisibility(View.VISIBLE);
        }

        setThumb(fileNode, viewHolder.thumbImage);

        // Both branches set the icon explicitly because a recycled cell may still show the
        // previous file's state.
        if(fileNode.isFileIsSelected()){
            viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
        }else {
            viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
        }
        return convertView;
    }

    private void setThumb(FileNode fileNode, ImageView imageView) {
        Glide.with(mContext).load(fileNode.getFilePath()).placeholder(R.drawable.ic_explorerview_imagehumb).error(R.drawable.ic_explorerview_imagehumb).into(imageView);
        System.gc();
        System.gc();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder mHeaderHolder;
        if (convertView == null) {
            mHeaderHolder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.header_item, parent, false);
            mHeaderHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_header);
            mHeaderHolder.mImageView = (ImageView) convertView.findViewById(R.id.group_all_select);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (HeaderViewHolder) convertView.getTag();
        }

        // header text is the group's time tag
        String timtTag = sortFileList.get(position).getTimtTag();
        mHeaderHolder.mTextView.setText(timtTag);

        // A tag with no map entry gives null, and selectAll then leaves the recycled header's icon
        // and click listener as they were.
        LinkedList<SortFile> sortFiles = stringLinkedListLinkedHashMap.get(timtTag);
        selectAll(mHeaderHolder, sortFiles);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Positions returning the same id share one header in the sticky grid.
        return sortFileList.get(position).getHeadId();
    }

    /**
     * 全选/反选操作
     */
    private void selectAll(HeaderViewHolder mHeaderHolder, final LinkedList<SortFile> sortFiles) {
        // groupIsSelect starts true and drops to false at the first unselected file. For example,
        // a group of three with one unselected shows the normal icon, and an empty group counts as
        // fully selected.
        if(sortFiles != null){
            boolean groupIsSelect = true;
            for(SortFile sortFile : sortFiles){
                FileNode fileNode = sortFile.getFileNode();
                if(!fileNode.isFileIsSelected()){
                    groupIsSelect = false;
                    break;
                }
            }
            if(groupIsSelect == true){
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            }else{
                mHeaderHolder.mImageView.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }
            mHeaderHolder.mImageView.setVisibility(View.VISIBLE);
            // The listener keeps the state seen at bind time. Because groupSelectAll rebinds
            // through notifyDataSetChanged, the next tap sees the refreshed state.
            final boolean tempIsSelect = groupIsSelect;
            mHeaderHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    groupSelectAll(sortFiles, tempIsSelect);
                }
            });
        }
    }

    /**
     *
     * @param tempIsSelect ： true代表原来是全部选中， false代表原来没有选中
     */
    private void groupSelectAll(LinkedList<SortFile> sortFiles,boolean tempIsSelect) {

        for(SortFile sortFile : sortFiles){
            FileNode fileNode = sortFile.getFileNode();
            // The flip follows the captured group state, not each file's own flag. A fully
            // selected group is cleared, and any other group, even one with a single unselected
            // file, becomes fully selected.
            if(tempIsSelect){
                fileNode.setFileIsSelected(false);
                fileNode.setClicked(false);

            }else{
                fileNode.setFileIsSelected(true);
                fileNode.setClicked(true);

            }
        }
        // Message 0 tells the handler's owner that the selection changed; notifyDataSetChanged
        // then redraws every cell and header icon.
        mHandler.sendEmptyMessage(0);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView thumbImage;
        ImageView selectImage;
        ImageView videoImage;

        public ViewHolder(View view){
            thumbImage = (ImageView) view.findViewById(R.id.backup_image_thumb);
            selectImage = (ImageView) view.findViewById(R.id.backup_grid_expand);
            videoImage = (ImageView) view.findViewById(R.id.backup_video);
        }
    }
    public class HeaderViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
    }

    /**
     * Replaces the list reference without notifying and without rebuilding it from the map, so the
     * items passed in need to follow the map's group order, and the grid shows them only after
     * notifyDataSetChanged.
     */
    public void setSortFileList(List<SortFile> sortFileList) {
        this.sortFileList = sortFileList;
    }

    public List<SortFile> getSortFileList() {
        return sortFileList;
    }


    /**
     * Swaps the map used for header icons; it should describe the same groups as the item list.
     */
    public void setStringLinkedListLinkedHashMap(LinkedHashMap<String,LinkedList<SortFile>> stringLinkedListLinkedHashMap) {
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }
}
