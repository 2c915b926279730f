/*
 * Adapter for finished transfer lists. It builds TransferFinishedListItemView rows that carry the
 * error-task flag given at construction, and lets callers replace the list contents in place.
 */
package com.SelvoTro.transfer.adapter;

import android.content.Context;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.List;

public class TransferFinishedAdapter extends TransferAdapter{
	public TransferFinishedAdapter(Context context,List<CopyTaskInfoBean> objects,boolean isErrorTask){
		super(context, objects);
		// Set after super and before any row exists, so every row created later gets the same
		// flag.
		this.isErrorTask=isErrorTask;
		LogWD.writeMsg(this, 4,
	                "__TransferFinishedAdapter(structure method)__");
	}
	
	//实例化item View
	@Override
	protected TransferListItemView newShowListItemView(int position, CopyTaskInfoBean copyTaskInfoBean,boolean isErrorTask) {
		LogWD.writeMsg(this, 4,
	                "Init adapter  __newShowListItemView__");
		return new TransferFinishedListItemView(mContext,position,copyTaskInfoBean,isErrorTask);
	}
	
	
	// 更新endlistview
	public void setObjectListItem(List<CopyTaskInfoBean> list) {
		LogWD.writeMsg(this, 4,
	                "__setObjectListItem__");

		// The list the base adapter holds is refilled in place, and nothing here calls
		// notifyDataSetChanged. If either list is null, nothing changes. Passing the adapter's own
		// list empties it, because clear runs before the copy.
		if (mListObjects != null && list != null) {
			mListObjects.clear();
			for (int i = 0; i < list.size(); i++) {
				mListObjects.add(list.get(i));
			}
		}
	}

}
