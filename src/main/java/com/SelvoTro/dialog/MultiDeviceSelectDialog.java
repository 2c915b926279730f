/*
 * Dialog listing devices found by the native search module and letting the user pick one to
 * register with. The constructor inflates the layout, wires the listeners and fills the adapter,
 * so the list exists before show is called. Choosing a row builds a registration record from that
 * device, hands it to the main frame handler, then dismisses. Refresh reloads the list from the
 * search module, and the connect button opens the platform Wi-Fi picker. A touch outside the
 * window or the back key reports to the IDialogIsDismiss callback before the default dialog
 * handling runs.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.adapter.MultiDeviceAdapter;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

import java.util.List;

public class MultiDeviceSelectDialog extends Dialog {
    private Context mContext;
    /**
     * Callback told when the user leaves by touching outside or pressing back. Selecting a device
     * dismisses without calling it.
     */
    private InputAdminPWDDialog.IDialogIsDismiss mIDialogIsDismiss;
    private ImageView helpIV;
    private TextView titleTV ;
    private ListView contentLV;
    private MultiDeviceAdapter mMultiDeviceAdapter;
    private TextView refreshBtn , connectWiFiBtn;

    public MultiDeviceSelectDialog(Context context , InputAdminPWDDialog.IDialogIsDismiss iDialogIsDismiss) {
        super(context, R.style.wdDialog);
        mContext = context;
        mIDialogIsDismiss = iDialogIsDismiss;
        initView();
        initListener();
        //set content
        setComponentContent();
    }

    private void initView(){
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.content_multi_device,null);
        setContentView(contentView);
        //find view
        titleTV = (TextView) findViewById(R.id.tv_multiDevice_title);
        helpIV = (ImageView) findViewById(R.id.btn_devicecheckview_help);
        contentLV = (ListView) findViewById(R.id.lv_multi_wifi);
        refreshBtn = (TextView) findViewById(R.id.btn_refresh);
        connectWiFiBtn = (TextView) findViewById(R.id.multi_device_connect_btn);
        //set special ui
        connectWiFiBtn.setVisibility(View.VISIBLE);
        helpIV.setVisibility(View.GONE);
        // Only on Lollipop and newer is the refresh label kept in the case Strings returns instead
        // of upper case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            refreshBtn.setAllCaps(false);
        //set ui content
        refreshBtn.setText(Strings.getString(R.string.Settings_Label_Refresh, mContext));
        connectWiFiBtn.setText(Strings.getString(R.string.SmartHDD_Home_Hand, mContext));
    }

    private void initListener(){
        contentLV.setOnItemClickListener(wifiItemClick);
        refreshBtn.setOnClickListener(refreshClick);
        connectWiFiBtn.setOnClickListener(connectWiFiClickListener);
    }

    /** set content to each component */
    private void setComponentContent(){
        titleTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_MultiList,mContext));
        mMultiDeviceAdapter = new MultiDeviceAdapter(mContext , getWiFiListData());
        contentLV.setAdapter(mMultiDeviceAdapter);
    }


    private AdapterView.OnItemClickListener wifiItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The record copies the id, IP, name and SSID from the chosen device and adds preset
            // credentials, with remember off and registration status 1.
            DeviceInfo deviceInfoBean = mMultiDeviceAdapter.getItem(position);
            RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
            bean.setUserName("admin");
            bean.setUserPwd("");
            bean.setDevID(deviceInfoBean.getmId());
            bean.setDevIP(deviceInfoBean.getmIp());
            bean.setmDevName(deviceInfoBean.getmName());
            bean.setDevSSID(deviceInfoBean.getSSID());
            bean.setRemb(false);
            bean.setRegStatus(1);
            // Dismiss follows the registration call; the dismiss callback is not invoked on this
            // path.
            MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(bean);
            dismiss();
        }
    };

    /**
     * refresh button click
     */
    private View.OnClickListener refreshClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Refresh reloads whatever list the search module currently holds into the existing
            // adapter.
            mMultiDeviceAdapter.setObjects(getWiFiListData());
        }
    };

    /**
     * connect wifi button click
     */
    private View.OnClickListener connectWiFiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            mContext.startActivity(intent);
        }
    };


    /**
     * get wifi list data
     */
    private List<DeviceInfo> getWiFiListData() {
        // Read afresh from the search module singleton on every call, which is what lets refresh
        // pick up newer results.
        LogWD.writeMsg(this,2 , "getWiFiListData()");
        List<DeviceInfo> mWifiList = DeviceSearchJniLibInstance.getInstance().getDevicelist()
                .getmListDeviceInfo();
        return mWifiList;
    }


    /**
     * click screen  to dismiss
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The callback fires on every touch outside the window, whether or not the default
        // handling then cancels the dialog.
        if (isOutOfBounds(getContext(), event)) {
            //notify that the dialog is dismissed
            mIDialogIsDismiss.dialogDismiss();
        }
        return super.onTouchEvent(event);
    }

    /**
     * click physical-keyboard back btn to dismiss
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key notifies the callback; every key still goes on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            mIDialogIsDismiss.dialogDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * dialog out of bounds
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        // Coordinates are relative to the window, so negative values mean left of or above it. The
        // window touch slop widens the bounds: with a slop of 16 and a width of 400, x = -16 and x
        // = 416 are inside, while x = -17 and x = 417 are outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop ) || (y < -slop ) || (x > (decorView.getWidth() + slop ) )
                || (y > (decorView.getHeight() + slop ) );
    }
}
