/*
 * Binds a list of copy-task records to Android list rows. getView reuses a recycled row when one
 * is given, otherwise builds one through the overridable newShowListItemView factory. It then sets
 * an alternating background and pushes the record into the row.
 */
package com.SelvoTro.transfer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

import java.util.List;

public class TransferAdapter extends ArrayAdapter<CopyTaskInfoBean> {
    protected Context mContext = null;
    protected List<CopyTaskInfoBean> mListObjects = null;
	/**
	 * Forwarded to the row factory only when a new row is built, so changing it does not affect
	 * rows already created.
	 */
	protected boolean isErrorTask=false;
    //数据列表项更加类型更新列表时的条目更新类型
    public static final int UPDATE_ITEM_VIEW_TYPE_ALL      = 1;//更新所有
    public static final int UPDATE_ITEM_VIEW_TYPE_PROGRESS = 2;//更新进度
    public static final int UPDATE_ITEM_VIEW_TYPE_STATUS   = 3;//更新状态
    //每个条目的底图背景
    private int[] backgroundOfListItem = new int[]{
        R.drawable.draw_listwhitebackground,
        R.drawable.draw_listwhitebackground
    };
    
    public TransferAdapter(Context context, List<CopyTaskInfoBean> objects) {
        super(context, android.R.id.text1, objects);
        mContext = context;
        mListObjects = objects;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no list, or a position past its end, the recycled view is returned unchanged and
        // may be null.
        if (null == mListObjects) {
            return convertView;
        }
        int listCount = mListObjects.size();
        if (0 == listCount || listCount <= position) {
            return convertView;
        }
        CopyTaskInfoBean copyTaskInfoBean = mListObjects.get(position);
        if (convertView == null) {
        	// Recycled rows must come from this factory, since the cast below assumes
        	// TransferListItemView.
        	convertView = newShowListItemView(position, copyTaskInfoBean,isErrorTask);
        }
        // Position parity picks the background, e.g. row 5 gives index 1.
        convertView.setBackgroundResource(backgroundOfListItem[position % 2]);
        ((TransferListItemView)convertView).updateItemValue(position, copyTaskInfoBean);
        return convertView;
    }
    
    //得到每个要显示项目的读信息实例
    protected TransferListItemView newShowListItemView(int position, CopyTaskInfoBean copyTaskInfoBean,boolean isErrorTask) {
        return new TransferListItemView(mContext, position, copyTaskInfoBean);
    }
 
}
