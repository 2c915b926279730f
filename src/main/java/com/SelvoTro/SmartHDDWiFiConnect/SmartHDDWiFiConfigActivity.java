/*
 * Lists the ways the device can reach the internet, plus the Wi-Fi networks it sees, and opens the
 * detail screen for the tapped row. fillRows rebuilds the rows from MODE_TYPES and apInfoList, so
 * the row positions map straight onto them: rows below MODE_TYPES.length are wired modes, and each
 * later row indexes apInfoList at that offset. Each onResume binds the command callback and sends
 * three queries. When command 2213 succeeds, the callback passes the AP list to mHandler. mHandler
 * then drops unnamed networks, rewrites the SSIDs and refills the rows on the thread that created
 * the activity.
 */
package com.SelvoTro.SmartHDDWiFiConnect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewifinetstruct.ApInfo;
import com.wd.jnibean.receivestruct.receivewifinetstruct.WifiApList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;
import valsadex.BasicHandleRelated.setting.handle.DeviceWiFiManageHandle;
import valsadex.BasicHandleRelated.setting.handle.WiFiWanInfoHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * 联网方式界面: how the device reaches the internet. The first rows are the wired modes
 * (PPPoE, static IP, DHCP), then the Wi-Fi networks the device sees; a row opens
 * SmartHDDWiFiDetailInfoActivity with its title and inType (1 PPPoE, 2 static, 3 DHCP,
 * 4 a Wi-Fi network, handed in as WSApInfoBean).
 */
public class SmartHDDWiFiConfigActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for mHandler; only UPDATE_AP_LIST is acted on in handleMessage.
     */
    private static final int UPDATE_AP_LIST = 1;
    private static final int HIDE_PB = 2;
    /**
     * The order sets both the first three rows and the inType each row passes on.
     */
    private static final int[] MODE_TYPES = {1, 2, 3};

    private TextView titleTV;
    private ColorImageView backBtnIV;
    private ListView contentLV;
    private ArrayAdapter<String> listAdapter;
    /**
     * This is the adapter's backing list and is never replaced, so changing it and then calling
     * notifyDataSetChanged redraws the list.
     */
    private final List<String> rowTitles = new ArrayList<String>();
    /**
     * Parallel to the rows after the wired modes: apInfoList entry i is row i + MODE_TYPES.length.
     */
    private final List<WSApInfoBean> apInfoList = new ArrayList<WSApInfoBean>();
    private WiFiWanInfoHandle mWiFiWanInfoHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 32, "onCreate()");
        setContentView(R.layout.activity_wifi_config);
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.include_WiFiConfigView_topBar);
        titleTV = (TextView) topBar.findViewById(R.id.top_tool_title_textview);
        backBtnIV = (ColorImageView) topBar.findViewById(R.id.top_tool_back_bt);
        topBar.findViewById(R.id.top_tool_delete_bt).setVisibility(View.GONE);
        contentLV = (ListView) findViewById(R.id.lv_WiFiConfigView_content);
        titleTV.setText(Strings.getString(R.string.WiFiConfigView_Label_Title, this));
        backBtnIV.setOnClickListener(this);
        listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rowTitles);
        contentLV.setAdapter(listAdapter);
        contentLV.setOnItemClickListener(itemClick);
        // At creation only the three mode rows show, because apInfoList stays empty until an AP
        // list arrives.
        fillRows();
    }

    @Override
    protected void onResume() {
        LogWD.writeMsg(this, 32, "onResume()");
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        super.onResume();
        // The Wi-Fi networks and the internet mode and WAN info (which the detail screen reads) are
        // asked again each time, so a network joined or an address saved in the detail screen shows.
        if (mWiFiWanInfoHandle == null) {
            // The handle is created once with the callback; later resumes bind the same callback
            // to the existing handle again.
            mWiFiWanInfoHandle = DeviceWiFiManageHandle.getDeviceWiFiManageHandle().instanceWiFiWanInfoHandle(mWiFiCmdRecallHandle);
        } else {
            mWiFiWanInfoHandle.setRecallHandle(mWiFiCmdRecallHandle);
        }
        mWiFiWanInfoHandle.sendGetWiFiPhymodeCmd(1);
        mWiFiWanInfoHandle.sendGetWiFiwanCmd(1);
        mWiFiWanInfoHandle.getmWiFiWanApClientHandle().sendGetWiFiClientInfoCmd();
    }

    private String modeTitle(int inType) {
        switch (inType) {
            case 1:
                return Strings.getString(R.string.WiFiConfigView_Label_PPPOE, this);
            case 2:
                return Strings.getString(R.string.WiFiConfigView_Label_Static, this);
            // inType 3, and any value not listed, gets the DHCP title.
            default:
                return Strings.getString(R.string.WiFiConfigView_Label_DHCP, this);
        }
    }

    private void fillRows() {
        rowTitles.clear();
        for (int inType : MODE_TYPES) {
            rowTitles.add(modeTitle(inType));
        }
        for (WSApInfoBean bean : apInfoList) {
            // These SSIDs were already rewritten by mHandler before the beans were added.
            rowTitles.add(bean.getApInfo().getWifiInfo().getSSID());
        }
        listAdapter.notifyDataSetChanged();
    }

    private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // Example with two networks: position 1 gives the static-IP title with inType 2, and
            // position 4 gives apInfoList.get(1) with inType 4.
            if (position < MODE_TYPES.length) {
                bundle.putString("title", modeTitle(MODE_TYPES[position]));
                bundle.putInt("inType", MODE_TYPES[position]);
            } else {
                WSApInfoBean apBean = apInfoList.get(position - MODE_TYPES.length);
                bundle.putString("title", apBean.getApInfo().getWifiInfo().getSSID());
                bundle.putInt("inType", 4);
                // The whole bean is passed on, so the detail screen gets the network together with
                // its title and inType.
                bundle.putSerializable("WSApInfoBean", (java.io.Serializable) apBean);
            }
            LogWD.writeMsg(SmartHDDWiFiConfigActivity.this, 32, "onItemClick() inType = " + bundle.getInt("inType"));
            MainFrameHandleInstance.getInstance().showWiFiConfigDetailActivity(bundle);
        }
    };

    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 32, "successRecall() commandSendID = " + commandSendID);
            // Only command 2213 updates the list; other successful commands are only logged.
            if (commandSendID == 2213 && mWiFiWanInfoHandle != null) {
                Message msg = mHandler.obtainMessage(UPDATE_AP_LIST, mWiFiWanInfoHandle.getmWiFiWanApClientHandle().getWifiApList());
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            LogWD.writeMsg(this, 32, "errorRecall() commandSendID = " + commandSendID);
            mHandler.sendEmptyMessage(HIDE_PB);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_AP_LIST) {
                // Each result replaces the previous list rather than adding to it; a null list
                // leaves only the mode rows.
                apInfoList.clear();
                WifiApList list = (WifiApList) msg.obj;
                if (list != null) {
                    for (Object item : list.getApInfoList()) {
                        ApInfo info = (ApInfo) item;
                        String ssid = info.getWifiInfo().getSSID();
                        // Entries with a null or empty SSID are dropped and get no row.
                        if (ssid != null && !ssid.equals("")) {
                            // The SSID is rewritten on the ApInfo object itself, so both the row
                            // and the detail screen receive the rewritten text.
                            info.getWifiInfo().setSSID(UtilTools.getInfoUTF8toStr(ssid));
                            WSApInfoBean bean = new WSApInfoBean();
                            bean.setApInfo(info);
                            bean.setJoin(false);
                            apInfoList.add(bean);
                        }
                    }
                }
                fillRows();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.top_tool_back_bt) {
            finish();
        }
    }
}
