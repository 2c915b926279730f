/*
 * Builds the login device chooser: a list of local devices from the search library and, when the
 * P2P switch is on, a list of saved remote records whose status is checked against the P2P
 * server's bound nodes. The two-argument constructor inflates the layout, fills both lists and
 * binds each to an adapter that shares the same list object and the internal mHandler. Item taps
 * and the add dialog store the chosen device, login way and remote bean in fields, then post
 * LOGIN_USER_RECORD to the parent handler, which reads the choice back through the getters. List
 * refreshes go through mHandler so adapter work runs on that handler's thread, and onDestory
 * releases views and stops the worker thread.
 */
package com.SelvoTro.Login.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.Login.view.adapter.LoginPopListRemoteAdapter;
import com.SelvoTro.Login.view.adapter.MultiDeviceListAdapter;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.P2PBindNode;
import com.wd.jnibean.P2PBindNodeList;
import com.wd.jnibean.TempRemoteInfoFormSN;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.p2pmodule.P2PServerDeviceListInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.显示系统设备列表界面 <br>
 * 2.显示P2P远程设备列表界面 <br>
 * 3.远程用户用户登录方式 <br>
 * 4.添加P2P远程设备 <br>
 */
public class LoginList extends LinearLayout {

    /**登录方式的记录（1：本地，2：远程）*/
    private int currentLoginWay = 1;

    /**显示单个设备信息*/
    public static final int LIST_TO_DEVICEINFO = 403;
    /**返回到登录控件界面*/
    public static final int LIST_TO_HOME = 402;
    /**进入登录界面*/
    public static final int LOGIN_USER_RECORD = 401;
    /**更新记录列表界面*/
    private static final int LOGIN_DEVICELIST_UPDATE = 404;
    /**更新UI显示信息界面*/
    public static final int LIST_TO_REMOTE_ITEM_UPDATE = 405;
    /**删除远程设备*/
    public static final int LIST_TO_REMOTE_ITEM_UPDATE_DEL = 406;
    /**更新计时器显示UI*/
    public static final int LIST_TIMER_UPDATE = 407;
    /**添加P2P远程设备*/
    public static final int LIST_ADD_REMOTE_SUCCESS = 408;
    /**添加P2P远程设备失败*/
    public static final int LIST_ADD_REMOTE_FAILED = 409;
    /**添加P2P远程设备密码长度提示*/
    public static final int LIST_ADD_REMOTE_SHOW_ERROR = 410;

    /**
     * Kept only so the constructor can inflate the layout into this view; onDestory drops it.
     */
    private LayoutInflater inflater;
    /**本地设备列表*/
    private ListView mLocalDeviceListView;
    /**远程设备列表*/
    private ListView mRemoteDeviceListView;
    /**添加远程设备*/
    private ImageButton mButtonAdd;
    /**取消按钮*/
    private ColorTextView mButtonCancel;
    /**页面加载ProgressBar*/
    private ProgressBar mProgressBar;
    private TextView login_list_local_tv, login_list_remote_tv;
    private TextView login_list_add_tv;
    private RelativeLayout mllHistoryDevice;

    /**
     * Receives LIST_TO_HOME, LOGIN_USER_RECORD and LIST_TO_DEVICEINFO; it is null until
     * setParentHandler is called and again after onDestory, so any click or item tap before that
     * has nowhere to send its message.
     */
    private Handler mParentHandler = null;

    /**
     * Loop condition of LoginListRunnable; setting it true, from onDestory or setInterrupted, lets
     * the worker thread end within about one sleep step.
     */
    private boolean interrupted = false;

    /**本地设备List数据源<br>*/
    private List<DeviceInfo> deviceList;
    /**本地设备单个数据源<br>*/
    private DeviceInfo deviceInfo;
    /**远程设备List数据源<br>*/
    private List<RemoteLANDeviceInfoBean> deviceRecordList;
    /**
     * Beans built from deviceList in deviceInfoSet, each marked as local; the same list object is
     * handed to the local adapter, so edits made here appear once the adapter is notified.
     */
    private List<DeviceInfoBean> mDeviceInfoBeens = new ArrayList<>();
    /**本地设备列表数据源Adatpter<br>*/
    private MultiDeviceListAdapter mLoginPopListAdapter;
    /**远程设备列表数据源Adatpter<br>*/
    private LoginPopListRemoteAdapter mLoginRemotePopListAdapter;

