/*
 * Supplies list rows for picture file nodes and handles the two buttons on each row. getView
 * records the last visible row of the attached ListView, reuses or inflates the row and its
 * DlnaPictureFileListViewItem holder, and sets the row background from the node's clicked flag.
 * The checkbox button maps the node's origin and favorite state to a command id and sends a
 * favorite-operation message. The push button either opens a DLNA/cast chooser popup or, when
 * casting is switched off, posts a DLNA push message straight to the handler. updateItemView
 * refreshes an existing row's values, image or favorite mark.
 */
package com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.DlnaSlideFileListShowContentView;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.Item.DlnaPictureFileListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.FileListShowListAdapter;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

@SuppressLint("ViewConstructor")
/**
 * <p/>
 * Description:ListView的adapter
 */
public class DlnaSlidePictureFileListShowListAdapter extends
        FileListShowListAdapter {
    /**
     * Last visible row index, refreshed on every getView call and read by the push button to pick
     * the popup direction.
     */
    private int lastItemIndex;
    /**
     * Set only by the four-argument constructor; getView reads it on every call.
     */
    private ListView curList;

    public DlnaSlidePictureFileListShowListAdapter(Context context,
                                                   List<FileNode> list, Handler mHandler) {
        super(context, list, mHandler);
    }

    public DlnaSlidePictureFileListShowListAdapter(Context context,
                                                   List<FileNode> list, Handler mHandler, ListView mFileListShowView) {
        super(context, list, mHandler);
        curList = mFileListShowView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the guards below, so calls that return early still update it.
        lastItemIndex = curList.getLastVisiblePosition();
        // Null data, empty data and positions past the end all return convertView as passed in,
        // which can be null.
        if (mFileNodeListObject == null) {
            return convertView;
        }
        if (mFileNodeListObject.size() == 0) {
            return convertView;
        }
        if (mFileNodeListObject.size() <= position) {
            return convertView;
        }
        FileNode mFileNode = mFileNodeListObject.get(position);
        DlnaPictureFileListViewItem fileListViewItem;
        // New rows get a holder stored in the tag; recycled rows reuse the holder already there.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.dlna_picture_listview_item, parent, false);
            fileListViewItem = new DlnaPictureFileListViewItem(mContext);
            fileListViewItem.initChildViewContentInfo(convertView);
            convertView.setTag(fileListViewItem);

        } else {
            fileListViewItem = (DlnaPictureFileListViewItem) convertView
                    .getTag();
        }
        // set background color
        if (mFileNode.isClicked()) {
            convertView.setBackgroundResource(R.color.listview_item_color);
        } else {
            convertView.setBackgroundResource(R.drawable.draw_listwhitebackground);
        }
        // init click listener
        initOnClickListener();
        fileListViewItem.showItemViewInfo(mFileNode, onclicklistener, position);
        return convertView;
    }

    @Override
    protected void initOnClickListener() {
        onclicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.item_ischeckbox:
                        // The tag index is checked against the list size before use; a negative
                        // tag is not checked.
                        if ((Integer) view.getTag() < mFileNodeListObject.size()) {
                        	MainFrameHandleInstance.getInstance().showProgressWin(true);
                        	FileNode mFileNode = mFileNodeListObject.get((Integer) view.getTag());
                        	// Origin 2 gives command 2 and origin 1 gives command 3; any other
                        	// origin gives 2 if the node is already a favorite, else 1. For
                        	// example, origin 0 and not a favorite gives 1.
                        	int originTypeSource = mFileNode.getfileOriginType();
                        	int cmdID = 0;
                        	if(originTypeSource == 2){
                        		cmdID = 2;
                        	}else if(originTypeSource == 1){
                        		cmdID = 3;
                        	}else{
                        		if(mFileNode.isFileIsFavorite()){
                        			cmdID = 2;
                        		}else{
                        			cmdID = 1;
                        		}
                        	}
                        	// The favorite-operation message carries cmdID, the row index and the
                        	// node.
                        	App.sendCommandHandlerMessage(mCmdHandler,
                                    DlnaSlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_FAVORITE_OPT, cmdID, (Integer) view.getTag(),mFileNode);
                        }
                        break;
                    case R.id.item_chromeOrDlnaSelect:
                        if ("AIGO".equals("EMTEC")) {
                            Message pMessage = mCmdHandler.obtainMessage();
                            pMessage.arg1 = (Integer) view.getTag();
                            pMessage.obj = mFileNodeListObject.get((Integer) view.getTag());
                            pMessage.what = SlideFileListShowContentView.HANDLER_MESSAGE_FILE_LIST_SELECT_FILE;
                            mCmdHandler.sendMessage(pMessage);
                        } else {
                            // The tag is used as the row index with no size check in this branch.
                            int clickindex = (Integer) view.getTag();
                            FileNode pushFileNode = mFileNodeListObject.get(clickindex);
                            Message updateMsg;
                            boolean isCanChromeCast = FunctionSwitch.chromecast_function_switch;
                            if (isCanChromeCast) {

                                // Rows at or after the second-to-last visible row get the Up popup
                                // and earlier rows the Down popup. For example, with lastItemIndex
                                // 9, rows 8 and 9 use Up and row 7 uses Down.
                                if (clickindex >= (lastItemIndex - 1)) {
                                    DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(
                                            mContext, DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Up,
                                            pushFileNode);
                                    gtsppPwindow.initGoogleTvStickPoPwindow(view, mCmdHandler);
                                } else {
                                    DlnaAndCastChoicePoPwindow gtsppPwindow = new DlnaAndCastChoicePoPwindow(
                                            mContext, DlnaAndCastChoicePoPwindow.DlnaPushMark.DlnaPush_Down,
                                            pushFileNode);
                                    gtsppPwindow.initGoogleTvStickPoPwindow(view, mCmdHandler);
                                }
                            } else {
                                // With casting switched off, no popup is shown; a DLNA push for
                                // the node goes straight to the handler, with arg1 and arg2 set to
                                // -1.
                                updateMsg = new Message();
                                updateMsg.what = DlnaAndCastChoicePoPwindow.DLNA_PUSH;
                                updateMsg.arg1 = -1;
                                updateMsg.arg2 = -1;
                                updateMsg.obj = pushFileNode;
                                mCmdHandler.sendMessage(updateMsg);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    public void updateItemView(int nPos, View showView, int updateType) {
        if (mFileNodeListObject != null) {
            if ((mFileNodeListObject.size() != 0)
                    && (mFileNodeListObject.size() > nPos)
                    && (null != showView)) {
                FileNode mFileNode = mFileNodeListObject.get(nPos);
                // Type 1 refreshes values, type 2 the image, and type 4 the favorite mark through
                // the FileListViewItem base type; any other type is ignored.
                if (updateType == 1) {
                    ((DlnaPictureFileListViewItem) showView.getTag())
                            .updateItemValue(nPos, mFileNode);
                } else if (updateType == 2) {
                    ((DlnaPictureFileListViewItem) showView.getTag())
                            .updateItemImage(mFileNode);
                } else if (updateType == 4) {
                    ((FileListViewItem) showView.getTag())
                            .updateItemFavorite(mFileNode);
                }
            }
        }
    }

}
