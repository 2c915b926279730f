/*
 * Progress dialog in the progress style with an optional caption; the caption view is set to GONE,
 * taking no space, when the text is null or empty.
 */
package com.SelvoTro.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valnofen.application.R;

public class CenterProgressDialog extends Dialog {
    private Context mContext;
    private TextView contentInfoTv;

    public CenterProgressDialog(Context context) {
        super(context, R.style.progressDialog);
        initView(context, null);
    }

    public CenterProgressDialog(Context context, String contentInfo) {
        super(context, R.style.progressDialog);
        initView(context, contentInfo);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context, String contentInfo) {
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.progresspop, null);
        this.setContentView(contentView);
        contentInfoTv = (TextView) contentView.findViewById(R.id.progress_txt);
        // Null and an empty caption both take the GONE branch, so the one-argument constructor
        // never shows a caption.
        if (contentInfo != null && !contentInfo.equals("")) {
            contentInfoTv.setVisibility(View.VISIBLE);
            contentInfoTv.setText(contentInfo);
        } else {
            contentInfoTv.setVisibility(View.GONE);
        }

    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the context stored by
     * initView.
     */
    public void setTextColor(int resID) {
        if (contentInfoTv != null) {
            contentInfoTv.setTextColor(mContext.getResources().getColor(resID));
        }
    }


}
