/*
 * Shows the dialog_sort layout with the current display and sort choices marked. On a tap it
 * stores the new choice, sends its code as an empty message to the handler and closes. A tap
 * outside closes the dialog without sending anything. The getters return the last choice, so the
 * caller can still read it after the dialog closes.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Chooses how a file list is shown (101 list, 102 thumbnails) and sorted (201 time descending,
 * 202 time ascending, 203 name descending, 204 name ascending, 205 type ascending, 206 type
 * descending). The choice is kept in the dialog and its code is sent to the caller's handler.
 */
public class SortDialog extends Dialog implements View.OnClickListener {

    /**
     * The array order defines the codes: index i of SHOW_IDS is 101 + i and index i of SORT_IDS is
     * 201 + i, so reordering an array changes what each row sends. For example, SORT_IDS[3], name
     * ascending, sends 204.
     */
    private static final int[] SHOW_IDS = {R.id.tv_sortDialog_show_list, R.id.tv_sortDialog_show_grid};
    private static final int[] SORT_IDS = {R.id.tv_sortDialog_sort_timeDesc, R.id.tv_sortDialog_sort_timeAsc,
            R.id.tv_sortDialog_sort_nameDesc, R.id.tv_sortDialog_sort_nameAsc,
            R.id.tv_sortDialog_sort_typeAsc, R.id.tv_sortDialog_sort_typeDesc};

    private Handler mHandler;
    private int dialogShowStyle;
    private int dialogSortStyle;

    public SortDialog(Context context, Handler handler, int showStyle, int sortStyle) {
        super(context, R.style.wdDialog);
        mHandler = handler;
        dialogShowStyle = showStyle;
        dialogSortStyle = sortStyle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sort);
        setCanceledOnTouchOutside(true);
        for (int id : SHOW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : SORT_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        markSelected();
    }

    private void markSelected() {
        // Marks exactly the row whose code equals the stored value; a value outside both ranges
        // marks none.
        for (int i = 0; i < SHOW_IDS.length; i++) {
            ((TextView) findViewById(SHOW_IDS[i])).setSelected(dialogShowStyle == 101 + i);
        }
        for (int i = 0; i < SORT_IDS.length; i++) {
            ((TextView) findViewById(SORT_IDS[i])).setSelected(dialogSortStyle == 201 + i);
        }
    }

    @Override
    public void onClick(View v) {
        // The code stays -1 for a view in neither array, so no message is sent, though the dialog
        // still closes.
        int code = -1;
        for (int i = 0; i < SHOW_IDS.length; i++) {
            if (v.getId() == SHOW_IDS[i]) {
                dialogShowStyle = 101 + i;
                code = dialogShowStyle;
            }
        }
        for (int i = 0; i < SORT_IDS.length; i++) {
            if (v.getId() == SORT_IDS[i]) {
                dialogSortStyle = 201 + i;
                code = dialogSortStyle;
            }
        }
        LogWD.writeMsg(this, 8, "onClick() showStyle = " + dialogShowStyle + " sortStyle = " + dialogSortStyle);
        if (code != -1 && mHandler != null) {
            // The message's what is the code itself, so the handler gets display and sort codes
            // alike and must tell them apart by range.
            mHandler.sendEmptyMessage(code);
        }
        // Each tap that reaches here closes the dialog, so one showing gives one choice.
        dismiss();
    }

    public int getDialogShowStyle() {
        return dialogShowStyle;
    }

    public int getDialogSortStyle() {
        return dialogSortStyle;
    }
}
