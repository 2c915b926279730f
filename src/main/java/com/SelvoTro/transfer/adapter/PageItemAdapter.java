/*
 * Serves pages straight from the list it was given: instantiateItem returns the view itself as the
 * page key, which isViewFromObject compares by identity.
 */
package com.SelvoTro.transfer.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of views: page i shows views.get(i).
 */
public class PageItemAdapter extends PagerAdapter {

    private List<View> views;

    public PageItemAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view already attached is not added again, which addView would reject.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
