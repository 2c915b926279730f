/*
 * Shows a full-width dialog at the bottom of the screen with four share targets and a cancel
 * label, all labelled through Strings with the stored context. A tap on a target dismisses the
 * dialog, pins the caller's share intent to one fixed activity in the target package and starts it
 * through a chooser. Cancel only dismisses. onCreate, initData and onClick read mContext and
 * mShareIntent, which only the two-argument constructor sets.
 */
package com.SelvoTro.sharepop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class SharePopDialog extends Dialog implements View.OnClickListener {

    private LinearLayout mWechat;
    private LinearLayout mSina;
    private LinearLayout mQq;
    private LinearLayout mWxcircle;
    private Context mContext;
    private Intent mShareIntent;
    private TextView mShareCancel;
    private TextView mShareTitle;
    private TextView mWechatText;
    private TextView mSinaText;
    private TextView mQqText;
    private TextView mWxcircleText;

    /**
     * Leaves mContext and mShareIntent null, while initData and onClick read both; the
     * two-argument constructor is the one that fills them.
     */
    public SharePopDialog(@NonNull Context context) {
        super(context);
    }

    public SharePopDialog(@NonNull Context context, Intent intent) {
        // The style comes from the wdDialog resource, and the context and intent are stored for
        // the labels and for launching the share.
        super(context, R.style.wdDialog);
        this.mContext = context;
        mShareIntent = intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_pop);
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height turns the dialog into a
        // strip along the bottom edge, as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Order matters: initData and initListener both use the views that initView looks up, so
        // calling either one first would dereference null fields.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mShareTitle = (TextView) findViewById(R.id.share_pop_title);
        mShareCancel = (TextView) findViewById(R.id.share_pop_cancel);
        mWechat = (LinearLayout) findViewById(R.id.share_pop_wechat);
        mWechatText = (TextView) findViewById(R.id.share_pop_wechat_text);
        mWxcircle = (LinearLayout) findViewById(R.id.share_pop_wxcircle);
        mWxcircleText = (TextView) findViewById(R.id.share_pop_wxcircle_text);
        mSina = (LinearLayout) findViewById(R.id.share_pop_sina);
        mSinaText = (TextView) findViewById(R.id.share_pop_sina_text);
        mQq = (LinearLayout) findViewById(R.id.share_pop_qq);
        mQqText = (TextView) findViewById(R.id.share_pop_qq_text);
    }

    private void initData() {
        mShareTitle.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext));
        mShareCancel.setText(Strings.getString(R.string.App_Button_Cancel, mContext));
        mWechatText.setText(Strings.getString(R.string.PhotoBackup_classify_backup_wechat, mContext));
        mWxcircleText.setText(Strings.getString(R.string.Share_Pop_Table_Wxcircle, mContext));
        mSinaText.setText(Strings.getString(R.string.PhotoBackup_classify_backup_weibo, mContext));
        mQqText.setText(Strings.getString(R.string.PhotoBackup_classify_backup_qq, mContext));
    }

    private void initListener() {
        mShareCancel.setOnClickListener(this);
        mWechat.setOnClickListener(this);
        mWxcircle.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mQq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case, including the title, falls through and does nothing.
        switch (v.getId()) {
            case R.id.share_pop_wechat:
                dismiss();
                // setClassName changes the caller's own Intent object, so the chosen component
                // stays on it if the same intent is passed to this dialog again.
                mShareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                // The chooser title uses the same string resource as the dialog title.
                mContext.startActivity(Intent.createChooser(mShareIntent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext)));
                break;
            case R.id.share_pop_wxcircle:
                dismiss();
                mShareIntent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                mContext.startActivity(Intent.createChooser(mShareIntent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext)));
                break;
            case R.id.share_pop_sina:
                dismiss();
                mShareIntent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
                mContext.startActivity(Intent.createChooser(mShareIntent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext)));
                break;
            case R.id.share_pop_qq:
                dismiss();
                mShareIntent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                mContext.startActivity(Intent.createChooser(mShareIntent, Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext)));
                break;
            // Cancel leaves the intent untouched and starts nothing.
            case R.id.share_pop_cancel:
                dismiss();
                break;
        }
    }
}
