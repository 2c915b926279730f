/*
 * Screen for turning on remote access, either by redeeming a CDKEY or with a direct open button,
 * and for choosing a paid plan from a price list. The requests go to OpenRemoteHandler, which
 * reports back through the IOpenRemoteHandlerRecall methods; the CDKEY dialog reports back through
 * okClickHandler. Each of these callbacks only packs its arguments into a Message for mHandler, so
 * all view changes happen in handleMessage on the main thread. A successful open stores the
 * returned UID against the registered device's serial number, starts a remote connection off the
 * main thread and swaps to the success panel.
 */
package com.SelvoTro.p2p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.ShowCDKEYInfoDialog;
import com.SelvoTro.p2p.mode.OpenRemoteHandler;
import com.SelvoTro.p2p.pay.OnlinePayListActivity;
import com.SelvoTro.p2p.pay.adapter.PriceListAdapter;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.RTextView;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 远程开通界面
 */

public class OpenRemoteActivity extends Activity implements View.OnClickListener, IShowRemoteInfoDialogRecall, IOpenRemoteHandlerRecall {
    private ColorImageView backBtnIV;
    private TextView topTitleTV, exchangeCdkeyTV;
    private ColorImageView deleteBtnIV;

    private TextView showOpenStatusTV, showOpenStatusTipTV, openSucTipTV, openSucTipDetailTv, showOpenRemoteTipTV, gotoServerProtocolBtnTV, cdkeyTipTV, newOpenTipTV, newOpenTipDetailTV, newOpenBtnTV, followTipTV;
    private EditText inputCdcodeET;
    private LinearLayout contentLayoutLL, contentOpenSucLayoutLL, oldOpenLayout, newOpenLayout;
    private RelativeLayout topBarLayout;
    private ListView payListLV;

    /**
     * Message codes for mHandler. The three public ones are also visible outside this class:
     * PriceListAdapter is given mHandler, HANDLER_PRICELIST_OPEN expects a PriceInfoBean in
     * msg.obj, and PAYVIEW_CALLBACK_REQUESTCODE is matched again in onActivityResult.
     */
    private final int SHOWORHID_PROGRESS = 0;
    private final int SHOWCDKEYINFODIALOG = 1;
    private final int UPDATAREMOTESHOWSTATUS = 2;
    private final int USECDKOPENREMOTE = 3;
    private final int HANDLERERRORMSG = 4;
    public static final int HANDLER_SHOW_PAYLIST = 5;
    public static final int HANDLER_PRICELIST_OPEN = 6;
    public static final int PAYVIEW_CALLBACK_REQUESTCODE = 7;

