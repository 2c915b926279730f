/*
 * Runs as a dialog-style screen that checks whether a device is reachable on the current Wi-Fi
 * network and, if so, opens the home page. onCreate sets up the shared progress dialog, registers
 * a receiver and starts a search through WiFiCheckHandler, which answers through
 * changeConnectStatus and showCenterProgressDialog. Those callbacks and the WiFiHandler callbacks
 * post messages to mHandler so the UI changes on the main thread. When no device is found the user
 * can open the system Wi-Fi picker; once a Wi-Fi connection comes up, or the screen resumes, the
 * search runs again.
 */
package com.SelvoTro.dialog.devicecheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.MultiWiFiSelectDialog;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.IWiFiHandlerRecall;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;

/**
 * Implements View.OnClickListener for its two buttons, IWiFiCheckRecallView to receive search
 * results, and IWiFiListClickHandler for choices made in MultiWiFiSelectDialog.
 */
public class WiFiCheckDialogActivity extends Activity implements View.OnClickListener, IWiFiCheckRecallView, IWiFiListClickHandler {


    // 状态标题、状态内容
    private TextView showStatusTitleTV, showStatusContentTV;
    // 连接新设备WiFi按钮
    private TextView goConncetBtnTV;
    // 关闭窗口按钮
    private ImageView closeBtnIV;
    // 连接提示
    private TextView connectTipTV;


    // 显示或隐藏进度条
    private final int SHOW_OR_HIDE_PROGRESS = 0;
    // 改变当前连接的状态
    private final int CHANGE_CONNECT_STATUS = 1;
    // 连接WiFi成功
    private final int CONNECTWIFISUCCESS = 2;
    // 连接WiFi失败
    private final int CONNECTWIFIFAIL = 3;
    // 当前存在于多个WiFi
    private final int MULTIWIFIHANDLER = 4;
    // 没有匹配的WiFi
    private final int NOWIFICONNECTHANDLER = 5;

    // WiFi检测Handler
    private WiFiCheckHandler mWiFiCheckHandler;

    // 是否准备好接受广播的标志，只有在点击 立即连接 按钮后，才会接受WiFi变化的广播
    private boolean isReadyReciver = false;
    // 标记是否为整个activity声明周期内第一次调用到onResume()
    private boolean isFirst = true;


