/*
 * A dialog that lists Wi-Fi networks taken from the WiFiHandler singleton and reports the chosen
 * one to an IWiFiListClickHandler. An open network is reported straight away and the dialog
 * closes. For any other network a password dialog opens, and it calls back into connectCustomWiFi,
 * which reports the network and closes this dialog. The refresh button reloads the list into the
 * same adapter. The constructor must run initView first, because the listener and content setup
 * use the views it finds.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.adapter.MultiWiFiAdapter;
import com.SelvoTro.dialog.devicecheck.IConnectClickListener;
import com.SelvoTro.dialog.devicecheck.IWiFiListClickHandler;
import com.SelvoTro.dialog.devicecheck.SmartHDDInputPWDDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;

import java.util.List;

public class MultiWiFiSelectDialog extends Dialog implements IConnectClickListener {

    private Context mContext;
    private IWiFiListClickHandler viewRecall;

    private TextView titleTV,refreshBtn;
    private ImageView helpIV;
    private ListView contentLV;

    private MultiWiFiAdapter multiWiFiAdapter;
    private SmartHDDInputPWDDialog wifiPwdInpugDialog;

    /**
     * The handler is stored before any setup, because both the item click and the password
     * callback report through it.
     */
    public MultiWiFiSelectDialog(Context context, IWiFiListClickHandler iWiFiListClickHandler) {
        super(context, R.style.wdDialog);
        this.mContext = context;
        this.viewRecall = iWiFiListClickHandler;

        initView();
        initListener();
        setComponentContent();
    }

    private void initView(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.content_multi_device, null);
        setContentView(contentView);

        titleTV = (TextView) findViewById(R.id.tv_multiDevice_title);
        helpIV = (ImageView) findViewById(R.id.btn_devicecheckview_help);
        contentLV = (ListView) findViewById(R.id.lv_multi_wifi);
        refreshBtn = (TextView) findViewById(R.id.btn_refresh);

        // The help icon from the shared layout is hidden here.
        helpIV.setVisibility(View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {    //21-5.0
            refreshBtn.setAllCaps(false);
        }
        refreshBtn.setText(Strings.getString(R.string.Settings_Label_Refresh,mContext));
    }

    private void initListener(){
        contentLV.setOnItemClickListener(wifiItemClick);
        refreshBtn.setOnClickListener(refreshClick);
    }

    private void setComponentContent(){
        titleTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_MultiList,mContext));
        // The adapter is built over the list as it is at construction time; later changes appear
        // only through the refresh button.
        multiWiFiAdapter = new MultiWiFiAdapter(mContext,getWiFiListData());
        contentLV.setAdapter(multiWiFiAdapter);
    }

    /**
     * Fetches the current list from the WiFiHandler singleton; used both when the dialog is built
     * and on refresh.
     */
    List<SmartWiFiConnectBean> getWiFiListData(){
        LogWD.writeMsg(this, 2,"getWiFiListData()");
        return WiFiHandler.getInstance().getWifiList();
    }

    private AdapterView.OnItemClickListener wifiItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SmartWiFiConnectBean deviceInfoBean = multiWiFiAdapter.getItem(position);

            // 1 means an open network without password
            if(deviceInfoBean.getCapabilities() == 1){
                viewRecall.itemClickData(deviceInfoBean);
                dismiss();
            }else {
                // Each tap on a protected network creates a new password dialog, with this dialog
                // as its connect listener so connectCustomWiFi receives the result.
                wifiPwdInpugDialog = new SmartHDDInputPWDDialog(mContext,deviceInfoBean);
                wifiPwdInpugDialog.setConnectClickListener(MultiWiFiSelectDialog.this);
                wifiPwdInpugDialog.show();
            }
        }
    };

    @Override
    public void connectCustomWiFi(SmartWiFiConnectBean info) {
        viewRecall.itemClickData(info);
        dismiss();
    }

    private View.OnClickListener refreshClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replaces the adapter's contents with a fresh list; the dialog stays open.
            multiWiFiAdapter.setObjects(getWiFiListData());
        }
    };
}