    /**
     * Created in onCreate with this activity as its callback target; every server request the
     * screen makes goes through it.
     */
    private OpenRemoteHandler mOpenRemoteHandler;
    /**
     * Stays null until the first price list arrives, and is rebuilt for every later list.
     */
    private PriceListAdapter mPriceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_remote);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        mOpenRemoteHandler = new OpenRemoteHandler(this);
        initView();
        // These requests start only after initView has found every view, because their results are
        // posted to mHandler, which writes to those views.
        mOpenRemoteHandler.getP2PUidSetToDatabase();
        mOpenRemoteHandler.getPayList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the shared frame instance and its center progress dialog to this activity on
        // every resume. This way showCenterProgressDialog calls from onClick and mHandler appear
        // over this screen, including after returning from the payment screen.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
    }

    /**
     * 初始化参数
     */
    private void initView() {
        LogWD.writeMsg(this, 0x200, "initView()");
        topBarLayout = (RelativeLayout) findViewById(R.id.include1_openRemoteView_topll);
        backBtnIV = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_back_bt);
        topTitleTV = (TextView) topBarLayout.findViewById(R.id.top_tool_title_textview);
        deleteBtnIV = (ColorImageView) topBarLayout.findViewById(R.id.top_tool_delete_bt);
        // The shared top bar's delete button keeps its space but is hidden on this screen.
        deleteBtnIV.setVisibility(View.INVISIBLE);
        contentLayoutLL = (LinearLayout) findViewById(R.id.ll_openRemoteView_content_layout);
        contentOpenSucLayoutLL = (LinearLayout) findViewById(R.id.ll_openRemoteView_content_openSuc_layout);

        openSucTipTV = (TextView) findViewById(R.id.tv_openRemoteView_openSuc_tip);
        openSucTipDetailTv = (TextView) findViewById(R.id.tv_openRemoteView_openSuc_tipDetail);

        showOpenStatusTV = (RTextView) findViewById(R.id.tv_openRemoteView_remotestatus);
        showOpenStatusTipTV = (TextView) findViewById(R.id.tv_openRemoteView_statustip);
        showOpenRemoteTipTV = (TextView) findViewById(R.id.tv_openRemoteView_optTip);
        gotoServerProtocolBtnTV = (TextView) findViewById(R.id.tv_openRemoteView_serverProtocol);

        cdkeyTipTV = (TextView) findViewById(R.id.tv_openRemoteView_CDKEY_title);
        inputCdcodeET = (EditText) findViewById(R.id.et_openRemoteView_inputCDKEY);
        exchangeCdkeyTV = (TextView) findViewById(R.id.tv_openRemoteView_NowExchange_btn);
        payListLV = (ListView) findViewById(R.id.lv_openRemoteView_payList);

        oldOpenLayout = (LinearLayout) findViewById(R.id.rl_openRemoteView_oldDev_open_layout);
        newOpenLayout = (LinearLayout) findViewById(R.id.ll_openRemoteView_new_open_layout);
        newOpenTipTV = (TextView) findViewById(R.id.tv_openRemoteView_open_tip);
        newOpenTipDetailTV = (TextView) findViewById(R.id.tv_openRemoteView_open_tip_detail);
        newOpenBtnTV = (TextView) findViewById(R.id.tv_openRemoteView_Open_btn);
        followTipTV = (TextView) findViewById(R.id.tv_openRemoteView_followTip);

        // Start state: the price list is hidden, the open-tip detail is hidden and the follow tip
        // is shown.
        payListLV.setVisibility(View.GONE);
        newOpenTipDetailTV.setVisibility(View.GONE);
        followTipTV.setVisibility(View.VISIBLE);

        // initListener, and setComponentValue through it, run only after every view above is
        // found, since both dereference these fields.
        initListener();
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        LogWD.writeMsg(this, 0x200, "initListener()");
        backBtnIV.setOnClickListener(this);
        gotoServerProtocolBtnTV.setOnClickListener(this);
        exchangeCdkeyTV.setOnClickListener(this);
        newOpenBtnTV.setOnClickListener(this);
        setComponentValue();
    }

    /**
     * 设置控件值
     */
    private void setComponentValue() {
        LogWD.writeMsg(this, 0x200, "setComponentValue()");
        topTitleTV.setText(Strings.getString(R.string.SmartHDD_Home_Label_OpenRemote, this));
        showOpenStatusTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_NoOpenRemote, this));
        showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemoteFunction, this));

        //显示包含服务协议一行字
        showOpenRemoteTipTV.setVisibility(View.VISIBLE);
        gotoServerProtocolBtnTV.setVisibility(View.VISIBLE);
        gotoServerProtocolBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_ServiceProtocol, this));

        cdkeyTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_CDKEY, this));
        inputCdcodeET.setHint(Strings.getString(R.string.SmartHDD_Remote_Msg_InputCDKEYTip, this));
        exchangeCdkeyTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_NowExchange, this));
        newOpenTipTV.setText(Strings.getString(R.string.SmartHDD_Home_Label_OpenRemote, this));
        newOpenTipDetailTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteTipDetail, this));
        newOpenBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Open, this));
        followTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_FollowTip, this));

        openSucTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_HasOpenRemote, this));
        openSucTipDetailTv.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_HasOpenRemoteTip, this));

        // The text set for showOpenRemoteTipTV above is replaced here. The screen starts on the
        // new-open layout inside the not-yet-opened content layout.
        isShowNewOpenView(true);
        showOpenRemoteViewChageNew(false);
    }


    /**
     * Switches which open layout is shown; exactly one of oldOpenLayout and newOpenLayout is
     * visible afterwards, and the shared tip text changes with it.
     */
    private void isShowNewOpenView(boolean isShow) {
        LogWD.writeMsg(this, 0x200, "isShowNewOpenView() isShow = " + isShow);
        if (isShow) {
            showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_RemoteFunction, this));
            oldOpenLayout.setVisibility(View.GONE);
            newOpenLayout.setVisibility(View.VISIBLE);
        } else {
            showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_OpenRemoteFunction, this));
            oldOpenLayout.setVisibility(View.VISIBLE);
            newOpenLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.top_tool_back_bt:
                // The keyboard is hidden through the CDKEY field's window token before finishing,
                // so a keyboard opened for that field closes with the screen.
                UtilTools.hideSoftKeyboard(this, inputCdcodeET.getWindowToken());
                this.finish();
                break;
            //前往更新服务协议
            case R.id.tv_openRemoteView_serverProtocol:
                // The service protocol link only shows a wait-for-update toast; it opens nothing.
                UtilTools.showToast(this, Strings.getString(R.string.SmartHDD_Remote_Msg_WaitUpdate, this));
                break;
            //兑换当前cdkey
            case R.id.tv_openRemoteView_NowExchange_btn:
                String cdkeyStr = inputCdcodeET.getText().toString();
                // Only an empty string is rejected, so a code made of spaces is still sent for
                // lookup.
                if (!cdkeyStr.isEmpty()) {
                    mOpenRemoteHandler.getP2PCouponCodeInfo(cdkeyStr);
                } else {
                    UtilTools.showToast(this, Strings.getString(R.string.SmartHDD_Remote_Hint_InputAvailableRedeem, this));
                }
                break;
            case R.id.tv_openRemoteView_Open_btn:
                // Direct open: this is the same call the CDKEY dialog path makes with its days and
                // code, here with the fixed value 730 and an empty code. The progress dialog is
                // shown right after the request is issued.
                mOpenRemoteHandler.postUseCouponCodeSetP2P(730, "");
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                break;
        }
    }

    /**
     * 保存远程UID到数据库
     */
    private void saveRemoteUUIDAndConnect(Message msg) {
        LogWD.writeMsg(this, 0x200, "saveRemoteUUIDAndConnect()");
        // msg.obj must be the map passed to updataRemoteStatus. Its "uuid" entry is stored against
        // the serial number of the currently registered device.
        ArrayMap<String, String> tem = (ArrayMap<String, String>) msg.obj;
        String uuidStr = tem.get("uuid");
        String devSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
        RemoteDeviceInfoDataOpt remoteDeviceInfoDataOpt = new RemoteDeviceInfoDataOpt();
        boolean isUpSuccess = remoteDeviceInfoDataOpt.updateRemoteDeviceUID(devSN, uuidStr);
        LogWD.writeMsg(this, 2, "saveRemoteUUIDAndConnect() 开通成功_设置远程UID结果为: " + isUpSuccess);
        // The remote connection starts only when the database update reports success. It runs on a
        // pooled thread, so the connect call does not block the main thread that delivers this
        // message.
        if (isUpSuccess) {
            UtilTools.createThreadPool("connectRemote-pool-1", new Runnable() {
                @Override
                public void run() {
                    TUTKP2PTunnelHandler.getInstance().connectRemoteDevice();
                }
            });
        }
    }

    /**
     * 更新开通远程界面
     */
    private void showOpenRemoteViewChage(Message msg) {
        LogWD.writeMsg(this, 0x200, "showOpenRemoteViewChage()");
        int upType = msg.arg1;
        ArrayMap<String, String> updataData = (ArrayMap<String, String>) msg.obj;

        showOpenStatusTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_HasOpenRemote, this));
        //将字符串修改为时间
        try {
            // Reformats the "expires" value. The English pattern expects a weekday abbreviation,
            // day, month abbreviation, year and 12-hour time followed by the literal text GMT, and
            // only the year-month-day part is shown after the validity label. Because GMT is
            // matched as plain text, parsing and formatting both use the device's default time
            // zone, so the calendar day stays as written.
            String usTimeStr = updataData.get("expires");
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm:ss 'GMT'", Locale.ENGLISH);
            Date englishDate = dateFormat.parse(usTimeStr);
            SimpleDateFormat chanelFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String changeData = chanelFormat.format(englishDate);
            showOpenStatusTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Validity, this) + changeData);
            if ("AIGO".equals("EAGET")) {
                showOpenStatusTipTV.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }

        // The status line and tip text switch to the opened-state strings before the step that
        // depends on upType.
        showOpenRemoteTipTV.setText(Strings.getString(R.string.SmartHDD_Remote_Msg_DelayValidityTip, this));
        //隐藏包含服务协议一行字
        if ("AIGO".equals("EAGET")) {
            showOpenRemoteTipTV.setVisibility(View.GONE);
            gotoServerProtocolBtnTV.setVisibility(View.GONE);
        }
        // Clears the entered code once the open has been reported.
        inputCdcodeET.setText("");

        // Only upType 170 switches to the old-open layout and shows the success toast; any other
        // type gets just the text changes above.
        switch (upType) {
            case 170:
                isShowNewOpenView(false);
                UtilTools.showToast(this, Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteSuccess, this));
                break;
        }
    }

    /**
     * 更新开通远程界面(新)
     */
    private void showOpenRemoteViewChageNew(boolean isOpenSuc) {
        LogWD.writeMsg(this, 0x200, "showOpenRemoteViewChageNew()");
        // Swaps between the open form and the success panel; after each call exactly one of the
        // two content layouts is visible.
        if (isOpenSuc) {
            contentLayoutLL.setVisibility(View.GONE);
            contentOpenSucLayoutLL.setVisibility(View.VISIBLE);
        } else {
            contentLayoutLL.setVisibility(View.VISIBLE);
            contentOpenSucLayoutLL.setVisibility(View.GONE);
        }
    }

    /**********************************************IShowRemoteInfoDialogRecall***************************************************************/
    /**
     * CDKEY对话框使用兑换远程接口
     */
    @Override
    public void okClickHandler(ArrayMap<String, String> openData) {
        LogWD.writeMsg(this, 0x200, "okClickHandler()");
        // The dialog's map is forwarded unchanged; handleMessage later reads its "days" and "code"
        // entries to issue the open request.
        Message msg = new Message();
        msg.what = USECDKOPENREMOTE;
        msg.obj = openData;
        mHandler.sendMessage(msg);
    }

    /**********************************************IShowRemoteInfoDialogRecall***************************************************************/


    /**********************************************IOpenRemoteHandlerRecall***************************************************************/
    /**
     * 用于显示加载动画或隐藏动画的方法
     *
     * @param isShow: true显示 false隐藏
     */
    @Override
    public void showOrHideProgress(boolean isShow) {
        LogWD.writeMsg(this, 0x200, "showOrHideProgress() isShow = " + isShow);
        // Each IOpenRemoteHandlerRecall method below only wraps its arguments in a Message for
        // mHandler, so the view work runs in handleMessage on the main thread whichever thread
        // makes the call. Here isShow is boxed into msg.obj and unboxed there.
        Message msg = new Message();
        msg.what = SHOWORHID_PROGRESS;
        msg.obj = isShow;
        mHandler.sendMessage(msg);
    }

    /**
     * 显示CDKEY信息
     */
    @Override
    public void showCDKEYInfoDialog(ArrayMap<String, String> showContent) {
        LogWD.writeMsg(this, 0x200, "showCDKEYInfoDialog()");
        Message msg = new Message();
        msg.what = SHOWCDKEYINFODIALOG;
        msg.obj = showContent;
        mHandler.sendMessage(msg);
    }

    /**
     * 更新远程开通状态（开通成功）
     */
    @Override
    public void updataRemoteStatus(int upType, ArrayMap<String, String> updataContent) {
        LogWD.writeMsg(this, 0x200, "updataRemoteStatus()");
        Message msg = new Message();
        msg.what = UPDATAREMOTESHOWSTATUS;
        // upType travels in arg1 and the content map in obj; the UPDATAREMOTESHOWSTATUS case reads
        // only obj.
        msg.arg1 = upType;
        msg.obj = updataContent;
        mHandler.sendMessage(msg);
    }

    /**
     * 显示错误提示
     */
    @Override
    public void showErrorTip(int errorType) {
        LogWD.writeMsg(this, 0x200, "updataRemoteStatus() errorType = " + errorType);
        Message msg = new Message();
        msg.what = HANDLERERRORMSG;
        // Only the error code is sent; msg.obj stays empty.
        msg.arg1 = errorType;
        mHandler.sendMessage(msg);
    }

    /**获取支付列表*/
    @Override
    public void showGetPayList(List<PriceInfoBean> payList) {
        // payList must be non-null, because its size is read here before posting.
        LogWD.writeMsg(this, 0x200, "showGetPayList() payListSize = " + payList.size());
        Message msg = new Message();
        msg.what = HANDLER_SHOW_PAYLIST;
        msg.obj = payList;
        mHandler.sendMessage(msg);
    }
    /**********************************************IOpenRemoteHandlerRecall***************************************************************/

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogWD.writeMsg(this, 0x200, "mHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                case SHOWORHID_PROGRESS:
                    // The unboxing expects msg.obj to be the Boolean posted by showOrHideProgress.
                    boolean isShow = (Boolean) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(isShow);
                    break;
                case SHOWCDKEYINFODIALOG:
                    ArrayMap<String, String> showData = (ArrayMap<String, String>) msg.obj;
                    // The activity is passed both as the context and as the dialog's callback, so
                    // confirming the dialog comes back through okClickHandler.
                    ShowCDKEYInfoDialog cdkeyInfoDialog = new ShowCDKEYInfoDialog(OpenRemoteActivity.this, showData, OpenRemoteActivity.this);
                    cdkeyInfoDialog.show();
                    break;
                case UPDATAREMOTESHOWSTATUS:
                    // The UID is saved and the connection started first. The success panel is then
                    // shown whether or not the database update succeeded.
                    saveRemoteUUIDAndConnect(msg);
                    showOpenRemoteViewChageNew(true);
                    break;
                case USECDKOPENREMOTE:
                    ArrayMap<String, String> openData = (ArrayMap<String, String>) msg.obj;
                    // A missing or non-numeric "days" entry makes Integer.valueOf throw
                    // NumberFormatException here, on the main thread.
                    int useDay = Integer.valueOf(openData.get("days"));
                    String cdkeyStr = openData.get("code");
                    mOpenRemoteHandler.postUseCouponCodeSetP2P(useDay, cdkeyStr);
                    break;
                case HANDLERERRORMSG:
                    int errorType = msg.arg1;
                    // Codes 163 and 168 return the user to the new-open layout. Codes 162 and 163
                    // show a toast, 161 and 164 are only logged, and any other code is ignored.
                    switch (errorType) {
                        //获取优惠码失败
                        case 162:
                            LogWD.writeMsg(this, 0x200, "获取优惠码信息失败");
                            UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.Settings_remote_input_right_identify, OpenRemoteActivity.this));
                            break;
                        //开通远程（设置远程UID）失败
                        case 163:
                            isShowNewOpenView(true);
                            UtilTools.showToast(OpenRemoteActivity.this, Strings.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteFailure, OpenRemoteActivity.this));
                            break;
                        //保存数据出错
                        case 164:
                            LogWD.writeMsg(this, 0x200, "保存数据出错");
                            break;
                        //当前是游客登录
                        case 168:
                            isShowNewOpenView(true);
                            break;
                        //获取远程状态失败
                        case 161:
                            LogWD.writeMsg(this, 0x200, "获取远程信息失败");
                            break;
                        default:
                            break;
                    }
                    break;
                case HANDLER_SHOW_PAYLIST:
                    List<PriceInfoBean> datas = (List<PriceInfoBean>) msg.obj;

                    // Both branches build a new adapter over the received list and set it on the
                    // list view, so each delivery replaces what was shown; the adapter is also
                    // given mHandler.
                    if (mPriceListAdapter == null) {
                        mPriceListAdapter = new PriceListAdapter(OpenRemoteActivity.this, datas, mHandler);
                        payListLV.setAdapter(mPriceListAdapter);
                    } else {
                        mPriceListAdapter = null;
                        mPriceListAdapter = new PriceListAdapter(OpenRemoteActivity.this, datas, mHandler);
                        payListLV.setAdapter(mPriceListAdapter);
                    }

                    break;
                case HANDLER_PRICELIST_OPEN:
                    // msg.obj must be a PriceInfoBean. It is put in the Intent extras as a
                    // Serializable under "openInfo", and the payment screen is opened for a result
                    // with PAYVIEW_CALLBACK_REQUESTCODE.
                    PriceInfoBean openInfo = (PriceInfoBean) msg.obj;
                    Intent intent = new Intent(OpenRemoteActivity.this, OnlinePayListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("openInfo", openInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, PAYVIEW_CALLBACK_REQUESTCODE);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the payment screen re-runs getP2PUidSetToDatabase, the same
        // request onCreate makes, so the status is fetched again. Any other result changes
        // nothing.
        if (requestCode == PAYVIEW_CALLBACK_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mOpenRemoteHandler != null) {
                    mOpenRemoteHandler.getP2PUidSetToDatabase();
                }
            }
        }
    }
}
