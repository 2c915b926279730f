/*
 * Pages a fixed list of prebuilt content views. Each page is the view itself: it is added to the
 * pager when needed, removed when not, and never rebuilt.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.SlideFileListShowContentView;

import java.util.List;

/**
 * Pages of the library slide view: all files, top 25 and favourites, each an existing view.
 */
public class DlnaSlidePageItemAdapter extends PagerAdapter {

	private final List<SlideFileListShowContentView> mViewArray;

	public DlnaSlidePageItemAdapter(List<SlideFileListShowContentView> viewArray) {
		mViewArray = viewArray;
	}

	@Override
	public int getCount() {
		return mViewArray == null ? 0 : mViewArray.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewArray.get(position);
		// A view can have only one parent, so it leaves any old parent first; otherwise addView
		// would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
