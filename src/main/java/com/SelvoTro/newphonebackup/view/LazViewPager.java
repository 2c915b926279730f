package com.SelvoTro.newphonebackup.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The backup detail's pager: a ViewPager that keeps only the pages next to the one shown, so that
 * each class's page loads its pictures when it is reached.
 */
public class LazViewPager extends ViewPager {

    public LazViewPager(Context context) {
        super(context);
        setOffscreenPageLimit(1);
    }

    public LazViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOffscreenPageLimit(1);
    }
}
