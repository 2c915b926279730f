/*
 * Supplies grid cells for a list of file nodes. getView inflates the picture grid layout only when
 * no recycled view exists, keeps a DlnaPictureGridListViewItem holder in the view tag, and lets
 * that holder draw the node at the given position. A click on a cell posts a select-file message
 * to the command handler inherited from the base adapter, using the clicked view's Integer tag as
 * the list index. updateItemView refreshes one existing cell in place, either its values or its
 * image, without rebuilding the grid.
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item.DlnaPictureGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowGridAdapter;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

@SuppressLint("ViewConstructor")
/**
 * <p/>
 * Description: GridView的adapter
 */
public class DlnaSlidePictureFileListShowGridAdapter extends
        FileListShowGridAdapter {

    public DlnaSlidePictureFileListShowGridAdapter(Context mContext,
                                                   List<FileNode> list, Handler mHandler) {
        super(mContext, list, mHandler);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The node is read before any bounds check, so position must already be a valid index into
        // mFileNodeListObject.
        FileNode mFileNode = mFileNodeListObject.get(position);
        DlnaPictureGridListViewItem dViewItem = null;
        // A recycled view already carries its holder in the tag, so inflation and child lookup
        // happen only for new views.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.dlna_picture_filelist_item_gridview, parent, false);
            dViewItem = new DlnaPictureGridListViewItem();
            dViewItem.initChildViewContentInfo(convertView);
            convertView.setTag(dViewItem);
        } else {
            dViewItem = (DlnaPictureGridListViewItem) convertView.getTag();
        }
        // init click listener
        initOnClickListener();
        dViewItem.showItemViewInfo(mFileNode, onclicklistener, position);
        return convertView;
    }

    @Override
    public void updateItemView(int nPos, View showView, int updateType) {
        if (mFileNodeListObject != null) {
            // A null or empty list, an index at or past the end, or a missing view leaves the cell
            // untouched; a negative nPos is not checked.
            if ((mFileNodeListObject.size() != 0)
                    && (mFileNodeListObject.size() > nPos)
                    && (null != showView)) {
                FileNode mFileNode = mFileNodeListObject.get(nPos);
                // Type 1 refreshes the item values and type 2 only the image; any other type does
                // nothing. The tag must be the holder that getView stored.
                if (updateType == 1) {
                    ((DlnaPictureGridListViewItem) showView.getTag())
                            .updateItemValue(nPos, mFileNode);
                }else if(updateType == 2){
                    ((DlnaPictureGridListViewItem) showView.getTag())
                    	.updateSingleItemImage(mFileNode);
                }
            }
        }
    }

    @Override
    protected void initOnClickListener() {
        onclicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message pMessage = mCmdHandler.obtainMessage();
                // arg1 carries the index and obj the node at that index, so the handler does not
                // have to look the node up again.
                pMessage.arg1 = (Integer) view.getTag();
                pMessage.obj = mFileNodeListObject.get((Integer) view.getTag());
                pMessage.what = SlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
                mCmdHandler.sendMessage(pMessage);
            }
        };
    }
}
