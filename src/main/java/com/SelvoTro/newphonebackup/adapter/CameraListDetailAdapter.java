/*
 * Feeds a sticky-header grid of camera thumbnails grouped by time tag, drawing each file either
 * from a local path or from a thumbnail on the registered device. Cells and headers share the
 * selection state kept on each FileNode. A header tap flips the whole group, sends message 2 to
 * the handler and rebinds the grid. When isHide is true, cell select icons and header group icons
 * are hidden, so no group toggle is offered. The device address is read once in the constructor,
 * and later thumbnail URLs use it.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.sortFile.SortFile;
import com.SelvoTro.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class CameraListDetailAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    private final Context mContext;
    /**
     * Device address and port, read once in the constructor and passed into every remote thumbnail
     * path.
     */
    protected String mDeviceIp;
    protected int mDevicePort;

    private LayoutInflater mInflater;
    private List<SortFile> sortFileList;
    private Handler mHandler;
    private LinkedHashMap<String,LinkedList<SortFile>> stringLinkedListLinkedHashMap;
    private GridView mGridView;
    /**
     * When true, select icons are hidden on cells and on headers.
     */
    private boolean isHide;

    public CameraListDetailAdapter(Context context, List<SortFile> list, GridView gridView, Handler handler, LinkedHashMap<String,LinkedList<SortFile>> map, boolean isHide){
        // The list is stored as given, so its order has to match the map's groups for headers to
        // line up with their cells.
        this.sortFileList = list;
        this.mContext = context;
        mHandler = handler;
        mInflater = LayoutInflater.from(context);
        mGridView = gridView;
        this.isHide = isHide;
        stringLinkedListLinkedHashMap = map;
        // Both values are read once here from the registered device record and are not refreshed
        // afterwards.
        mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();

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

        // Hidden mode hides the select icon instead of drawing its state. Otherwise the icon is
        // set on every bind because cells are recycled.
        if(isHide){
            viewHolder.selectImage.setVisibility(View.GONE);
        }else {
            viewHolder.selectImage.setVisibility(View.VISIBLE);
            if(fileNode.isFileIsSelected()){
                viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
            }else {
                viewHolder.selectImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
            }
        }

        return convertView;
    }

    private void setThumb(final FileNode fileNode, final ImageView imageView) {

        // Local files load straight from their path. Remote ones try, in turn, the in-memory
        // bitmap cache, a saved local thumbnail, and then the device URL.
        if(fileNode.isFileIsLocal()){
            Glide.with(mContext).load(fileNode.getFilePath()).into(imageView);
        }else {
            Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
            if(bitmap != null){
                // Clearing first cancels any Glide request still bound to this recycled view, so
                // it cannot replace the cached bitmap later.
                Glide.clear(imageView);
                imageView.setImageBitmap(bitmap);
                // A cache hit returns early, so no new Glide request or collection call runs for
                // this cell.
                return ;
            }
            // Starts with the device URL built from the stored IP and port, and switches to the
            // local thumbnail path only when that file already exists.
            String filePath = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
            File file = new File(fileNode.acceptFileThumbLocalSavePath());
            if(file.exists()){
                filePath = fileNode.acceptFileThumbLocalSavePath();
            }
            Glide.with(mContext).load(filePath)
                    .error(R.drawable.ic_explorerview_imagehumb)
                    .placeholder(R.drawable.ic_explorerview_imagehumb)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            try {
                                new Thread(){
                                    @Override
                                    public void run() {
                                        String fileName = fileNode.getFileName().toLowerCase();
                                        if(fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")){
                                            NetCacheUtils netCacheUtils = new NetCacheUtils();
                                            netCacheUtils.setmFileNode(fileNode, imageView);
                                            netCacheUtils.getThumbForJPG();
                                        }

                                    }
                                }.start();
                            }catch (OutOfMemoryError e1){

                            }

                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        }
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

        // A position past the end of the list returns null instead of a header view.
        if(position >= sortFileList.size()){
            convertView = null;
        }else {
            String timtTag = sortFileList.get(position).getTimtTag();
            mHeaderHolder.mTextView.setText(timtTag);

            // The group is looked up by tag. A missing entry makes selectAll leave the icon and
            // its listener as the recycled view had them.
            final LinkedList<SortFile> sortFiles = stringLinkedListLinkedHashMap.get(timtTag);
            if(isHide){
                mHeaderHolder.mImageView.setVisibility(View.GONE);
            }else {
                selectAll(mHeaderHolder, sortFiles);
            }
        }

        return convertView;
    }


    /**
     * Rebinds only the thumbnail of one cell. The view has to come from getView so its tag is a
     * ViewHolder, and pos has to be within the list.
     */
    public void updataItemView(int pos, View viewByPosition) {
        ViewHolder viewHolder = (ViewHolder) viewByPosition.getTag();
        FileNode fileNode = sortFileList.get(pos).getFileNode();
        setThumb(fileNode, viewHolder.thumbImage);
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
        // a group of four with one unselected shows the normal icon, and an empty group counts as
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
            // The listener keeps the state seen at bind time. Since a tap rebinds the grid, the
            // next tap sees the refreshed state.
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
            // The flip follows the captured group state: a fully selected group is cleared, and
            // any partly or wholly unselected group becomes fully selected.
            if(tempIsSelect){
                fileNode.setFileIsSelected(false);
                fileNode.setClicked(false);

            }else{
                fileNode.setFileIsSelected(true);
                fileNode.setClicked(true);

            }
        }
        // Message 2 tells the handler's owner that the selection changed before the grid redraws
        // cells and header icons.
        mHandler.sendEmptyMessage(2);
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
     * Replaces the list reference without notifying; the grid shows the new items only after
     * notifyDataSetChanged, and their order needs to match the map's groups.
     */
    public void setSortFileList(List<SortFile> sortFileList) {
        this.sortFileList = sortFileList;
    }

    public List<SortFile> getSortFileList() {
        return sortFileList;
    }

    public void setStringLinkedListLinkedHashMap(LinkedHashMap<String,LinkedList<SortFile>> stringLinkedListLinkedHashMap) {
        this.stringLinkedListLinkedHashMap = stringLinkedListLinkedHashMap;
    }

    /**
     * Changes hide mode without rebinding, so visible cells and headers update only after
     * notifyDataSetChanged.
     */
    public void setIsHide(boolean hide) {
        isHide = hide;
    }

    public boolean isHide() {
        return isHide;
    }
}
