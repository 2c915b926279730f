/*
 * Hosts the three transfer tabs in a ViewPager and keeps the pager, the inherited tab state and
 * the Activity in step. The full constructor builds the pager and creates the in-progress,
 * completed and failed content views as pages 0, 1 and 2. It then selects page 0, and only after
 * that binds the page listener. Tab codes 10, 11 and 12 map to those pages. A swipe turns the page
 * into a code for changeTransferShowView and posts the page index to the Activity's handler, and
 * clearObjectMemory drops the held references.
 */
package com.SelvoTro.transfer.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.transfer.adapter.PageItemAdapter;

import valsadex.BasicHandleRelated.common.utils.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Dragging transfer page
 */

public class TransferFrameView extends TransferBasicView {

    private Context context;

    private ViewPager viewPage;
    private List<View> views;
    private Handler transferActivityHandler;
    /**
     * Tab code for the in-progress page; codes 10, 11 and 12 stand for pages 0, 1 and 2.
     */
    private static final int DEFAULT_SHOW_TRANSFER_VIEW = 10;

    /**
     * The "what" value of the message posted on each page change, with the page index as its first
     * argument.
     */
    public static final int CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG = 2000;
    private PageItemAdapter pageItemAdapter;

    public TransferFrameView(Context context) {
        // This constructor builds no pager, so viewPage stays null and changeTransferShowView does
        // nothing.
        super(context);
        this.context = context;
    }

    /**
     * Dragging constructor initialization transfer pages
     *
     * @param context                transfer page of the Activity
     * @param handler                Activity sending event handler
     * @param transferingTitleTv     transfer of title
     * @param transferCompletedTitleTv transfer completed title
     * @param transferFailedTitleTv  transfer failure of title
     */

    public TransferFrameView(Context context, Handler handler, TextView transferingTitleTv, TextView transferCompletedTitleTv, TextView transferFailedTitleTv) {
        super(context);

        transferActivityHandler = handler;
        this.context = context;

        initUIControl(transferingTitleTv, transferCompletedTitleTv, transferFailedTitleTv);

        // Runs before the listener is bound, so this initial selection posts no title message to
        // the Activity.
        changeTransferShowView(DEFAULT_SHOW_TRANSFER_VIEW);

        bindingViewPageListner();
    }

    private void initUIControl(TextView transferingTitleTv, TextView transferCompletedTitleTv, TextView transferFailedTitleTv) {
        initViewPager();
        initViewsLayout(transferingTitleTv, transferCompletedTitleTv, transferFailedTitleTv);
        addViewsToViewPage();
    }

    private void initViewPager() {
        // The pager spans the full width and wraps its height to its content.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        viewPage = new ViewPager(context);
        addView(viewPage, layoutParams);
    }

    private void initViewsLayout(TextView transferingTitleTv, TextView transferCompletedTitleTv, TextView transferFailedTitleTv) {
        transferingView = new TransferingContentView(context, transferingTitleTv);
        transferCompletedView = new TransferCompletedContentView(context, transferCompletedTitleTv);
        transferFailedView = new TransferFailedContentView(context, transferFailedTitleTv);
    }

    private void addViewsToViewPage() {
        views = new ArrayList<View>();
        // The order in which pages are added here fixes the page indices used by the listener and
        // by changeTransferShowView.
        views.add(transferingView);
        views.add(transferCompletedView);
        views.add(transferFailedView);

        pageItemAdapter = new PageItemAdapter(views);
        viewPage.setAdapter(pageItemAdapter);
    }

    private void bindingViewPageListner() {
        viewPage.setOnPageChangeListener(new XonPageChangeListener());
    }

    private class XonPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int nPageIdx) {
            // A selected page maps back to its tab code, for example page 2 to code 12; the
            // setCurrentItem call this triggers targets the page already shown.
            if (nPageIdx == 0) {
                changeTransferShowView(10);
            } else if (nPageIdx == 1) {
                changeTransferShowView(11);
            } else if (nPageIdx == 2) {
                changeTransferShowView(12);
            }

            // Posted for every selected page, with the index as the first argument and 0 as the
            // second.
            App.sendCommandHandlerMessage(transferActivityHandler, CHANGE_TRANSFER_VIEWPAGE_TITLE_MSG, nPageIdx, 0, null);
        }
    }

    @Override
    public void changeTransferShowView(int nShowTransferId) {
        // Without a pager, neither the page nor the inherited state changes. Codes other than 10
        // to 12 skip the page switch but still reach the superclass.
        if (viewPage != null) {
            if (nShowTransferId == 10) {
                viewPage.setCurrentItem(0);
            } else if (nShowTransferId == 11) {
                viewPage.setCurrentItem(1);
            } else if (nShowTransferId == 12) {
                viewPage.setCurrentItem(2);
            }

            super.changeTransferShowView(nShowTransferId);
        }
    }

    public void clearObjectMemory() {
        // After this, viewPage is null, so later changeTransferShowView calls do nothing.
        context = null;
        viewPage = null;
        if (views != null) {
            views.clear();
            views = null;
        }

        transferActivityHandler = null;

        pageItemAdapter = null;
    }
}
