/*
 * Draws the three tab titles above the transfer pager, shows each tab's count and reports title
 * taps to the Activity. The two-argument constructor inflates the title row, labels each title
 * with a count of 0, attaches one shared click listener and highlights the first title. A tap
 * becomes tab code 10, 11 or 12, the same codes TransferFrameView.changeTransferShowView maps to
 * pages, and is posted with CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG. changeTransferViewPageTitle
 * restyles the titles, and the getters expose the TextViews so their count text can be rewritten
 * elsewhere.
 */
package com.SelvoTro.transfer.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

public class TransferViewPageTitle extends RelativeLayout {

    private Handler tranferActivityHandler;
    /**
     * The "what" value for a title tap; its first argument carries the tab code.
     */
    public static final int CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG = 1001;
    private Context mContext;

    private TextView transferingTitleTv;
    private TextView transferCompletedTitleTv;
    private TextView transferFailedTitleTv;

    /**
     * Page index that selects the first, in-progress title.
     */
    public static final int DEFAULT_SHOW_TITLE = 0;

    public TransferViewPageTitle(Context context) {
        // This constructor inflates nothing, so the title fields stay null and the getters return
        // null.
        super(context);
    }

    public TransferViewPageTitle(Context context, Handler handler) {
        super(context);
        tranferActivityHandler = handler;
        mContext = context;
        initLayout();
        // Highlights the in-progress title so the styling matches the pager's initial page.
        changeTransferViewPageTitle(DEFAULT_SHOW_TITLE);
    }

    private void initLayout() {
        // Inflated without a parent and then added to this layout at full size, so the title row
        // fills this view.
        View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.tranfer_viewpage_title, null);

        transferingTitleTv = (TextView) contentLayout.findViewById(R.id.transfering_title);
        transferCompletedTitleTv = (TextView) contentLayout.findViewById(R.id.transfer_completed_title);
        transferFailedTitleTv = (TextView) contentLayout.findViewById(R.id.transfer_failed_title);

        // Each title starts as its label plus "(0)" until its text is replaced.
        transferingTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfering, mContext) + "(0)");
        transferCompletedTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfer_Complete, mContext) + "(0)");
        transferFailedTitleTv.setText(Strings.getString(R.string.Transfer_Label_Transfer_Error, mContext) + "(0)");

        LayoutParams titleLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(contentLayout, titleLayoutParams);

        transferingTitleTv.setOnClickListener(viewPageTitleOnClickListener);
        transferCompletedTitleTv.setOnClickListener(viewPageTitleOnClickListener);
        transferFailedTitleTv.setOnClickListener(viewPageTitleOnClickListener);
    }

    private View.OnClickListener viewPageTitleOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays 0 for a view that is none of the three titles.
            int transferShowViewId = 0;
            switch (v.getId()) {
                case R.id.transfering_title:
                    // Codes 10, 11 and 12 match the pages that TransferFrameView selects for them.
                    transferShowViewId = 10;
                    break;
                case R.id.transfer_completed_title:
                    transferShowViewId = 11;
                    break;
                case R.id.transfer_failed_title:
                    transferShowViewId = 12;
                    break;
                default:
                    break;
            }

            // After clearObjectMemory the handler is null, so taps post nothing.
            if (tranferActivityHandler != null) {
                App.sendCommandHandlerMessage(tranferActivityHandler, CHANGE_TRANSFER_VIEWPAGE_SHOWVIEW_MSG, transferShowViewId, 0, null);
            }

        }
    };

    /**
     * Accepts either a page index (0, 1 or 2, matching the order TransferFrameView adds its pages)
     * or the id of the title view to highlight, and both forms reach the same branch. The chosen
     * title gets the focus background and apptopbgcolor text, and the other two get the unfocus
     * background and multiUser_smallTextColor. Any other value leaves all styling unchanged.
     */
    public void changeTransferViewPageTitle(int nShowTransferId) {
        switch (nShowTransferId) {
            case DEFAULT_SHOW_TITLE:
            case R.id.transfering_title:
                transferingTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                transferingTitleTv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                transferCompletedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferCompletedTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                transferFailedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferFailedTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                break;
            case 1:
            case R.id.transfer_completed_title:
                transferCompletedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                transferCompletedTitleTv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                transferingTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferingTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                transferFailedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferFailedTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                break;
            case 2:
            case R.id.transfer_failed_title:
                transferFailedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                transferFailedTitleTv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                transferCompletedTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferCompletedTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                transferingTitleTv.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                transferingTitleTv.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
                break;
            default:
                break;
        }
    }

    public TextView getTransferingTitleTv() {
        return transferingTitleTv;
    }

    public TextView getTransferFailedTitleTv() {
        return transferFailedTitleTv;
    }

    public TextView getTransferCompletedTitleTv() {
        return transferCompletedTitleTv;
    }

    public void clearObjectMemory() {
        // Drops the context and handler; changeTransferViewPageTitle reads mContext, so it should
        // not be called after this.
        mContext = null;

        tranferActivityHandler = null;
    }
}
