/*
 * Feeds a list of MoreFragment pages to a ViewPager through the support FragmentPagerAdapter.
 * getItem and getCount both read the list held in mFragmentList. setFragmentList swaps that list
 * after removing the old fragments from the FragmentManager. Because getItemPosition returns
 * POSITION_NONE, every notifyDataSetChanged makes the pager rebuild all pages from the new list.
 */
package com.SelvoTro.HomePage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.List;

/**
 * ViewPager适配器类（data为List<MoreFragment>）
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<MoreFragment> mFragmentList;

    /**
     * Kept so setFragmentList can run its own removal transaction on the same manager the base
     * adapter uses.
     */
    private FragmentManager mFragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<MoreFragment> datas) {
        super(fm);
        LogWD.writeMsg(this,2,"MyFragmentPagerAdapter() dataSize = " + datas.size());
        mFragmentManager = fm;
        this.mFragmentList = datas;
    }

    //更新List数据的方法
    public void setFragmentList(List<MoreFragment> fragmentList){
        LogWD.writeMsg(this,2,"setFragmentList() dataSize = " + fragmentList.size());
        // 移除旧的Fragment，避免ViewPager使用缓存的Fragment
        if (mFragmentList != null) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            for (Fragment f : mFragmentList) {
                ft.remove(f);
            }
            // The removals are committed with state loss allowed and then executed at once. This
            // way the old fragments are gone before notifyDataSetChanged makes the base class
            // instantiate pages again.
            ft.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
        this.mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LogWD.writeMsg(this,2,"instantiateItem() position = " + position);
        return super.instantiateItem(container, position);
    }

        @Override
        public int getItemPosition(Object object){
            // POSITION_NONE marks each current page as removed, so every data change destroys and
            // re-creates all pages rather than keeping those already shown.
            return POSITION_NONE;
        }

    @Override
    public Fragment getItem(int position) {
        // There is no bounds check here; position must be below getCount, which reads the same
        // list.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