    /**
     * Created on the main thread while the activity is constructed, so it handles messages on the
     * main looper; callbacks that may arrive on another thread post here instead of touching
     * views. The what codes are the int constants above, and obj carries a Boolean in the two
     * cases that read it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_OR_HIDE_PROGRESS:
                    boolean isShow = (Boolean) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(isShow);
                    break;
                case CHANGE_CONNECT_STATUS:
                    boolean isHaveDevice = (Boolean) msg.obj;
                    LogWD.writeMsg(this, 2, "mHandler handleMessage()" +
                            "\u3000CHANGE_CONNECT_STATUS isHaveDevice = " + isHaveDevice);
                    // A found device leads straight to the home page; otherwise the status text
                    // goes back to not connected, the progress is hidden and the connect button is
                    // enabled again so the user can pick another network.
                    if (isHaveDevice) {
                        jumpHomePagerView();
                    } else {
                        // 不存在设备，将状态改为未连接状态
                        showStatusContentTV.setText("(" + Strings.getString(R.string.SmartHDD_Label_NetworkTestNoConnect, WiFiCheckDialogActivity.this) + ")");
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                        goConncetBtnTV.setEnabled(true);
                    }
                    break;
                case CONNECTWIFISUCCESS:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    break;
                // A failed connection and no matching Wi-Fi both end the wait and give the connect
                // button back.
                case CONNECTWIFIFAIL:
                case NOWIFICONNECTHANDLER:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    goConncetBtnTV.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };


    // WiFi连接变化广播接收器
    private BroadcastReceiver wifiChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogWD.writeMsg(this, 2, "wifiChangeReceiver onReceive() isReadyReciver = " + isReadyReciver);
            String action = intent.getAction();
            // The two custom actions close the screen at any time, before the gate below is
            // checked.
            if (action.equals("FISISH_WIFICHECK_DIALOG") || action.equals("DeviceStatusChangeNotifyReflash")) {
                finish();
                return;
            }
            // 是否准备好接受WiFi连接变化的广播
            if (isReadyReciver == false)
                return;
            LogWD.writeMsg(this, 2, "wifiChangeReceiver onReceive() action = " + action);
            // Only CONNECTIVITY_ACTION broadcasts reach this point, because the other two actions
            // returned above, so the network info extra is read from them.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            boolean isConnected = networkInfo.isConnected();
            if (isConnected) {
                int connectType = networkInfo.getType();
                LogWD.writeMsg(this, 2, "wifiChangeReceiver onReceive() connectType = " + connectType);
                // The gate closes on the first Wi-Fi connection, so one tap on the connect button
                // starts at most one search from this receiver; a connection of another type
                // leaves the gate open.
                if (connectType == ConnectivityManager.TYPE_WIFI) {
                    isReadyReciver = false;
                    mWiFiCheckHandler.searchDevice();
                }
            }
        }
    };


    // WiFi连接管理Handler回调
    private IWiFiHandlerRecall mIWiFiHandlerRecall = new IWiFiHandlerRecall() {

        @Override
        public void showCenterProgress(boolean isShow) {
            LogWD.writeMsg(this, 2, "showCenterProgress()");
            Message msg = new Message();
            msg.what = SHOW_OR_HIDE_PROGRESS;
            msg.obj = isShow;
            mHandler.sendMessage(msg);
        }

        @Override
        public void connectWifiSuccessNotify() {

            LogWD.writeMsg(this, 2, "connectWifiSuccessNotify()");
            mHandler.sendEmptyMessage(CONNECTWIFISUCCESS);
        }

        @Override
        public void connectWifiFailNotify() {
            LogWD.writeMsg(this, 2, "connectWifiFailNotify()");
            mHandler.sendEmptyMessage(CONNECTWIFIFAIL);
        }

        @Override
        public void multiWifiNotify() {
            LogWD.writeMsg(this, 2, "multiWifiNotify()");
            // The selection dialog is built on the UI thread with this activity as both context
            // and click handler; the user's choice comes back through itemClickData.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    MultiWiFiSelectDialog multiWiFiSelectDialog = new MultiWiFiSelectDialog(WiFiCheckDialogActivity.this, WiFiCheckDialogActivity.this);
                    multiWiFiSelectDialog.show();
                }
            });

        }

        @Override
        public void noMatchingWiFiNotify() {
            LogWD.writeMsg(this, 2, "noMatchingWiFiNotify()");
            mHandler.sendEmptyMessage(NOWIFICONNECTHANDLER);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 2, "onCreate()");
        setContentView(R.layout.activity_wifi_checkdialog);
        initView();

        // The shared progress dialog is created for this activity and made non-cancelable, so the
        // user cannot dismiss it while a search or connection is running.
        MainFrameHandleInstance.getInstance().setWifiManagerActivity(true);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        MainFrameHandleInstance.getInstance().getmCenterProgressWin().setCancelable(false);
        // The handler must exist before the receiver is registered, because an incoming Wi-Fi
        // broadcast calls its searchDevice.
        mWiFiCheckHandler = new WiFiCheckHandler(this, this);
        // 注册WiFi改变的广播
        regitstWiFiChangeBroadcastReceiver();

        mWiFiCheckHandler.searchDevice();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 2, "onResume()");
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        WiFiHandler.getInstance().setContext(this);
        // Set again on every resume so the WiFiHandler singleton reports to this activity with
        // this context, even if another screen set them in between.
        WiFiHandler.getInstance().setRecallHandler(mIWiFiHandlerRecall);



        // The first resume follows onCreate, which has already started a search, so only later
        // resumes, such as returning from the system Wi-Fi picker, search again; WiFiCheckHandler
        // skips the call if a search is still running.
        if(isFirst){
            isFirst = false;
        }else{
            mWiFiCheckHandler.searchDevice();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogWD.writeMsg(this, 2, "onDestroy()");
        MainFrameHandleInstance.getInstance().setWifiManagerActivity(false);
        // Pairs with the registration made in onCreate.
        unregisterReceiver(wifiChangeReceiver);
    }

    /**
     * 初始化UI组件
     */
    private void initView() {
        LogWD.writeMsg(this, 2, "initView()");
        showStatusTitleTV = (TextView) findViewById(R.id.tv_wifiCheck_title);
        showStatusContentTV = (TextView) findViewById(R.id.tv_wifiCheck_content);

        goConncetBtnTV = (TextView) findViewById(R.id.tv_wifiCheck_gotosettingview_btn);
        connectTipTV = (TextView) findViewById(R.id.tv_wifiCheck_connectTip);
        closeBtnIV = (ImageView) findViewById(R.id.iv_wifiCheck_closeBtn);
        setComponentValue();
    }