    /**远程用户，选择的二级代理信息*/
    private RemoteDeviceInfoBean currentSelectRemote;

    /**本地设备列表中选择的设备信息*/
    private static DeviceInfoBean sDeviceInfoBean ;

    /**
     * 设备页面更新
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Messages come from the adapters and the add dialog, which are all given this
            // handler, and from this class's own refresh methods.
            switch (msg.what) {
                // For each entry whose serial matches the message bean and which is local, every
                // entry with the message's GLID is removed, with j stepped back so the element
                // shifted into the freed slot is still checked. Entries that do not meet that test
                // but share the GLID get the message's IMEI, PIN, serial and name. Example:
                // message GLID 7, serial "x": a remote entry with GLID 7 is overwritten, while a
                // local entry with serial "x" removes all entries with GLID 7.
                case 100:
                    DeviceInfoBean deviceInfoAll = (DeviceInfoBean) msg.obj;
                    for (int i = 0; i < mDeviceInfoBeens.size(); i++) {
                        DeviceInfoBean infoAll = mDeviceInfoBeens.get(i);
                        if (infoAll.getDeviceSN().equals(deviceInfoAll.getDeviceSN()) && !infoAll.isRemoteDevice()) {
                            for (int j = 0; j < mDeviceInfoBeens.size(); j++) {
                                if (mDeviceInfoBeens.get(j).getDeviceGLID() == deviceInfoAll.getDeviceGLID()) {
                                    mDeviceInfoBeens.remove(j--);
                                }
                            }
                        } else {
                            if (infoAll.getDeviceGLID() == deviceInfoAll.getDeviceGLID()) {
                                infoAll.setDeviceIMEI(deviceInfoAll.getDeviceIMEI());
                                infoAll.setDevicePin(deviceInfoAll.getDevicePin());
                                infoAll.setDeviceSN(deviceInfoAll.getDeviceSN());
                                infoAll.setDeviceName(deviceInfoAll.getDeviceName());
                            }
                        }
                    }
                    // Hands the adapter the same list again before notifying, so it draws the
                    // edited entries.
                    mLoginPopListAdapter.setmObjects(mDeviceInfoBeens);
                    mLoginPopListAdapter.notifyDataSetChanged();
                    break;
                case LIST_TO_DEVICEINFO:
                    handlerDisplaySingleDeviceInfo(msg.obj);
                    break;
                // mProgressBar is null after onDestory, so this check turns a late refresh into a
                // no-op; the remote adapter is notified only when the P2P switch is on, matching
                // the constructor hiding that list otherwise.
                case LOGIN_DEVICELIST_UPDATE:
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mLoginPopListAdapter.notifyDataSetChanged();
                        if (FunctionSwitch.pp_function_switch) {
                            mLoginRemotePopListAdapter.notifyDataSetChanged();
                        }
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                    break;
                case LIST_TO_REMOTE_ITEM_UPDATE:
                    mLoginRemotePopListAdapter.notifyDataSetChanged();
                    break;
                case LIST_TO_REMOTE_ITEM_UPDATE_DEL:
                    // The removed record is passed in msg.obj.
                    handlerDelRemote(msg.obj);
                    break;
                case LIST_ADD_REMOTE_SUCCESS:
                    handlerAddRemoteDevice(msg.obj);
                    break;
                case LIST_ADD_REMOTE_FAILED:
                    LogWD.writeMsg(this, 2, "添加远程设备失败      __mHandler__");
                    String addFailStr = Strings.getString(R.string.Login_MSG_Add_Fail, WDApplication.getInstance());
                    Toast.makeText(WDApplication.getInstance(), addFailStr, Toast.LENGTH_LONG).show();
                    break;
                case LIST_ADD_REMOTE_SHOW_ERROR:
                    String pwdLengEorStr = Strings.getString(R.string.Settings_MSG_WiFi_Security_Length, WDApplication.getInstance());
                    Toast.makeText(WDApplication.getInstance(), pwdLengEorStr, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates nothing and looks up no views, so every view and adapter field stays null; only the
     * two-argument constructor builds the UI.
     */
    public LoginList(Context context) {
        super(context);
    }


