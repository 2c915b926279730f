/*
 * Builds one TextView tab per PagerTitleType in a horizontal LinearLayout, wires each tab's click
 * to the pager and the pager's page changes back to selectTab, and draws a coloured bar under the
 * tab at mCurrentPosition. onScrollChanged and the arrow setters call updateArrows, which shows or
 * hides the optional arrow views based on the current scroll offset. No tabs exist until
 * setViewPager is called.
 */
package com.SelvoTro.newphonebackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.newphonebackup.bean.PagerTitleType;

import java.util.List;

/**
 * A row of tabs above a pager, one per title: tapping a tab shows its page, turning the page
 * marks its tab, and the row scrolls with it. Arrow views at its ends show while there is more to
 * scroll to on their side.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int COLOR_SELECTED = Color.parseColor("#FF1976D2");
    private static final int COLOR_NORMAL = Color.parseColor("#FF616161");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private View mArrowHide;
    private View mLeftArrow;
    private View mRightArrow;
    private int mCurrentPosition = 0;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to at least the strip's width when the tabs are
        // narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; the indicator bar needs it.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public LinearLayout getTabsContainer() {
        return mTabsContainer;
    }

    /** The arrow hidden while the row is at its start. */
    public void setArrowHide(View arrow) {
        mArrowHide = arrow;
        updateArrows();
    }

    public void setLeftArrow(View arrow) {
        mLeftArrow = arrow;
        updateArrows();
    }

    public void setRightArrow(View arrow) {
        mRightArrow = arrow;
        updateArrows();
    }

    /** Builds one tab per title and ties them to the pager. */
    public void setViewPager(ViewPager pager, List<PagerTitleType> titles) {
        mViewPager = pager;
        // Old tabs are dropped so a new call rebuilds the row from the given titles.
        mTabsContainer.removeAllViews();
        // 12 dp of side padding, converted to pixels for this screen's density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        for (int i = 0; i < titles.size(); i++) {
            // Each click listener keeps its own copy of the index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i).getmPTTName());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab is centered: with a 300 px strip and a tab at left 400,
                    // width 100, the target is 400 - 100 = 300, which places the tab at 100..200
                    // on screen.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        // Marks the pager's current page at once, since no page change fires for it.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        mCurrentPosition = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View child = mTabsContainer.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
        // Redraws so that onDraw moves the indicator to the new tab.
        invalidate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateArrows();
    }

    private void updateArrows() {
        boolean atStart = getScrollX() <= 0;
        // At the end once the visible right edge reaches the row's width, e.g. row 600, strip 300
        // and scroll 300.
        boolean atEnd = mTabsContainer.getWidth() <= getScrollX() + getWidth();
        if (mArrowHide != null) {
            mArrowHide.setVisibility(atStart ? View.INVISIBLE : View.VISIBLE);
        }
        // A view passed as both the hidden arrow and the left arrow is set only once.
        if (mLeftArrow != null && mLeftArrow != mArrowHide) {
            mLeftArrow.setVisibility(atStart ? View.INVISIBLE : View.VISIBLE);
        }
        if (mRightArrow != null) {
            mRightArrow.setVisibility(atEnd ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        // The bar is 3 dp high along the bottom edge, spanning the tab's left to right; the canvas
        // already follows the scroll, so the tab's own coordinates are used.
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
    }
}
