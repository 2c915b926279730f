/*
 * Shows the IP settings for one saved WiFi network: DHCP and Static buttons that switch between a
 * WSDHCPCV and a WSStaticCV, plus a button to forget the network. The constructor inflates the
 * layout, sets the labels, and obtains the client and AP info handles. Both handles report to one
 * shared callback, and an AP info query is sent with the progress dialog shown. The caller must
 * pass the network's data to setApInfo before the forget button is used, because that click reads
 * SSID and default flag from the stored bean. Command results come back through
 * mWiFiCmdRecallHandle, which hides the dialog or the forget button depending on the command code.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanApClientHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

public class WSWifiIpSetCV extends CenterView {

    private Context context;

    private LayoutInflater inflater;

    private ColorTextView ws_wifiipset_infoll_forgetnetworkbtn;
    private Button ws_wifiipset_infoll02_dhcpbtn, ws_wifiipset_infoll02_staticbtn;
    private WSDHCPCV ws_wifiipset_infoll03_dhcpcv;
    private WSStaticCV ws_wifiipset_infoll03_staticcv;

    private WSApInfoBean mWsApInfoBean;

    /**
     * Message code used only to hide the forget button from the callback's default branch.
     */
    private static final int WIFIIP_UIREFRESH = 110;

    private WiFiApInfoHandle mWiFiApInfoHandle;
    private WiFiWanApClientHandle mWiFiWanApClientHandle;

    public WSApInfoBean getWsApInfoBean() {
        return mWsApInfoBean;
    }

    public void setWsApInfoBean(WSApInfoBean mWsApInfoBean) {
        this.mWsApInfoBean = mWsApInfoBean;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case WIFIIP_UIREFRESH:
                    ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ws_wifiipset_infoll02_dhcpbtn) {
                cvVisible(true);
                setBtnSelect(true);

            } else if (v.getId() == R.id.ws_wifiipset_infoll02_staticbtn) {
                cvVisible(false);
                setBtnSelect(false);

            } else if (v.getId() == R.id.ws_wifiipset_infoll_forgetnetworkbtn) {

                // Points the client handle's replies back at this view before sending the clear
                // command; mWsApInfoBean must already be set by setApInfo, or the chain of getters
                // below fails.
                if (mWiFiWanApClientHandle != null)
                    mWiFiWanApClientHandle.setRecallHandler(mWiFiCmdRecallHandle);
                sendHandleMsg(26);
                mWiFiWanApClientHandle.sendWiFiClientClearCmd(mWsApInfoBean.getApInfo().getWifiInfo().getSSID(), mWsApInfoBean.getApInfo().getDefault());
            }
        }
    };

    /**
     * Shared by both handles obtained in initObj, so it switches on the command code to tell their
     * replies apart.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {

        @Override
        public void successRecall(int commandSendID) {
            switch (commandSendID) {
                case 2203://获取AP信息成功

                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    // The returned info is not used here; this branch only closes the dialog.
                    mWiFiApInfoHandle.getmWifiInfo();
                    break;
                case 2205:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    break;
                case 2215://执行忘记网络成功

                    // After a successful forget, only sendActivityForgetAp is called; the progress
                    // message 26 sent on click is not followed by 27 in this branch.
                    mWiFiWanApClientHandle.sendActivityForgetAp();
                    break;
                // Any other successful command ends the progress with 27 and hides the forget
                // button through the handler.
                default:
                    sendHandleMsg(27);
                    handler.sendEmptyMessage(WIFIIP_UIREFRESH);
                    break;
            }

        }

        @Override
        public void errorRecall(int commandSendID) {
            sendHandleMsg(27);
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        }
    };

    public WSWifiIpSetCV(Context context) {
        super(context);

        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ws_wifiipset_info, this);
        ws_wifiipset_infoll_forgetnetworkbtn = (ColorTextView) this
                .findViewById(R.id.ws_wifiipset_infoll_forgetnetworkbtn);
        ws_wifiipset_infoll02_dhcpbtn = (Button) this.findViewById(R.id.ws_wifiipset_infoll02_dhcpbtn);
        ws_wifiipset_infoll02_staticbtn = (Button) this.findViewById(R.id.ws_wifiipset_infoll02_staticbtn);
        ws_wifiipset_infoll03_dhcpcv = (WSDHCPCV) this.findViewById(R.id.ws_wifiipset_infoll03_dhcpcv);
        ws_wifiipset_infoll03_staticcv = (WSStaticCV) this.findViewById(R.id.ws_wifiipset_infoll03_staticcv);

        initUI();
        // initObj runs after initUI, so the labels are set before the query and the progress
        // dialog start; initListener comes last.
        initObj();
        initListener();

    }

    @SuppressLint("NewApi")
    private void initUI() {
        // setAllCaps is called only on API 21 and up, as the NewApi suppression above expects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws_wifiipset_infoll_forgetnetworkbtn.setAllCaps(false);
            ws_wifiipset_infoll02_dhcpbtn.setAllCaps(false);
            ws_wifiipset_infoll02_staticbtn.setAllCaps(false);
        }
        ws_wifiipset_infoll_forgetnetworkbtn.setText(Strings.getString(R.string.Settings_forget_this_network, context));
        ws_wifiipset_infoll02_dhcpbtn.setText(Strings.getString(R.string.Settings_Label_DHCP, context));
        ws_wifiipset_infoll02_staticbtn.setText(Strings.getString(R.string.Settings_Label_Static, context));
    }

    /**
     * Both handles come from the same DeviceWiFiManageHandle and share mWiFiCmdRecallHandle; the
     * AP info query is sent right away, and its 2203 reply closes the dialog.
     */
    private void initObj() {
        mWiFiWanApClientHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
                .instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle)
                .getmWiFiWanApClientHandle();

        mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
                .instanceWiFiApInfoHandle(mWiFiCmdRecallHandle);
        mWiFiApInfoHandle.sendGetWifiApCmd();
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
    }

    private void initListener() {
        ws_wifiipset_infoll_forgetnetworkbtn.setOnClickListener(onClickListener);

        ws_wifiipset_infoll02_dhcpbtn.setOnClickListener(onClickListener);
        ws_wifiipset_infoll02_staticbtn.setOnClickListener(onClickListener);
    }

    /**
     * Stores the bean, then gives it and the parent's handler to both subviews before choosing
     * which one to show.
     */
    public void setApInfo(WSApInfoBean wSApInfoBean) {
        setWsApInfoBean(wSApInfoBean);

        ws_wifiipset_infoll03_dhcpcv.setApInfo(wSApInfoBean);
        ws_wifiipset_infoll03_staticcv.setApInfo(wSApInfoBean);
        ws_wifiipset_infoll03_dhcpcv.setHandler(getHandler());
        ws_wifiipset_infoll03_staticcv.setHandler(getHandler());

        int ipStatus = wSApInfoBean.getApInfo().getDhcpStatus();//网络连接状态：0为静态IP，1为DHCP

        // Only dhcpStatus 1 selects DHCP; any other value shows the static view.
        if (ipStatus == 1) {

            setBtnSelect(true);
            cvVisible(true);

        } else {

            setBtnSelect(false);
            cvVisible(false);
        }

        int securityMode = wSApInfoBean.getApInfo().getWifiInfo().getSecurity();//安全加密模式
        if (securityMode == 0) {
            int defaultType = wSApInfoBean.getApInfo().getDefault();//是否是默认wifi(0 则不是，1则是)

            if (defaultType != 1) {

                ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.GONE);
            } else {
                ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.VISIBLE);
            }
        } else {

            if (wSApInfoBean.getApInfo().getWifiInfo().getPasswd().equals("")) {

                ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.GONE);
            } else {
                ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.VISIBLE);
            }
        }


        // This last check sets visibility again, so the button ends up visible only when
        // getDefault() is 1, whatever the branches above chose.
        if (wSApInfoBean.getApInfo().getDefault() == 1) {
            ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.VISIBLE);
        } else {
            ws_wifiipset_infoll_forgetnetworkbtn.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the two buttons exclusive: exactly one is selected at a time.
     */
    private void setBtnSelect(boolean dhcpSelflag) {
        ws_wifiipset_infoll02_dhcpbtn.setSelected(dhcpSelflag);
        ws_wifiipset_infoll02_staticbtn.setSelected(!dhcpSelflag);
    }

    /**
     * true shows the DHCP view and hides the static one; false does the reverse.
     */
    private void cvVisible(boolean flag) {
        if (flag) {
            ws_wifiipset_infoll03_dhcpcv.setVisibility(View.VISIBLE);
            ws_wifiipset_infoll03_staticcv.setVisibility(View.GONE);
        } else {
            ws_wifiipset_infoll03_dhcpcv.setVisibility(View.GONE);
            ws_wifiipset_infoll03_staticcv.setVisibility(View.VISIBLE);
        }
    }

    public WSStaticCV getStaticCV() {
        return ws_wifiipset_infoll03_staticcv;
    }

    /**
     * Registers this view's callback with the client handle again, then reapplies the localized
     * button labels.
     */
    @Override
    public void refreshChildValue() {
        super.refreshChildValue();
        if (mWiFiWanApClientHandle != null)
            mWiFiWanApClientHandle.setRecallHandler(mWiFiCmdRecallHandle);
        initUI();
    }
}
