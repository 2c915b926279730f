package com.SelvoTro.newCamera.fragment;

import android.app.Fragment;

/**
 * Fragment that loads lazily: onVisible (which calls lazyLoad) and onInVisible follow the
 * user-visible hint.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInVisible();
        }
    }

    public void onVisible() {
        lazyLoad();
    }

    public void onInVisible() {
    }

    protected abstract void lazyLoad();
}