    public LoginList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogWD.writeMsg(this, 2, "Loginlist init UI widget __LoginList(structure method)__");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout children directly, so the
        // findViewById calls below can find them.
        inflater.inflate(R.layout.login_list_info, this);
        login_list_local_tv = (TextView) findViewById(R.id.login_list_local_tv);
        login_list_remote_tv = (TextView) findViewById(R.id.login_list_remote_tv);
        login_list_add_tv = (TextView) findViewById(R.id.login_listll_ll01_tv_remote_add);

        mllHistoryDevice = (RelativeLayout) findViewById(R.id.login_remote_ll);
        mRemoteDeviceListView = (ListView) findViewById(R.id.login_list_lv_remote);
        mLocalDeviceListView = (ListView) findViewById(R.id.login_list_local_lv);
        mButtonAdd = (ImageButton) findViewById(R.id.login_list_remote_add);
        mButtonCancel = (ColorTextView) findViewById(R.id.login_listll_ll02_btncancel);
        mProgressBar = (ProgressBar) findViewById(R.id.login_listll_ll01_llpb_pb);
        // Starts hidden; startNotifyDataThread shows it and the LOGIN_DEVICELIST_UPDATE case hides
        // it again.
        mProgressBar.setVisibility(View.INVISIBLE);

        mLocalDeviceListView.setOnItemClickListener(lvLocalItemClickListener);
        mRemoteDeviceListView.setOnItemClickListener(lvRemoteItemClickListener);

        //init local device list view
        deviceInfoSet();

        // Allocated before deviceInfoRecordSet because that call fills this list in place, and the
        // remote adapter below is built over the same object.
        deviceRecordList = new ArrayList<RemoteLANDeviceInfoBean>();
        //init remote list view
        deviceInfoRecordSet();

        // Adapters are created after both lists are filled and keep the same list references, so
        // later in-place changes only need a notify.
        mLoginPopListAdapter = new MultiDeviceListAdapter(context, mHandler, mDeviceInfoBeens);
        mLocalDeviceListView.setAdapter(mLoginPopListAdapter);
        mButtonCancel.setOnClickListener(bt_onClick);
        mLoginRemotePopListAdapter = new LoginPopListRemoteAdapter(context, mHandler, deviceRecordList);
        mRemoteDeviceListView.setAdapter(mLoginRemotePopListAdapter);
        mButtonAdd.setOnClickListener(addListener);

        // 判断远程设备功能是否打开
        boolean isOpenP2P = FunctionSwitch.pp_function_switch;
        LogWD.writeMsg(this, 2, "The p2p faction ishave open : " + isOpenP2P + "  __LoginList__");
        // When the P2P switch is off, every remote widget is hidden, although deviceInfoRecordSet
        // above has already run.
        if (isOpenP2P) {
            login_list_local_tv.setText(Strings.getString(R.string.Login_Label_local_tv, login_list_local_tv.getContext()));
            login_list_remote_tv.setText(Strings.getString(R.string.Login_Label_remote_tv, login_list_remote_tv.getContext()));
            login_list_add_tv.setText(Strings.getString(R.string.Login_Label_Remote_Add, login_list_add_tv.getContext()));
        } else {
            //If remote function is not open, change the title to local device list
            login_list_local_tv.setText(Strings.getString(R.string.Remote_device_list, login_list_local_tv.getContext()));
            login_list_remote_tv.setVisibility(GONE);
            mRemoteDeviceListView.setVisibility(GONE);
            login_list_add_tv.setVisibility(GONE);
            mButtonAdd.setVisibility(GONE);
            mllHistoryDevice.setVisibility(GONE);
        }

        initUIvalue();

