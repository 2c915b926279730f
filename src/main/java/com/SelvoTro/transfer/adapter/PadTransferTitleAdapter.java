/*
 * Turns a list of title strings into rows for an Android list. Each row is a
 * PadTransferTitleListItemView. A recycled row is refreshed with its new position and text rather
 * than rebuilt. Row backgrounds alternate between two drawables by position, and the command
 * handler is handed on to each new row.
 */
package com.SelvoTro.transfer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valnofen.application.R;

import java.util.List;

public class PadTransferTitleAdapter extends ArrayAdapter<String> {
    protected Context mContext = null;
    protected Handler mCmdHandler = null;
    protected List<String> mListTitle = null;
    //数据列表项更加类型更新列表时的条目更新类型
    public static final int UPDATE_ITEM_VIEW_TYPE_ALL      = 1;//更新所有
    public static final int UPDATE_ITEM_VIEW_TYPE_PROGRESS = 2;//更新进度
    public static final int UPDATE_ITEM_VIEW_TYPE_STATUS   = 3;//更新状态
    //每个条目的底图背景
    private int[] backgroundOfListItem = new int[]{
        R.drawable.draw_listwhitebackground,
        R.drawable.draw_listgraybackground
    };
    public PadTransferTitleAdapter(Context context,
                               List<String> objects, Handler cmdHandler) {
        // getView is overridden, so the base class never builds rows from this resource id; it
        // only keeps the list.
        super(context, android.R.id.text1, objects);
        mContext = context;
        mListTitle = objects;
        mCmdHandler = cmdHandler;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list, an empty list or an out-of-range position returns convertView untouched,
        // which can be null.
        if (null == mListTitle) {
            return convertView;
        }
        int listCount = mListTitle.size();
        if (0 == listCount || listCount <= position) {
            return convertView;
        }
        String titleInfo = mListTitle.get(position);
        if (convertView == null) {
            // The position is passed as the row's type argument.
            convertView = newShowListItemView(position, titleInfo);
        }
        // Even positions get the white background and odd ones the gray, so positions 0, 1, 2 give
        // white, gray, white.
        convertView.setBackgroundResource(backgroundOfListItem[position % 2]);
        ((PadTransferTitleListItemView)convertView).updateItemValue(position, titleInfo);
        return convertView;
    }
    //得到每个要显示项目的读信息实例
    protected PadTransferTitleListItemView newShowListItemView(int type, String title) {
        return new PadTransferTitleListItemView(mContext, mCmdHandler, type, title);
    }
}