    /**
     * 给UI组件赋值
     */
    private void setComponentValue() {
        LogWD.writeMsg(this, 2, "setComponentValue()");
        showStatusTitleTV.setText(Strings.getString(R.string.Select_Path_Disk_Device, this));
        showStatusContentTV.setText("(" + Strings.getString(R.string.SmartHDD_Label_NetworkTestNoConnect, this) + ")");

        goConncetBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_GoConnect, this));
        connectTipTV.setText(Strings.getString(R.string.SmartHDD_Login_Guide_Label_TipContent, this));
        setClickListener();
    }


    /**
     * 设置点击事件
     */
    private void setClickListener() {
        goConncetBtnTV.setOnClickListener(this);
        closeBtnIV.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 连接新设备WiFi
            case R.id.tv_wifiCheck_gotosettingview_btn:
                // 将状态准备好，表示已经准备好接受WiFi变化的通知了
                isReadyReciver = true;
                // The gate is opened before the picker starts, so the Wi-Fi connection made there
                // triggers a search through the receiver.
                Intent it = new Intent();
                it.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                startActivity(it);
                break;
            // 关闭窗口
            case R.id.iv_wifiCheck_closeBtn:
                finish();
                break;
        }
    }

    @Override
    public void changeConnectStatus(boolean isHaveDevice) {
        LogWD.writeMsg(this, 2, "changeConnectStatus() isHaveDevice = " + isHaveDevice);
        Message msg = new Message();
        msg.what = CHANGE_CONNECT_STATUS;
        msg.obj = isHaveDevice;
        // Posted because this is called from the search thread of WiFiCheckHandler.
        mHandler.sendMessage(msg);
    }

    @Override
    public void showCenterProgressDialog(boolean isShow) {
        LogWD.writeMsg(this, 2, "showCenterProgressDialog() isShow = " + isShow);
        Message msg = new Message();
        msg.what = SHOW_OR_HIDE_PROGRESS;
        msg.obj = isShow;
        mHandler.sendMessage(msg);
    }

    /**
     * 注册WiFi改变的广播
     */
    private void regitstWiFiChangeBroadcastReceiver() {
        LogWD.writeMsg(this, 2, "regitstWiFiChangeBroadcastReceiver()");
        // CONNECTIVITY_ACTION delivers connection changes; a broadcast with either of the two
        // extra actions closes this screen.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("FISISH_WIFICHECK_DIALOG");
        intentFilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(wifiChangeReceiver, intentFilter);
    }


    /**
     * 跳转到主页面并弹出登录窗口
     *
     */
    private void jumpHomePagerView() {
        LogWD.writeMsg(this, 2, "jumpHomePagerView()");
        showStatusContentTV.setText("(" + Strings.getString(R.string.Settings_Label_CTI_Connected, this) + ")");
        // 禁用连接按钮
        goConncetBtnTV.setEnabled(false);
        Intent it = new Intent(WiFiCheckDialogActivity.this, HomePageSmartHDDActivity.class);
        // The isStartLogin flag is passed as true for the home page to read, and this screen
        // finishes so it does not stay in the back stack.
        it.putExtra("isStartLogin", true);
        startActivity(it);
        finish();
    }

    @Override
    public void itemClickData(SmartWiFiConnectBean connectBean) {
        // Connects to the network picked in MultiWiFiSelectDialog; the outcome comes back through
        // mIWiFiHandlerRecall.
        WiFiHandler.getInstance().connectSpcifySSID(connectBean);
    }

    @Override
    public void showOrHideCenterProgressBar(boolean isShow) {
        // Posted like the other progress calls so the dialog changes on the main thread, whichever
        // thread calls this.
        Message msg = new Message();
        msg.what = SHOW_OR_HIDE_PROGRESS;
        msg.obj = isShow;
        mHandler.sendMessage(msg);
    }


}