        // With exactly one local device it is preselected, so getDeviceInfo returns a value before
        // any tap; with zero or several devices deviceInfo stays null until a selection is made.
        if (deviceList != null && deviceList.size() == 1) {
            deviceInfo = deviceList.get(0);
        }
    }

    private View.OnClickListener bt_onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the cancel button sends LIST_TO_HOME; the keyboard is hidden on every click
            // routed here.
            if (v.getId() == R.id.login_listll_ll02_btncancel) {
                LogWD.writeMsg(LoginList.this, 2, "设备列表界面取消按钮处理     __bt_onClick__");
                mParentHandler.sendEmptyMessage(LIST_TO_HOME);
            }
            // 收起键盘
            UtilTools.hideSoftKeyboard(getContext(), LoginList.this.getWindowToken());
        }
    };

    /**
     * <p>通过字典文件初始化界面的显示信息</p>
     */
    private void initUIvalue() {
        mButtonCancel.setText(Strings.getString(R.string.App_Button_Cancel, mButtonCancel.getContext()));
    }

    /**
     * lan onclick listener
     */
    AdapterView.OnItemClickListener lvLocalItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rebuilds a DeviceInfo from the tapped bean, the reverse of the mapping in
            // deviceInfoSet, and keeps the bean in the static field so it can be read without
            // holding this view.
            currentLoginWay = 1;
            LogWD.writeMsg(LoginList.this, 2, "本地列表Item点击事件处理    __lvLocalItemClickListener__");
            DeviceInfoBean deviceInfoAll = (DeviceInfoBean) parent.getItemAtPosition(position);
            DeviceInfo tempDeviceInfo = new DeviceInfo();
            tempDeviceInfo.setmName(deviceInfoAll.getDeviceName());
            tempDeviceInfo.setmCurOpt(deviceInfoAll.getCurOpt());
            tempDeviceInfo.setmDType(deviceInfoAll.getDeviceModules());
            tempDeviceInfo.setDTypeLine(deviceInfoAll.getDeviceTypeLine());
            tempDeviceInfo.setmFactory(deviceInfoAll.getDeviceVendor());
            tempDeviceInfo.setmId(deviceInfoAll.getDeviceSN());
            tempDeviceInfo.setmIp(deviceInfoAll.getDeviceIP());
            tempDeviceInfo.setMac0(deviceInfoAll.getDeviceMac0());
            tempDeviceInfo.setMac1(deviceInfoAll.getDeviceMac1());
            tempDeviceInfo.setSSID(deviceInfoAll.getDeviceSSID());
            tempDeviceInfo.setVersion(deviceInfoAll.getDeviceVersion());
            deviceInfo = tempDeviceInfo;
            setDeviceInfoALl(deviceInfoAll);
            Message msg = new Message();
            msg.obj = deviceInfo;
            msg.what = LOGIN_USER_RECORD;
            // Unlike enterLoginView, this message carries the DeviceInfo in msg.obj as well as
            // storing it in deviceInfo.
            mParentHandler.sendMessage(msg);
        }
    };

    /**
     * remote onclick listener
     */
    AdapterView.OnItemClickListener lvRemoteItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RemoteLANDeviceInfoBean selectBean = (RemoteLANDeviceInfoBean) parent.getItemAtPosition(position);
            // While delete buttons are shown, a tap only leaves delete mode and never starts a
            // login.
            if (mLoginRemotePopListAdapter.isShowDel()) {
                LogWD.writeMsg(LoginList.this, 2, "历史设备列表Item删除按钮显示时点击事件处理     __lvRemoteItemClickListener__");
                mLoginRemotePopListAdapter.setShowDel(false);
                mLoginRemotePopListAdapter.notifyDataSetChanged();
            } else {
                if (selectBean.getIsOnLine() == 2) {
                    // 远程在线设备，通过本机地址登录
                    LogWD.writeMsg(LoginList.this, 2, "历史设备列表远程设备在线Item点击处理     __lvRemoteItemClickListener__");
                    currentLoginWay = 2;
                    currentSelectRemote = selectBean.getRemDevInfoBean();
                    deviceInfo = selectBean.getDeviceInfoBean().saveAsDevicdInfo();
                    deviceInfo.setmIp("127.0.0.1");
                    enterLoginView();
                } else if (selectBean.getIsOnLine() == 1) {
                    LogWD.writeMsg(LoginList.this, 2, "历史设备列表本地Item点击事件处理   __lvRemoteItemClickListener__");
                    currentLoginWay = 1;
                    currentSelectRemote = selectBean.getRemDevInfoBean();
                    deviceInfo = selectBean.getDeviceInfoBean().saveAsDevicdInfo();
                    enterLoginView();
                }
            }
        }
    };

    /**
     * remote add button onclick listener
     */
    private View.OnClickListener addListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showAddDialog();
        }
    };

    /**
     * Needs deviceList to be non-null, so it must not be called after onDestory. The bar shown
     * here stays visible until a LOGIN_DEVICELIST_UPDATE message hides it.
     */
    public void startNotifyDataThread() {
        if (deviceList.size() > 0) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
        new Thread(new LoginListRunnable()).start();
    }

    private class LoginListRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // The thread only sleeps in one-second steps until interrupted becomes true;
                // onDestory sets the flag to true, which ends this loop.
                while (!interrupted) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                LogWD.writeMsg(e);
            }
        }
    }

    /**
     * del remote list item
     */
    private void handlerDelRemote(Object obj) {
        LogWD.writeMsg(this, 2, "Delete remote device handler __handlerDelRemote__");
    }

    /**
     * add remote device
     */
    private void handlerAddRemoteDevice(Object obj){
        LogWD.writeMsg(this, 2, "Add remote device success handler __handlerAddRemoteDevice__");
        currentLoginWay = 2;
        TempRemoteInfoFormSN tmpRemote = (TempRemoteInfoFormSN) obj;
        RemoteDeviceInfoBean tmpRemoteDeviceInfoBean = new RemoteDeviceInfoBean();
        tmpRemoteDeviceInfoBean.setServerDevId(tmpRemote.getServerDevId());
        tmpRemoteDeviceInfoBean.setServerLicense(tmpRemote.getServerLicense());
        currentSelectRemote = tmpRemoteDeviceInfoBean;
        deviceInfo = new DeviceInfo();
        deviceInfo.setmId(tmpRemote.getDevId());
        // By default, all external links to localhost
        deviceInfo.setmIp("127.0.0.1");
        enterLoginView();
    }

    /**
     * Sends no payload; the parent has to read getDeviceInfo, getCurrentLoginWay and
     * getCurrentSelectRemoteBean, so those fields must be set before this call.
     */
    public void enterLoginView() {
        LogWD.writeMsg(this, 2, "__enterLoginView__");
        Message msg = new Message();
        msg.what = LOGIN_USER_RECORD;
        mParentHandler.sendMessage(msg);
    }

    /**
     * get remote device list info
     */
    private void deviceInfoRecordSet() {
        LogWD.writeMsg(this, 2, "Get remote device list  __deviceInfoRecordSet__");
        // The database layer fills deviceRecordList in place, so the remote adapter, which holds
        // that same list, sees the records after a notify.
        SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().acceptAllRecordRemoteLANDevInfo(deviceRecordList);
        //list是否在线
        P2PBindNodeList bindNodeList = P2PServerDeviceListInstance.getInstance().getNodeList();
        setRemoteListOnLine(deviceRecordList, bindNodeList);
    }

    /**
     * Set remote online list
     */
    private void setRemoteListOnLine(List<RemoteLANDeviceInfoBean> remoteList,P2PBindNodeList bindNodeList){
        LogWD.writeMsg(this, 2, "Set remote device list is show or hide by remotelist size , remoteListSize is : "+ remoteList.size() + "  __setRemoteListOnLine__");
        // An empty record list hides the remote list view; otherwise the view is shown and each
        // record's status is recomputed.
        if (remoteList != null && remoteList.size() == 0){
            LogWD.writeMsg(this, 2, "Set remote device list is hide  __setRemoteListOnLine__");
            mRemoteDeviceListView.setVisibility(View.GONE);
        }else{
            LogWD.writeMsg(this, 2, "Set remote device list is show  __setRemoteListOnLine__");
            mRemoteDeviceListView.setVisibility(View.VISIBLE);
            for (int i = 0; i < remoteList.size(); i++) {
                RemoteLANDeviceInfoBean remoteLANDeviceInfoBean = remoteList.get(i);
                String serverDevID = remoteLANDeviceInfoBean.getRemDevInfoBean().getServerDevId();
                boolean isHeightShow = isDevcieOnlineWithServer(serverDevID, bindNodeList);
                LogWD.writeMsg(this, 2, "IsHeightShow(device bind and online) result = " + isHeightShow + " __setRemoteListOnLine__");
                if (isHeightShow) {
                    LogWD.writeMsg(this, 2, "Set remote device online status is online  __setRemoteListOnLine__");
                    remoteLANDeviceInfoBean.setIsOnLine(2);
                    //如果当前远程设备在已有设备中。则设置为IsOnLine为0
                    for (int w = 0; w < deviceList.size(); w++) {
                        String remoteID = remoteLANDeviceInfoBean.getDeviceInfoBean().getDeviceSN();
                        String localID = deviceList.get(w).getmId();
                        if (remoteID.equals(localID)) {
                            remoteLANDeviceInfoBean.setIsOnLine(0);
                        }
                    }
                }
            }
        }
    }
    /**
     * Judge device is bind and online
     */
    private boolean isDevcieOnlineWithServer(String id,P2PBindNodeList bindNodeList){
        LogWD.writeMsg(this, 2, "Judge device isBind and isOnline  __isDevcieOnlineWithServer__");
        boolean isOnline = false;
        for (int i = 0; i < bindNodeList.getListP2pBindNode().size(); i ++) {
            String deviceID = ((P2PBindNode) bindNodeList.getListP2pBindNode().get(i)).getDeviceID();
            int deviceFlag = ((P2PBindNode) bindNodeList.getListP2pBindNode().get(i)).getDeviceFlag();
            if(id.equals(deviceID) && deviceFlag == 0){
                isOnline = true;
                break;
            }
        }
        return isOnline;
    }

    /**
     * Refresh remote device list
     */
    public void updateReCordList() {
        LogWD.writeMsg(this, 2, "Refresh remote device list  __updateReCordList__");
        if (FunctionSwitch.pp_function_switch) {
            deviceInfoRecordSet();
        }
        Message msg = new Message();
        msg.what = LOGIN_DEVICELIST_UPDATE;
        mHandler.sendMessage(msg);
    }

    /**
     * Setting interrupted last stops LoginListRunnable within about one second. The static
     * sDeviceInfoBean is left untouched, so its getters still return the last local selection
     * afterwards.
     */
    public void onDestory() {
        if (mButtonCancel != null)
            mButtonCancel.setBackgroundDrawable(null);
        if (deviceList != null) {
            deviceList.clear();
            deviceList = null;
        }
        if (mLocalDeviceListView != null) {
            mLocalDeviceListView.setAdapter(null);
        }

        inflater = null;
        mLocalDeviceListView = null;
        deviceInfo = null;
        mProgressBar = null;
        mParentHandler = null;
        interrupted = true;
    }

    private void deviceInfoSet() {
        // Called only from the constructor; each device is appended to mDeviceInfoBeens without
        // clearing it first.
        deviceList = DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfoWithCopy();
        for (DeviceInfo deviceInfo : deviceList){
            DeviceInfoBean deviceInfoAll = new DeviceInfoBean();
            deviceInfoAll.setDeviceName(deviceInfo.getmName());
            deviceInfoAll.setCurOpt(deviceInfo.getmCurOpt());
            deviceInfoAll.setDeviceModules(deviceInfo.getmDType());
            deviceInfoAll.setDeviceTypeLine(deviceInfo.getDTypeLine());
            deviceInfoAll.setDeviceVendor(deviceInfo.getmFactory());
            deviceInfoAll.setDeviceSN(deviceInfo.getmId());
            deviceInfoAll.setDeviceIP(deviceInfo.getmIp());
            deviceInfoAll.setDeviceMac0(deviceInfo.getMac0());
            deviceInfoAll.setDeviceMac1(deviceInfo.getMac1());
            deviceInfoAll.setDeviceSSID(deviceInfo.getSSID());
            deviceInfoAll.setDeviceVersion(deviceInfo.getVersion());
            deviceInfoAll.setRemoteDevice(false);
            mDeviceInfoBeens.add(deviceInfoAll);
        }
        LogWD.writeMsg(this, 2, "Get local device list listsize is : " + deviceList.size() + "  __deviceInfoSet__");
        if (mDeviceInfoBeens != null && mDeviceInfoBeens.size() == 0){
            LogWD.writeMsg(this, 2, "Local device list hide  __deviceInfoSet__");
            mLocalDeviceListView.setVisibility(View.GONE);
        }else{
            LogWD.writeMsg(this, 2, "Local device list show  __deviceInfoSet__");
            mLocalDeviceListView.setVisibility(View.VISIBLE);
            // With two or more devices the list gets a fixed height; with exactly one it keeps its
            // layout height.
            if (mDeviceInfoBeens.size()>=2){
                initListViewHeight();
            }
        }
    }

    /**
     * Fixes the local list at 120 dp high with 15 dp side margins, placed below the local title.
     * RelativeLayout params are used here, so the list's parent in the inflated layout has to be a
     * RelativeLayout for them to apply.
     */
    private void initListViewHeight() {
        LogWD.writeMsg(this, 2, "Device list size > 2 handler(View height show) __initListViewHeight__");
        RelativeLayout.LayoutParams listLayoutParams =new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listLayoutParams.height = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 120);
        listLayoutParams.leftMargin = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 15);
        listLayoutParams.rightMargin = AppSrceenInfo.getInstance().dip2px(MainFrameHandleInstance.getInstance().getCurrentContext(), 15);
        listLayoutParams.addRule(RelativeLayout.BELOW,R.id.login_list_local_tv);
        mLocalDeviceListView.setLayoutParams(listLayoutParams);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // 收起键盘
        UtilTools.hideSoftKeyboard(getContext(),this.getWindowToken());
        return super.onTouchEvent(event);
    }

    public boolean isInterrupted() {
        return interrupted;
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public void setParentHandler(Handler mParentHandler) {
        this.mParentHandler = mParentHandler;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Changes the IP of the current selection; deviceInfo must already be set by a tap, by the add
     * flow or by the single-device preselect.
     */
    public void modifyIp(String ipstring){ this.deviceInfo.setmIp(ipstring); }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    public int getCurrentLoginWay() {
        return currentLoginWay;
    }

    public RemoteDeviceInfoBean getCurrentSelectRemoteBean() {
        return currentSelectRemote;
    }

    /**
     * Posting instead of notifying directly means callers on other threads never touch the
     * adapters themselves.
     */
    public void adapterNotifyDataSetChanged() {
        mHandler.sendEmptyMessage(LOGIN_DEVICELIST_UPDATE);
    }


    /**
     * Re-hands the same bean list to the local adapter before the posted refresh.
     */
    public void updateDeviceListInfo() {
        if (mLoginPopListAdapter != null && mDeviceInfoBeens != null) {
            mLoginPopListAdapter.setmObjects(mDeviceInfoBeens);
        }
        adapterNotifyDataSetChanged();

    }

    public void showAddDialog() {
        LogWD.writeMsg(this, 2, "添加远程设备列表按钮点击事件处理     __showAddDialog__");
        // The dialog is given mHandler, whose LIST_ADD_REMOTE_SUCCESS, LIST_ADD_REMOTE_FAILED and
        // LIST_ADD_REMOTE_SHOW_ERROR cases handle its results.
        AddRemoteDialog dialog = new AddRemoteDialog(MainFrameHandleInstance.getInstance().getCurrentContext(), R.style.wdDialog, mHandler);
        dialog.show();
    }

    /**
     * Forwards the adapter's LIST_TO_DEVICEINFO request to the parent unchanged, with the same
     * message code and object.
     */
    private void handlerDisplaySingleDeviceInfo(Object obj) {
        Message msg = new Message();
        msg.obj = obj;
        msg.what = LIST_TO_DEVICEINFO;
        mParentHandler.sendMessage(msg);
    }

    /**
     * 保存选中的设备信息Bean
     */
    private void setDeviceInfoALl(DeviceInfoBean deviceInfoALl){
        // Static, so the value is shared by every LoginList instance and outlives this view; the
        // two static getters below return this same field.
        sDeviceInfoBean = deviceInfoALl;
    }

    public static DeviceInfoBean getmDeviceListALl() {
        return sDeviceInfoBean;
    }

    public static DeviceInfoBean getDeviceInfoBean(){
        return sDeviceInfoBean;
    }
}
