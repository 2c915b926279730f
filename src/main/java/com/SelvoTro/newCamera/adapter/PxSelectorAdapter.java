/*
 * Turns a list of picture sizes into centered "width x height" rows for a picker dialog, coloring
 * the row at mSelectPos differently from the rest. Tapping a row stores its position, hands the
 * position and size to the listener if one is set, and dismisses the dialog passed in. A null size
 * list shows no rows.
 */
package com.SelvoTro.newCamera.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SelvoTro.newCamera.camera.Size;

import java.util.List;

/**
 * Rows of the resolution picker, "width x height"; the chosen row is told to the listener and the
 * dialog closes.
 */
public class PxSelectorAdapter extends BaseAdapter {

    public interface OnPxSelectorListener {
        void onPxSelector(int pos, Size s);
    }

    private Dialog mDialog;
    private Context mContext;
    /**
     * Row position drawn in the highlight color; set by the constructor and updated on tap.
     */
    private int mSelectPos;
    private List<Size> mSizes;
    private OnPxSelectorListener mListener;

    public PxSelectorAdapter(Dialog dialog, Context context, int pos, List<Size> sizes) {
        mDialog = dialog;
        mContext = context;
        mSelectPos = pos;
        mSizes = sizes;
    }

    public void setListener(OnPxSelectorListener listener) {
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mSizes == null ? 0 : mSizes.size();
    }

    @Override
    public Size getItem(int position) {
        return mSizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; text, color and click listener are
        // all reset below, so reused rows never keep another size's state.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        final Size size = getItem(position);
        textView.setText(size.width + " x " + size.height);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 24, 0, 24);
        // The selected row gets the highlight color and every other row dark gray.
        textView.setTextColor(position == mSelectPos ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new position is stored but the rows are not redrawn, since the dialog closes
                // right after.
                mSelectPos = position;
                if (mListener != null) {
                    // The listener is optional; without one a tap only closes the dialog.
                    mListener.onPxSelector(position, size);
                }
                mDialog.dismiss();
            }
        });
        return textView;
    }
}
