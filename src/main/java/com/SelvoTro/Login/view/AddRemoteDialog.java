/*
 * Shows a serial-number entry dialog and reports the outcome to the handler passed to the
 * constructor. Pressing OK looks up the trimmed entry in the P2P server's bound-node list, and any
 * button press then closes the dialog. A match needs an equal device ID and a device flag of 0;
 * the first such node wins. An empty entry, a null list or no match all send the same failure
 * message.
 */
package com.SelvoTro.Login.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.valnofen.application.R;
import com.wd.jnibean.P2PBindNode;
import com.wd.jnibean.P2PBindNodeList;
import com.wd.jnibean.TempRemoteInfoFormSN;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.p2pmodule.P2PServerDeviceListInstance;

/**
 * Adds a remote (P2P) device by hand: the user types the device's serial number; a device that
 * the P2P server lists as bound and online is handed to LoginList (LIST_ADD_REMOTE_SUCCESS with a
 * TempRemoteInfoFormSN), an unknown one or an empty entry gives LIST_ADD_REMOTE_FAILED.
 */
public class AddRemoteDialog extends Dialog {

    private Context mContext;
    /**
     * Receives exactly one message for each OK press, and none when the dialog is closed another
     * way.
     */
    private Handler mHandler;
    private EditText inputET;
    private BaseButtonDialog btns;

    public AddRemoteDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        mContext = context;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_input_sn_dialog);
        TextView titleTV = (TextView) findViewById(R.id.wd_input_dialog_title);
        TextView describeTV = (TextView) findViewById(R.id.wd_input_dialog_describe);
        inputET = (EditText) findViewById(R.id.wd_input_dialog_text);
        btns = (BaseButtonDialog) findViewById(R.id.customBottomBtn1);
        titleTV.setText(Strings.getString(R.string.Login_Label_Remote_Add, mContext));
        describeTV.setText(Strings.getString(R.string.Settings_remote_please_input_identify, mContext));
        // Wired here because btns exists only after setContentView has inflated the layout.
        btns.setBtnOnClickListener(onClick);
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getBaseDialogOKbtn is compared with the clicked view's id; any other button only
            // closes the dialog.
            if (v.getId() == btns.getBaseDialogOKbtn()) {
                addRemoteDevice(inputET.getText().toString().trim());
            }
            // The lookup runs synchronously before this, so the result message is already queued
            // when the dialog closes.
            dismiss();
        }
    };

    /**
     * Looks the serial number up among the devices bound to this account on the P2P server.
     */
    void addRemoteDevice(String devSN) {
        LogWD.writeMsg(this, 2, "addRemoteDevice() devSN = " + devSN);
        // An entry of only spaces is empty after trim and fails at once, without reading the node
        // list.
        if (devSN.isEmpty()) {
            mHandler.sendEmptyMessage(LoginList.LIST_ADD_REMOTE_FAILED);
            return;
        }
        P2PBindNodeList nodeList = P2PServerDeviceListInstance.getInstance().getNodeList();
        // A null list is treated the same as a list with no match.
        if (nodeList != null) {
            for (Object item : nodeList.getListP2pBindNode()) {
                P2PBindNode node = (P2PBindNode) item;
                // The loop returns on the first node that matches both conditions, so later nodes
                // with the same ID are never checked.
                if (devSN.equals(node.getDeviceID()) && node.getDeviceFlag() == 0) {
                    TempRemoteInfoFormSN remoteInfo = new TempRemoteInfoFormSN();
                    remoteInfo.setDevId(devSN);
                    // Both IDs get the same value, since the node's ID equals the typed serial
                    // here.
                    remoteInfo.setServerDevId(node.getDeviceID());
                    mHandler.sendMessage(mHandler.obtainMessage(LoginList.LIST_ADD_REMOTE_SUCCESS, remoteInfo));
                    return;
                }
            }
        }
        mHandler.sendEmptyMessage(LoginList.LIST_ADD_REMOTE_FAILED);
    }
}
