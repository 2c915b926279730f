/*
 * Binds a list of DlnaPasteDirSelectBean to the rows of the paste folder list, showing each bean's
 * name in a TextView. Rows are recycled through a holder stored in the view tag. Counting and
 * binding read this adapter's own list field rather than the superclass copy.
 */
package com.SelvoTro.DlnaSlideBaseframe.paste;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dlna.paste.DlnaPasteDirSelectBean;

import java.util.List;

public class PasteDirSelectAdpater extends ArrayAdapter<DlnaPasteDirSelectBean> {

	LayoutInflater inflater;
	private List<DlnaPasteDirSelectBean> mObjects;
	private Handler handler;

	public PasteDirSelectAdpater(Context context, List<DlnaPasteDirSelectBean> objects, Handler handler) {
		super(context, R.layout.dlna_paste_dir_select_item_info, android.R.id.text1, objects);
		this.mObjects = objects;
		this.handler = handler;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GridHolder holder;
		// With a null or empty list, or a position past its end, the passed convertView is
		// returned unchanged.
		if (mObjects != null) {
			int size = mObjects.size();
			if (size != 0) {
				if (size > position) {
					DlnaPasteDirSelectBean mItem = mObjects.get(position);
					if (convertView == null) {
						holder = new GridHolder();
						// A new row caches its TextView in a holder set as the view's tag, so a
						// recycled row skips findViewById.
						convertView = inflater.inflate(R.layout.dlna_paste_dir_select_item_info, null);
						holder.mTvName = (TextView) convertView.findViewById(R.id.dlna_paste_dir_select_item_tv);

						convertView.setTag(holder);
					} else {
						holder = (GridHolder) convertView.getTag();
					}
					holder.mTvName.setText(mObjects.get(position).getStrName());

				}
			}

		}

		return convertView;
	}

	private class GridHolder {
		TextView mTvName;
	}


	public List<DlnaPasteDirSelectBean> getObjects() {
		return mObjects;
	}

	/**
	 * Only replaces this field, which getCount and getView follow; the list held by the
	 * superclass, which drives getItem, keeps the constructor's list.
	 */
	public void setObjects(List<DlnaPasteDirSelectBean> mObjects) {
		this.mObjects = mObjects;
	}

}
