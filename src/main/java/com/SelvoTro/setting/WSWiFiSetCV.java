/*
 * Shows the device's WiFi access point settings as a list of rows (hide-SSID switch, SSID,
 * channel, mode, security) and opens an edit view for a clicked row. Building the view posts
 * message 3 to mWSHandler, which asks the WiFiApInfoHandle for the 2.4G or 5G settings, depending
 * on WifiSettingActivity.isInto5GWiFiSetView. When that handle reports success to cmdRecall,
 * message 1 rebuilds mWiFiSetLvbeans from getmWifiInfo(). A delayed message then resizes the list
 * and refreshes the adapter. Before any reply arrives, the list holds four empty placeholder rows.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiApInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;

public class WSWiFiSetCV extends WSCenterView {

    /**
     * Message code for the delayed resize and redraw posted at the end of each row rebuild; it
     * must differ from the other codes, 1, 3 and 1001, that dispatchMessage handles.
     */
    private static final int HANDLER_DELAYED_REFLUSH_UI = 1003;

    /**
     * Backing list shared with mWiFiSetLvAdapter; onItemClick indexes it by the clicked position,
     * so its order must match what the adapter shows.
     */
    private ArrayList<WSBean> mWiFiSetLvbeans = new ArrayList<WSBean>();

    private WSAdapter mWiFiSetLvAdapter;
    private WiFiApInfoHandle mWiFiApInfoHandle;

    /**
     * Display strings for the 2.4G mode codes; getWifiLanMode maps codes 4, 1, 2 and 3 to these
     * four in that order.
     */
    public static final String ws_mode_11bgn = "11b/g/n";
    public static final String ws_mode_11mbps = "11Mbps(802.11b)";
    public static final String ws_mode_54mbps = "54Mbps(802.11g)";
    public static final String ws_mode_150mbps = "300Mbps(802.11n)";

    /**
     * Display strings for the 5G mode codes; get5GWifiLanMode maps codes 1 to 4 to these four in
     * order.
     */
    public static final String ws_mode_11a_only = "11a";
    public static final String ws_mode_11a_n_mixed = "11a/n";
    public static final String ws_mode_11vht_ac_an_a = "11ac/a/n";
    public static final String ws_mode_11vht_ac_an = "11ac/n";

    /**
     * Display strings for security codes 1 to 4 in getSecurityMode; code 0 uses a localized string
     * instead.
     */
    public static final String ws_security_openwep = "OPENWEP";
    public static final String ws_security_wpapsk = "WPA-PSK";
    public static final String ws_security_wpa2psk = "WPA2-PSK";
    public static final String ws_security_mixed = "Mixed WPA/WPA2-PSK";
    private Context context;

    @SuppressLint("HandlerLeak")
    private Handler mWSHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Codes 1 and 3 are posted by this class and 1001 comes from the adapter, which
            // receives this handler in the one-argument constructor.
            switch (msg.what) {
                case HANDLER_DELAYED_REFLUSH_UI:
                    ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
                    mWiFiSetLvAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    refreshChildValue();
                    break;
                // Inverts the current hide flag: 0 sends 1, and any other value sends 0. The
                // progress dialog is shown here, and the reply is handled by cmdRecall.
                case 1001:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);

                    if (mWiFiApInfoHandle.getmWifiInfo().getHideSsid() == 0) {
                        mWiFiApInfoHandle.sendSetSSIDIsHide(mWiFiApInfoHandle.getmWifiInfo(),
                                1);
                    } else {
                        mWiFiApInfoHandle.sendSetSSIDIsHide(mWiFiApInfoHandle.getmWifiInfo(),
                                0);
                    }
                    break;
                // Chooses between the 5G and 2.4G query from the static view flag, then calls
                // sendHandleMsg(26); both recall methods later send 27.
                case 3:
                    if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
                        mWiFiApInfoHandle.sendGet5GWifiInfoCmd();
                    } else {
                        mWiFiApInfoHandle.sendGetWifiApCmd();
                    }
                    sendHandleMsg(26);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Receives the result of every command sent through mWiFiApInfoHandle; it is handed over when
     * the handle is obtained in either constructor.
     */
    private WiFiCmdRecallHandle cmdRecall = new WiFiCmdRecallHandle() {

        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 32,
                    "successRecall() commandSendID = " + commandSendID);

            sendHandleMsg(27);

            // Rebuilds the rows through message 1 on the handler, not directly in the callback.
            mWSHandler.sendEmptyMessage(1);

        }

        @Override
        public void errorRecall(int commandSendID) {
            LogWD.writeMsg(this, 32,
                    "errorRecall() commandSendID = " + commandSendID);

            sendHandleMsg(27);

            // The failure is reported only as a broadcast carrying the handle's error info; the
            // rows stay as they were.
            NotifyCode.sendBoradcastNotify("settingError", 0,
                    mWiFiApInfoHandle.getErrorInfo());
        }
    };

    public WSWiFiSetCV(Context context) {
        super(context);

        this.context = context;
        mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
                .instanceWiFiApInfoHandle(cmdRecall);

        // The adapter gets mWSHandler so a hide-SSID switch in a row can post message 1001 back
        // here.
        mWiFiSetLvAdapter = new WSAdapter(context, mWiFiSetLvbeans, mWSHandler);
        getWs_main_onell_lv().setAdapter(mWiFiSetLvAdapter);

        // The query is only posted here, so listAddBeans below runs first and usually builds the
        // rows from whatever info the handle already holds, or the placeholders.
        sendCmd();
        listAddBeans();

        ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
    }

    public WSWiFiSetCV(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        mWiFiApInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle()
                .instanceWiFiApInfoHandle(cmdRecall);

        this.context = context;
        // Unlike the one-argument constructor, the adapter here receives null instead of
        // mWSHandler.
        mWiFiSetLvAdapter = new WSAdapter(context, mWiFiSetLvbeans, null);
        getWs_main_onell_lv().setAdapter(mWiFiSetLvAdapter);

        sendCmd();
        listAddBeans();
        ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
    }

    private void sendCmd() {
        mWSHandler.sendEmptyMessage(3);


    }

    private void listAddBeans() {
        addBeansConflvList();
    }

    /**
     * Clears the list and refills it, so calling it again replaces the rows instead of adding
     * duplicates. The hide row is added only when FunctionSwitch.support_HideOrShow_devicessid is
     * set, so with the AP info present there are four or five rows.
     */
    private void addBeansConflvList() {
        mWiFiSetLvbeans.clear();

        // Without info, adds four rows with empty title and value, all marked not selectable.
        if (mWiFiApInfoHandle.getmWifiInfo() == null) {
            addBeansConflvList("", "", true);
            addBeansConflvList("", "", true);
            addBeansConflvList("", "", true);
            addBeansConflvList("", "", true);
        } else {
            if(FunctionSwitch.support_HideOrShow_devicessid){
                // The hide row repeats the SSID as its value and shows a switch that is on when
                // getHideSsid() is nonzero.
                addBeansConflvList(Strings.getString(R.string.Settings_Label_SSID_Hiden,context),
                        UtilTools.getInfoUTF8toStr(mWiFiApInfoHandle.getmWifiInfo()
                                .getSSID()), true,true,mWiFiApInfoHandle.getmWifiInfo()
                        .getHideSsid());
            }
            addBeansConflvList(Strings.getString(R.string.Settings_Label_SSID,context),
                    UtilTools.getInfoUTF8toStr(mWiFiApInfoHandle.getmWifiInfo()
                            .getSSID()), false);

            addBeansConflvList(Strings.getString(R.string.Settings_Label_Channel,context), getChannel(), false);

            // The 5G mode row is created selectable (false) and the 2.4G row not selectable
            // (true).
            if (WifiSettingActivity.isInto5GWiFiSetView == WifiSettingActivity.IsInto5GWiFiSetView.IS_INTO_5G_WIFI_SETVIEW) {
                addBeansConflvList(Strings.getString(R.string.Settings_Label_Mode,context), get5GWifiLanMode(), false);
            } else {
                addBeansConflvList(Strings.getString(R.string.Settings_Label_Mode,context), getWifiLanMode(), true);
            }

            addBeansConflvList(Strings.getString(R.string.Settings_Label_Security,context), getSecurityMode(), false);
        }
        if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {//当登录设备为硬盘版时
        }

        // The resize and notifyDataSetChanged run about 100 ms later through the handler, after
        // this rebuild returns.
        mWSHandler.sendEmptyMessageDelayed(HANDLER_DELAYED_REFLUSH_UI, 100);
    }

    /**
     * Expects getmWifiInfo() to be non-null; inside this class it runs only after
     * addBeansConflvList has checked that. Codes outside 1 to 4 give an empty string.
     */
    public String getWifiLanMode() {
        String wifiLanMode = "";
        if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 4) {
            wifiLanMode = ws_mode_11bgn;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 1) {
            wifiLanMode = ws_mode_11mbps;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 2) {
            wifiLanMode = ws_mode_54mbps;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 3) {
            wifiLanMode = ws_mode_150mbps;
        }

        return wifiLanMode;
    }

    /**
     * Same precondition as getWifiLanMode; for example, mode 3 gives "11ac/a/n", and an unknown
     * code gives "".
     */
    public String get5GWifiLanMode() {
        String wifiLanMode = "";
        if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 1) {
            wifiLanMode = ws_mode_11a_only;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 2) {
            wifiLanMode = ws_mode_11a_n_mixed;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 3) {
            wifiLanMode = ws_mode_11vht_ac_an_a;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getMode() == 4) {
            wifiLanMode = ws_mode_11vht_ac_an;
        }

        return wifiLanMode;
    }

    private String getChannel() {
        String channel;
        // Channel 0 shows the localized Auto label; any other value is shown as its number, so 6
        // becomes "6".
        if (mWiFiApInfoHandle.getmWifiInfo().getChannel() == 0) {
            channel = Strings.getString(R.string.Settings_Label_Auto,context);
        } else {
            channel = mWiFiApInfoHandle.getmWifiInfo().getChannel() + "";
        }
        return channel;
    }

    /**
     * Needs a non-null getmWifiInfo(); codes outside 0 to 4 give an empty string.
     */
    public String getSecurityMode() {
        String securityMode = "";
        if (mWiFiApInfoHandle.getmWifiInfo().getSecurity() == 0) {
            securityMode = Strings.getString(R.string.Settings_Label_None,context);
        } else if (mWiFiApInfoHandle.getmWifiInfo().getSecurity() == 1) {
            securityMode = ws_security_openwep;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getSecurity() == 2) {
            securityMode = ws_security_wpapsk;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getSecurity() == 3) {
            securityMode = ws_security_wpa2psk;
        } else if (mWiFiApInfoHandle.getmWifiInfo().getSecurity() == 4) {
            securityMode = ws_security_mixed;
        }
        return securityMode;
    }

    /**
     * Builds a plain row without a switch; isCanNotSelect is stored as given.
     */
    private void addBeansConflvList(String title, String info, boolean isCanNotSelect) {
        WSBean bean = new WSBean();
        bean.setWSTitle(title);
        bean.setWSInfo(info);
        bean.setCanNotSelect(isCanNotSelect);
        bean.setHasOnOff(false);
        mWiFiSetLvbeans.add(bean);
    }

    private void addBeansConflvList(String title, String info, boolean isCanNotSelect, boolean isOnOffSwitch, int isOnOrOff) {
        WSBean bean = new WSBean();
        bean.setWSTitle(title);
        bean.setWSInfo(info);
        bean.setCanNotSelect(isCanNotSelect);
        bean.setHasOnOff(isOnOffSwitch);
        // Any nonzero isOnOrOff value turns the switch on; only 0 leaves it off.
        if(isOnOrOff == 0){
            bean.setOn(false);
        }else{
            bean.setOn(true);
        }
        mWiFiSetLvbeans.add(bean);
    }

    /**
     * Called for message 1 after a successful command, and it fully rebuilds the rows from the
     * handle's current info.
     */
    @Override
    public void refreshChildValue() {
        addBeansConflvList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CenterView centerView = null;
        int title = 0;

        // Rows are matched by their localized title, not by position, so the hide row never
        // matches here, and neither do the mode row and the placeholders.
        WSBean clickBean = mWiFiSetLvbeans.get(position);

        String clickItemNameStr = clickBean.getWSTitle();

        String ssidTitleStr = Strings.getString(R.string.Settings_Label_SSID, context);
        String channelTitleStr = Strings.getString(R.string.Settings_Label_Channel,context);
        String securityTitleStr = Strings.getString(R.string.Settings_Label_Security,context);
        String testSpeedTitleStr = Strings.getString(R.string.Setting_Label_SpeedTest_DeviceTest,context);

        if (TextUtils.equals(clickItemNameStr, ssidTitleStr)) {
            centerView = new WSModifySSIDCV(context);
            title = R.string.Settings_Label_SSID;
        } else if (TextUtils.equals(clickItemNameStr, channelTitleStr)) {
            centerView = new WSChannelCVNew(context);
            title = R.string.Settings_Label_Channel;
        } else if (TextUtils.equals(clickItemNameStr, securityTitleStr)) {
            centerView = new WSSecurityCVNew(context);
            title = R.string.Settings_Label_Security;
        } else if (TextUtils.equals(clickItemNameStr, testSpeedTitleStr)) {
            MainFrameHandleInstance.getInstance().showDeviceSpeedTestActivity();
        }

        // The new view gets the parent's handler and is passed to it as the obj of message 21; the
        // speed-test branch leaves centerView null and skips this.
        if (centerView != null) {
            centerView.setCvTitle(title);
            centerView.setHandler(getHandler());

            Message msg = new Message();
            msg.what = 21;
            msg.obj = centerView;
            getHandler().sendMessage(msg);
            // Only the channel view also triggers sendHandleMsg(26) here.
            if (TextUtils.equals(clickItemNameStr, channelTitleStr)) {
                sendHandleMsg(26);
            }
        }
    }
}
