/*
 * Title bar for the DLNA screen. Its two-argument constructor hides the toolbar's left and right
 * areas and adds three tab titles: all files, top 25 and favorite. A tap on a title does not
 * change the highlight. onClick only posts message 241, with arg1 set to 11, 12 or 13, to the
 * handler given in the constructor or setmHandler. Highlighting is done only by changeTitleStatus,
 * which onClick never calls. The chosen view can be recorded through setCurrentShowViewId.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class DlnaSlideTitlePageIndicator extends ExplorerFileListToolBarView implements View.OnClickListener {
    /**
     * Accepted by changeTitleStatus, alongside the matching title view ids.
     */
    public static final int allFilesTitleId = 0;
    public static final int top25TitleId = 1;
    public static final int favoriteTitleId = 2;
    /**
     * Sent as arg1 of message 241 to say which view a tapped title asks for.
     */
    public static final int SHOW_VIEW_ALLFILES_ID = 11;
    public static final int SHOW_VIEW_TOP25_ID = 12;
    public static final int SHOW_VIEW_FAVORITE_ID = 13;
    /**
     * The what value of every message onClick posts to mHandler.
     */
    public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 241;
    /**
     * Only stored and returned through its accessors; nothing in this class reads it to pick a
     * title.
     */
    public int currentShowViewId = 0;
    private static final int defaultTitleId = 0;
    private Context mContext;

    private TextView allFileTitle;
    private TextView top25Title;
    private TextView favoriteTitle;

    /**
     * Receiver of message 241. It stays null after the one-argument constructor until setmHandler
     * sets it, and while it is null onClick posts nothing.
     */
    private Handler mHandler;

    /**
     * Builds no titles and keeps no context. changeTitleStatus needs the title views and context
     * that only the two-argument constructor sets up.
     */
    public DlnaSlideTitlePageIndicator(Context context) {
        super(context);
    }

    public DlnaSlideTitlePageIndicator(Context context, Handler handler) {
        super(context);
        mHandler = handler;
        mContext = context;
        // Product flavour check: the EMTEC build keeps the toolbar, others use the tab titles
        if ("AIGO".equals("EMTEC")) {
            mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
            mRightLayout.setBackgroundResource(R.color.backup_background_gray);
        } else {
            // The inherited left and right areas are hidden, and the three titles are built in
            // their place.
            mLeftLayout.setVisibility(View.GONE);
            mRightLayout.setVisibility(View.GONE);
            initLayout();
        }
    }

    @Override
    protected void initPathTextValue() {
        if ("AIGO".equals("EMTEC")) {
            mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
            mPathTextView.setOnClickListener(this);
        }
    }

    private void initLayout() {
        //初始化标题布局View
        View contentLayout = LayoutInflater.from(mContext).inflate(R.layout.dlna_slide_title_layout, null);
        allFileTitle = (TextView) contentLayout.findViewById(R.id.dlna_slide_title_allfiles);
        top25Title = (TextView) contentLayout.findViewById(R.id.dlna_slide_title_top25);
        favoriteTitle = (TextView) contentLayout.findViewById(R.id.dlna_slide_title_favorite);

        allFileTitle.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
        top25Title.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
        favoriteTitle.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));

        allFileTitle.setOnClickListener(this);
        top25Title.setOnClickListener(this);
        favoriteTitle.setOnClickListener(this);

        // Inflating with a null parent drops the XML root's layout parameters, so explicit
        // MATCH_PARENT parameters are given when the layout is added to this view.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(contentLayout, titleLayoutParams);

        // Starts with the all files title highlighted.
        changeTitleStatus(defaultTitleId);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than a title leave this at 0, and the message below is still
        // posted with arg1 0.
        int showViewId = 0;
        switch (v.getId()) {
            // Ids 21, 22 and 23 are forwarded unchanged to the inherited mCommandHandle.
            case 21:
                mCommandHandle.sendEmptyMessage(21);
                break;
            case 22:
                mCommandHandle.sendEmptyMessage(22);
                break;
            case 23:
                mCommandHandle.sendEmptyMessage(23);
                break;
            // A view whose id equals 11 opens the popup for switching views, handed
            // mCommandHandle.
            case SHOW_VIEW_ALLFILES_ID:
                ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext, mCommandHandle);
                popWindows.showPopupWindow(v);
                break;
            // Each title maps to its show-view id; for example, tapping the top 25 title gives
            // arg1 12.
            case R.id.dlna_slide_title_allfiles:
                showViewId = SHOW_VIEW_ALLFILES_ID;
                break;
            case R.id.dlna_slide_title_top25:
                showViewId = SHOW_VIEW_TOP25_ID;
                break;
            case R.id.dlna_slide_title_favorite:
                showViewId = SHOW_VIEW_FAVORITE_ID;
                break;
        }

        // Posted for every click, not just title taps, whenever a handler is set. obtainMessage
        // fills what with 241, arg1 with showViewId, and arg2 with 0.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW, showViewId, 0);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Takes either a title index (0, 1 or 2) or the title view's own id, so a caller can pass
     * v.getId(). The chosen title gets the focus background and the app top color text; the other
     * two get the unfocus background and black text. Any other value changes nothing.
     */
    public void changeTitleStatus(int statusId) {
        switch (statusId) {
            case allFilesTitleId:
            case R.id.dlna_slide_title_allfiles:
                if (!"AIGO".equals("EMTEC")) {
                    allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                    allFileTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                    top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
                    favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
                } else {
                    mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
                }
                break;
            case top25TitleId:
            case R.id.dlna_slide_title_top25:
                if (!"AIGO".equals("EMTEC")) {
                    allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
                    top25Title.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                    top25Title.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                    favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
                } else {
                    mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
                }
                break;
            case favoriteTitleId:
            case R.id.dlna_slide_title_favorite:
                if (!"AIGO".equals("EMTEC")) {
                    allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
                    top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
                    top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
                    favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
                    favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                } else {
                    mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));
                }
                break;
            default:
                break;
        }
    }

    public void setmHandler(Handler mHandler) {
        if ("AIGO".equals("EMTEC")) {
            mCommandHandle = mHandler;
        } else {
            // Replaces mHandler, the receiver of message 241, not the inherited mCommandHandle
            // used for ids 21 to 23.
            this.mHandler = mHandler;
        }
    }

    /**
     * Nothing is reset; the titles keep their current highlight.
     */
    @Override
    public void clearPropertyInfo() {

    }

    public int getCurrentShowViewId() {
        return currentShowViewId;
    }

    public void setCurrentShowViewId(int showViewId) {
        this.currentShowViewId = showViewId;
    }
}
