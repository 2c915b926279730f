/*
 * Shows the device's cloud-sync download queue and its finished files in a two-group
 * ExpandableListView, and lets the user pause, resume, multi-select, delete and open them.
 * Commands go out through the shared BaiduHttpManager instance. Its replies come back through
 * onRefresh, which redraws the adapter and decides whether to request the lists again. A
 * self-rescheduling REQUEST_DOWNLOADFILE_STIMER message on myHandler polls sync progress every
 * three seconds; pausing the activity or entering multi-select stops it, and onResume, cancelBaidu
 * and onRefresh start it again. The hashMap flags record which group is expanded and so which list
 * the select, delete and refresh steps act on, while flagIsNoEnable marks multi-select mode.
 */
package com.SelvoTro.BaiduCloud.baiduDownload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud.WSBaiduView;
import com.SelvoTro.BaiduCloud.baidu.BaiduDownloadListener;
import com.SelvoTro.BaiduCloud.baidu.BindBaiduInfo;
import com.SelvoTro.BaiduCloud.baidu.ProcessBaiduAuth;
import com.SelvoTro.BaiduCloud.baiduBean.FileOpenInfo;
import com.SelvoTro.BaiduCloud.baiduDownload.adapter.DownloadAdapter;
import com.SelvoTro.BaiduCloud.dialog.DelFinishTaskDialog;
import com.SelvoTro.BaiduCloud.dialog.DeleteFileSureDialog;
import com.SelvoTro.BaiduCloud.dialog.LockScreenDialog;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.SmartPreferences;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduDownloadStatus;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduFinishDownloadFile;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaiduDownloadActivity extends Activity implements BaiduHttpManager.DloadCallbackListener, View.OnClickListener {
    /**
     * Application-wide handler fetched in initData; openFileHandler posts FILE_OPEN messages to
     * it, so the actual opening of a finished file happens outside this activity.
     */
    private Handler openHandler;
    /**
     * The only view showRelativedView changes: it is visible for LOADING and hidden for both
     * WEBVIEW and RELOAD.
     */
    private LinearLayout loadingView;
    private RelativeLayout resRl;
    /**
     * States passed to showRelativedView; only LOADING makes a visible difference there.
     */
    private enum  ShowView {
        WEBVIEW,
        LOADING,
        RELOAD
    }
    /**
     * Message codes for myHandler. Code 0 has no case in handleMessage, so the removeMessages(0)
     * calls only cancel pending messages with that code.
     */
    private static final int CALLBACK_START_REQUEST_RESOURCE = 0;
    private static final int CALLBACK_START_REQUEST_RESOURCE_CLEAR_INDEX = 8;
    private static final int BAIDU_REQUEST_FAIL_CALLBACK = 1;
    private static final int DOWNLOADING = 0;
    private static final int DOWNLOADED = 1;
    /**
     * Serial of the registered device, read in initData when the device is online and refreshed in
     * onPageFinished; it stays null if neither has assigned it.
     */
    private String deviceSN;
    /**
     * Status read from ProcessBaiduAuth in initData. The value 2 is the state in which the serial
     * is saved to preferences and refreshed after a page load.
     */
    private int baiduAuthStatus;
    private boolean isFirstLoadingWeb = true;
    private boolean isConnectInternet = true;
    private BaiduHttpManager baiduHttpManager;
    private RelativeLayout downloadRl;
    private ExpandableListView expandListview;
    private RelativeLayout hintRelativeLayout;
    private TextView checkInternetView;
    private TextView tutorial_tv;
    private DownloadAdapter downloadSourceAdapter;
    private LinearLayout loadingViewbaiducloud;
    private ProcessBaiduAuth processBaiduAuth;
    private Dialog lockScreenDialog;
    /**
     * Compared with ProcessBaiduAuth.getSync(): "0" means sync is off and brings up the start-sync
     * hint, and "1" lets polling and list requests run.
     */
    private static final String CLOSE_SYNC_STATUS  = "0";
    private static final String OPEN_SYNC_STATUS  = "1";

    // 定时请求当前下载进度
    private static final int REQUEST_DOWNLOADFILE_STIMER = 4;
    private static final int PERIOD_TIME_GET_INTERNET_INFO = (1000 * 3); // 每次请求之间的间隔3s钟

    private static final int BIND_BAIDUYUN_ACCOUNT = 5;
    private static final int DISSMISS_LOCK_DIALOG = 6;
    private static final int PERIOD_TIME_DISMISS_LOCK_DIALOG = 15*1000; // 定时15S
    private static final int GUIDE_SHOW_DIALOG = 7;
    private static final int REQUEST_CALLBACK_UPDATE_LIST = 2;
    private static final int REQUEST_CALLBACK_INTERNET_ERROR = 3;
    private static final int START_OR_STOP_TEXT = 101;
    /**
     * Counts result code 4 deliveries to baiduDownloadListener.
     */
    private int i=0;
    /**
     * Set by onReceivedError so that the onPageFinished following a failed load keeps the reload
     * state; that call clears it again for the next load.
     */
    private boolean isHaveError = false;

    private ImageView mBaiduBack; // 返回

    private TextView mTvEditCancel; // 取消按钮
    private TextView mMultiSelect; // 多选
    private TextView mTvelectAll; // 全选
    private TextView titleTV;     // 百度主页 标题

    private TextView mFileStartOrStopAll; // 全部暂停 或者 全部开始

    private ColorTextView deleteTool;
    private RelativeLayout bottomToolsRl;
    private RadioGroup titleRg;
    /**
     * Public codes handled by myHandler, which is also handed to DownloadAdapter, so they can
     * arrive from outside this class.
     */
    public static final  int NO_DOWNLOADING_TASK = 11;
    public static final  int HAVE_DOWNLOADING_TASK = 12;

    // webview 加载网址的回调
    private WebViewClient webViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the URL is handled by the app, so links tapped
            // inside the page do not navigate the view.
            return true;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showRelativedView(ShowView.LOADING);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!isHaveError) {
                showRelativedView(ShowView.WEBVIEW);
                // Refresh the serial only in the authorised state (status 2) and while connected.
                if (baiduAuthStatus == 2) {
                    if (isConnectInternet) {
                        deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                        RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
                    }
                }
                if (deviceSN != null) {
                    // isFirstLoadingWeb drops to false after the first successful load that has a
                    // non-empty serial while connected.
                    if (!deviceSN.equals("") && isFirstLoadingWeb) {
                        if (isConnectInternet) {
                            isFirstLoadingWeb = false;
                        }
                    }
                }
            }else {
                // The failed load already showed RELOAD; clearing the flag lets the next finished
                // load show its page.
                isHaveError = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, null);
            isHaveError = true;
            showRelativedView(ShowView.RELOAD);
        }
    };
    // webChromeClient
    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private View.OnTouchListener reloadTouchListener = new View.OnTouchListener()
    {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Any touch shows the spinner and, half a second later, posts the check that falls
            // back to the reload state; returning true consumes the touch so no click follows.
            showRelativedView(ShowView.LOADING);
            myHandler.sendEmptyMessageDelayed(CALLBACK_START_REQUEST_RESOURCE_CLEAR_INDEX, 500);
            return true;
        }
    };
    private BindBaiduInfo tmpBindBaiduInfo = null;
    private boolean fragmentIsPause = false;

    private boolean isOpenFile = false;
    boolean isSelectAll = false;
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Boolean> hashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView, otherwise Android rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_resources_webtab);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        initUI();
        // initDownloadUI must run before initData, because initData calls processBaiduAuth, which
        // initObjectDownload assigns.
        initDownloadUI();
        initData();
        // RELOAD only hides loadingView, so the screen starts without the web spinner.
        showRelativedView(ShowView.RELOAD);
    }
    /**
     * 控件初始化
     */
    private void initUI()
    {
        loadingView = (LinearLayout)findViewById(R.id.downloadcheck_version_loading);
        resRl = (RelativeLayout) findViewById(R.id.baiducloud_res_rl);
        downloadRl = (RelativeLayout) findViewById(R.id.baiducloud_download_rl);
    }
    private void initData()
    {
        openHandler = WDApplication.getInstance().getOpenHandler();
        // Relies on processBaiduAuth having been set by initObjectDownload during initDownloadUI.
        processBaiduAuth.setMultiDown();
        if (isDeviceOnline()) {
            baiduAuthStatus = ProcessBaiduAuth.getInstance().getBaiduStatus();
            // In status 2 the serial is stored in preferences; otherwise an empty string is
            // stored, while deviceSN still keeps the serial in memory.
            if (baiduAuthStatus == 2) {
                deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                SmartPreferences.saveWebDiviceSn(deviceSN);
            } else {
                deviceSN = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
                SmartPreferences.saveWebDiviceSn("");
            }
        }
    }
    private void showRelativedView(ShowView showView)
    {
        loadingView.setVisibility(showView == ShowView.LOADING ? View.VISIBLE : View.GONE);
    }

    private void initDownloadUI() {
        // Order matters: the adapter built in initUIDownload reads baiduHttpManager's lists, so
        // initObjectDownload comes first, and processDeviceIntenet needs the list views and group
        // listeners, so it follows initUIDownload. Messages it posts run only after onCreate
        // returns, when initNewUI has already found the title-bar views.
        initObjectDownload();
        initUIDownload();
        showLoadinViewDownload();
        processDeviceIntenet(); // 判断下载百度的情况
        initNewUI();
        initListener();
    }

    private void initNewUI() {
        mBaiduBack = (ImageView) findViewById(R.id.baidu_cloud_back);
        mMultiSelect = (TextView) findViewById(R.id.baidu_edit_multi_select);
        mTvelectAll = (TextView) findViewById(R.id.baidu_edit_select_all);
        titleTV = (TextView) findViewById(R.id.tv_baidu_downloadview_title);
        mTvEditCancel =  (TextView) findViewById(R.id.baidu_edit_cancel);
        mFileStartOrStopAll = (TextView) findViewById(R.id.baidu_cloud_all_stop);

        // onClick later tells a toggle's state by comparing its current label with these same
        // Strings resources, so labels and checks must use matching resource ids.
        mMultiSelect.setText( Strings.getString(R.string.Explorer_label_MultiSelect, BaiduDownloadActivity.this));
        mTvelectAll.setText( Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, BaiduDownloadActivity.this));

        titleTV.setText(Strings.getString(R.string.Settings_Label_baidu, BaiduDownloadActivity.this));
        mTvEditCancel.setText(Strings.getString(R.string.App_Button_Cancel,BaiduDownloadActivity.this));
        mFileStartOrStopAll.setText(Strings.getString(R.string.Download_SectionTitle_Bidu_AllStop, BaiduDownloadActivity.this));
    }

    private void initListener() {
        mBaiduBack.setOnClickListener(this);
        mMultiSelect.setOnClickListener(this);
        mTvelectAll.setOnClickListener(this);
        mTvEditCancel.setOnClickListener(this);
        mFileStartOrStopAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case  R.id.baidu_cloud_back:
                finish();
                break;
            case R.id.baidu_edit_select_all:
                // The label doubles as the state: showing "unselect all" means the rows are
                // selected now, so this branch clears the marks of the expanded group and restores
                // the "select all" label.
                if (mTvelectAll.getText().equals(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, BaiduDownloadActivity.this))) {
                    mTvelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, BaiduDownloadActivity.this));

                    if (hashMap.get(0)) {
                        operateDloadingList(BaiduDownloadStatus.EselectType.NO_SELECT_TYPE);
                    } else if (hashMap.get(1)) {
                        operateDloadedList(BaiduFinishDownloadFile.EelectType.NO_SELECT_TYPE);
                    }

                    downloadSourceAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise every row of the expanded group is marked SELECTED_TYPE and the
                    // label flips to "unselect all"; group 0 is checked before group 1.
                    mTvelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All, BaiduDownloadActivity.this));
                    int number = 0;
                    if (hashMap.get(0)) {
                        number = baiduHttpManager.getDownloadingList().size();
                        operateDloadingList(BaiduDownloadStatus.EselectType.SELECTED_TYPE);
                    } else if (hashMap.get(1)){
                        number = baiduHttpManager.getDownloadedList().size();
                        operateDloadedList(BaiduFinishDownloadFile.EelectType.SELECTED_TYPE);
                    }
                    if (number == 51 || number == 101) {
                        number = number - 1;
                    }
                    downloadSourceAdapter.notifyDataSetChanged();
                }
                break;
            case  R.id.baidu_edit_multi_select:
                // Multi-select opens only for the expanded group and only when its list has rows;
                // showOptView sets flagIsNoEnable and preselects nothing.
                if (hashMap.get(0) && baiduHttpManager.getDownloadingList().size() != 0) {
                    singleCommand.showOptView(DownloadAdapter.Egroup.Dloading);
                } else if (hashMap.get(1) && baiduHttpManager.getDownloadedList().size() != 0) {
                    singleCommand.showOptView(DownloadAdapter.Egroup.Finish);
                }
                break;
            case  R.id.baidu_edit_cancel:
                // cancelBaidu restores the title bar, resets row marks to NONE and restarts
                // polling.
                isSelectAll = false;
                cancelBaidu();
                break;
            case  R.id.baidu_cloud_all_stop:
                // The lock dialog blocks input until the next list reply in onRefresh or the
                // fifteen-second DISSMISS_LOCK_DIALOG message, whichever comes first.
                showLockSreenDialog();
                // The label is the state: "start all" sends start and flips to "pause all", "pause
                // all" sends pause and flips back, each after logging both list sizes as an
                // analytics event. onRefresh later resets the label from the real task statuses
                // through START_OR_STOP_TEXT.
                if (mFileStartOrStopAll.getText().equals(Strings.getString(R.string.dload_start_alltask, BaiduDownloadActivity.this))) {
                    mFileStartOrStopAll.setText(Strings.getString(R.string.dload_pause_alltask, BaiduDownloadActivity.this));
                    Map<String, String> map = new HashMap<>();
                    map.put("正在下载文件数量", ""+baiduHttpManager.getDownloadingList().size());
                    map.put("已完成下载文件数量", ""+baiduHttpManager.getDownloadedList().size());
                    map.put("action", "下载");
                    UMengEventUtil.onBaiduCloudModulEvent(this, map);

                    baiduHttpManager.getDeviceSendCommedLogic().sendCommandPauseOrStartAllFile("start");

                } else if (mFileStartOrStopAll.getText()
                        .equals(Strings.getString(R.string.dload_pause_alltask, BaiduDownloadActivity.this))) {
                    mFileStartOrStopAll.setText(Strings.getString(R.string.dload_start_alltask, BaiduDownloadActivity.this));
                    Map<String, String> map = new HashMap<>();
                    map.put("取消下载的文件数量", ""+baiduHttpManager.getDownloadingList().size());
                    map.put("已完成下载文件数量", ""+baiduHttpManager.getDownloadedList().size());
                    map.put("action", "暂停");
                    UMengEventUtil.onBaiduCloudModulEvent(this, map);
                    baiduHttpManager.getDeviceSendCommedLogic().sendCommandPauseOrStartAllFile("pause");
                }

                break;
            default:
                break;
        }
    }


    private void initUIDownload() {
        // Created once here and reused by every show and dismiss call.
        lockScreenDialog = LockScreenDialog.createLockScreenDialog(this);
        loadingViewbaiducloud = (LinearLayout) findViewById(R.id.baiducloudcheck_version_loading);
        expandListview = (ExpandableListView) findViewById(R.id.baiducloud_expandablelistview);
        hintRelativeLayout = (RelativeLayout) findViewById(R.id.baiducloud_hint_rl);
        checkInternetView = (TextView) findViewById(R.id.baiducloud_check_internet_tv);
        tutorial_tv = (TextView) findViewById(R.id.baiducloud_view_tutorial_tv);
        tutorial_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tutorial_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The adapter is given the manager's downloaded, downloading and group lists along with
        // singleCommand and myHandler; afterwards this activity only calls notifyDataSetChanged
        // and never passes new lists.
        downloadSourceAdapter = new DownloadAdapter(this
                , baiduHttpManager.getDownloadedList()
                , baiduHttpManager.getDownloadingList()
                , baiduHttpManager.getdGroupItems(), singleCommand, myHandler);
        expandListview.setAdapter(downloadSourceAdapter);
        expandListview.setGroupIndicator(null);

        // Start with the downloading group marked as expanded; processDeviceOnLine later expands
        // it for real through setExpandGroup.
        hashMap.put(0, true);
        hashMap.put(1, false);

        // Passing true attaches the expand and collapse listeners as well as the click listener.
        setGroupListener(true);
        expandListview.setOnChildClickListener(onChildClickListener);

        showLoadinViewDownload();
        initToolsUI();
    }

    private void initToolsUI() {
        bottomToolsRl = (RelativeLayout) findViewById(R.id.baiducloud_bottom_tool_rl);
        deleteTool = (ColorTextView) findViewById(R.id.baiducloud_bottom_delete);
        deleteTool.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Delete, BaiduDownloadActivity.this));

        // Tapping the bar itself or its delete label both run the same delete.
        bottomToolsRl.setOnClickListener(ToolsOnclickListener);
        deleteTool.setOnClickListener(ToolsOnclickListener);
    }
    private View.OnClickListener ToolsOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.baiducloud_bottom_tool_rl:
                case R.id.baiducloud_bottom_delete:
                    deleteBaidu();
                    break;
                default:
                    break;
            }
        }
        private void deleteBaidu() {
            // Deletes from whichever group is marked expanded, checking the downloading group
            // first, and logs which list was used.
            if (hashMap.get(0)) {
                singleCommand.deleteDloadingTask();
                Map<String, String> map = new HashMap<>();
                map.put("deleteFile", "删除正在下载的文件");
                UMengEventUtil.onBaiduCloudModulEvent(BaiduDownloadActivity.this, map);
            } else if (hashMap.get(1)){
                singleCommand.deleteFinishTask();
                Map<String, String> map = new HashMap<>();
                map.put("deleteFile", "删除已经下载完成的文件");
                UMengEventUtil.onBaiduCloudModulEvent(BaiduDownloadActivity.this, map);
            }
        }
    };
    /**
     * True while multi-select mode is on, set in showOptView and cleared in cancelBaidu. It makes
     * onGroupClick consume group clicks, keeps finished files from opening on tap, and skips
     * adapter refreshes.
     */
    private boolean flagIsNoEnable = false;

    private void cancelBaidu() {
        // Leaving multi-select swaps the cancel and select-all buttons back for the back and
        // multi-select buttons and hides the delete bar.
        bottomToolsRl.setVisibility(View.GONE);
        mBaiduBack.setVisibility(View.VISIBLE);
        mTvEditCancel.setVisibility(View.GONE);
        mMultiSelect.setVisibility(View.VISIBLE);
        mTvelectAll.setVisibility(View.GONE);
        // NONE is set on leaving multi-select, while showOperateView sets NO_SELECT_TYPE on
        // entering it.
        if (hashMap.get(0)) {
            operateDloadingList(BaiduDownloadStatus.EselectType.NONE);
        } else if (hashMap.get(1)) {
            operateDloadedList(BaiduFinishDownloadFile.EelectType.NONE);
        }
        // The flag is cleared before the check below, so the adapter always refreshes here;
        // polling resumes three seconds later.
        flagIsNoEnable = false;
        myHandler.sendEmptyMessageDelayed(REQUEST_DOWNLOADFILE_STIMER, PERIOD_TIME_GET_INTERNET_INFO);
        if (!flagIsNoEnable) {
            downloadSourceAdapter.notifyDataSetChanged();
        }
        mTvelectAll.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Select_All, BaiduDownloadActivity.this));
    }
    private void setGroupListener(boolean isSetListener) {
        // The click listener stays attached either way; its return value decides whether a group
        // click is consumed.
        expandListview.setOnGroupClickListener(onGroupClickListener);
        expandListview.setOnGroupExpandListener(isSetListener ? onGroupExpandListener : null);
        expandListview.setOnGroupCollapseListener(isSetListener ? onGroupCollapseListener : null);
    }
    private void initObjectDownload() {
        baiduHttpManager = BaiduHttpManager.getInstance();

        // Registers this activity for the manager's result codes and for onRefresh callbacks
        // before anything is requested.
        baiduHttpManager.setListener(baiduDownloadListener);
        baiduHttpManager.setRefresh(this);
        processBaiduAuth = ProcessBaiduAuth.getInstance();

        baiduHttpManager.downloadUpdateConfigFile();
    }


    /**
     * Set when the finished group is expanded; the next list reply in onRefresh scrolls to group 1
     * and clears it.
     */
    private boolean isExpandGroupTwo = false;
    private ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the click, so during multi-select the groups cannot be
            // expanded or collapsed.
            return flagIsNoEnable;
        }
    };
    private ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            // Expanding group 0 collapses group 1 and asks for both lists; expanding group 1
            // collapses group 0 and asks only for the finished list. The collapseGroup call fires
            // onGroupCollapse, which clears the other flag again.
            if (groupPosition == 0) {
                isExpandGroupTwo = false;
                hashMap.put(0, true);
                hashMap.put(1, false);
                expandListview.collapseGroup(1);
                requestDownloadFileList();
                requestFinishFileList();
                Map<String, String> map = new HashMap<>();
                map.put("downloadingListClick", "正在下载列表展开");
                UMengEventUtil.onBaiduCloudModulEvent(BaiduDownloadActivity.this, map);
            } else if (groupPosition == 1) {
                hashMap.put(0, false);
                hashMap.put(1, true);
                isExpandGroupTwo = true;
                expandListview.collapseGroup(0);
                requestFinishFileList();
                Map<String, String> map = new HashMap<>();
                map.put("downloadedListClick", "已完成列表展开");
                UMengEventUtil.onBaiduCloudModulEvent(BaiduDownloadActivity.this, map);
            }
        }
    };
    private ExpandableListView.OnGroupCollapseListener onGroupCollapseListener = new ExpandableListView.OnGroupCollapseListener() {
        @Override
        public void onGroupCollapse(int groupPosition) {
            // Only the collapsed group's flag is cleared, so collapsing the expanded group leaves
            // both flags false.
            if (groupPosition == 0) {
                hashMap.put(0, false);
            } else if (groupPosition == 1) {
                hashMap.put(1, false);
            }
        }
    };

    private ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // 只有非多选状态下点击已完成列表的文件才打开
            if (groupPosition == 1) {
                if (!flagIsNoEnable) {
                    // Finished files open only when multi-select is off; the rows of group 0 never
                    // open.
                    openFileHandler(groupPosition, childPosition, v, 1);
                }
            }
            return true;
        }
    };
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Fired fifteen seconds after the last showLockSreenDialog if no list reply has
                // closed the dialog first.
                case DISSMISS_LOCK_DIALOG:
                    dismissLockSreenDialog();
                    break;
                case BAIDU_REQUEST_FAIL_CALLBACK:
                    // 若设备Sn存在并且时联网状态
                    if (deviceSN != null && !deviceSN.isEmpty() && isConnectInternet) {
                        if (i < 5) {
                        }
                    } else {
                        showRelativedView(ShowView.RELOAD);
                    }
                    break;
                case GUIDE_SHOW_DIALOG:
                    break;
                case CALLBACK_START_REQUEST_RESOURCE_CLEAR_INDEX:
                    // Calls isEmpty directly, so deviceSN must have been assigned by initData or
                    // onPageFinished before the reload view is touched.
                    if (deviceSN.isEmpty() && (!isConnectInternet)) {
                        showRelativedView(ShowView.RELOAD);
                    }
                    break;
                case REQUEST_DOWNLOADFILE_STIMER:
                    // While paused the message is dropped without being posted again, which ends
                    // the loop until onResume posts a new one.
                    if (!fragmentIsPause) {
                        // Status 2 with sync on asks for current progress, whose reply comes back
                        // to onRefresh with command type 0; status 1 or 0 asks ProcessBaiduAuth to
                        // check the binding instead. Any other status only reschedules.
                        if (processBaiduAuth.getBaiduStatus() == 2
                                && processBaiduAuth.getSync().equals(OPEN_SYNC_STATUS)) { // 开启  同步
                            requestCurrentDownloadFile();
                        } else if (processBaiduAuth.getBaiduStatus() == 1 || processBaiduAuth.getBaiduStatus() == 0) {// 百度服务器状态出现问题
                            ProcessBaiduAuth baiduAuth = ProcessBaiduAuth.getInstance();
                            baiduAuth.checkBind();
                        }
                        // Posting the same code again is what keeps polling going every three
                        // seconds.
                        myHandler.sendEmptyMessageDelayed(REQUEST_DOWNLOADFILE_STIMER, PERIOD_TIME_GET_INTERNET_INFO);
                    }
                    break;
                case START_OR_STOP_TEXT:
                    // msg.obj is the Boolean built in onRefresh: true when every downloading task
                    // is paused, so the button offers "start all"; false offers "pause all".
                    boolean isStopAll = (boolean) msg.obj;
                    if (isStopAll) {
                        mFileStartOrStopAll.setText(Strings.getString(R.string.dload_start_alltask, BaiduDownloadActivity.this));
                    } else {
                        mFileStartOrStopAll.setText(Strings.getString(R.string.dload_pause_alltask, BaiduDownloadActivity.this));
                    }
                    break;
                case REQUEST_CALLBACK_INTERNET_ERROR:
                    showRelativedView(ShowView.RELOAD);
                    break;
                case BIND_BAIDUYUN_ACCOUNT:
                    showCheckInternetView(R.string.dload_connect_bind_baidu_account);
                    break;

                // Grey out and disable the start/pause-all button; HAVE_DOWNLOADING_TASK turns it
                // black and enables it again.
                case NO_DOWNLOADING_TASK:
                    mFileStartOrStopAll.setTextColor(Color.GRAY);
                    mFileStartOrStopAll.setEnabled(false);
                    break;
                case HAVE_DOWNLOADING_TASK:
                    mFileStartOrStopAll.setTextColor(Color.BLACK);
                    mFileStartOrStopAll.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Path of the file named in the last progress reply; onRefresh compares each new report with
     * it to see whether the syncing file changed.
     */
    private String baiduSyncPath = "";
    /**
     * Counts progress replies while no path is stored; the fourth one triggers a fresh
     * download-list request and resets it.
     */
    private int requestCount = 0;
    private int currentPage = 0;

    /**
     * Row actions; the adapter receives this object, and the activity also calls it from onClick,
     * the tool bar and the select helpers.
     */
    private DownloadAdapter.OptSingleCommand singleCommand = new DownloadAdapter.OptSingleCommand() {
        @Override
        public void startDownloadFile(String fileName) {
            // Drops any pending code-0 message, blocks input with the lock dialog and sends the
            // command with the file name URL-encoded from UTF-8.
            myHandler.removeMessages(0);
            showLockSreenDialog();
            baiduHttpManager.getDeviceSendCommedLogic().sendCommandPauseOrStartSingleFile("start", UtilTools.getURLCodeInfoFromUTF8(fileName));
        }

        @Override
        public void pauseDownloadFile(String fileName) {
            myHandler.removeMessages(0);
            showLockSreenDialog();
            baiduHttpManager.getDeviceSendCommedLogic().sendCommandPauseOrStartSingleFile("pause", UtilTools.getURLCodeInfoFromUTF8(fileName));
        }

        @Override
        public void showOptView(DownloadAdapter.Egroup egroup) {
            // -1 tells showOperateView not to preselect a row.
            flagIsNoEnable = true;
            showOperateView(egroup, -1);
        }

        @Override
        public void deleteDloadingTask() {
            // Collects the URL-encoded paths of rows marked SELECTED_TYPE; an empty selection only
            // closes the lock dialog and shows a hint toast.
            List<String> deleteTasks = new ArrayList<>();
            for (BaiduDownloadStatus bDownloadStatus : baiduHttpManager.getDownloadingList()) {
                if (bDownloadStatus.getSelectType() == BaiduDownloadStatus.EselectType.SELECTED_TYPE) {
                    deleteTasks.add(UtilTools.getURLCodeInfoFromUTF8(bDownloadStatus.getPath()));
                }
            }

            if (deleteTasks.size() == 0) {
                dismissLockSreenDialog();
                WDApplication.getInstance().showToast(Strings.getString(R.string.please_select_del_task_hint,BaiduDownloadActivity.this), 0);
            } else {
                // Nothing is sent until the user confirms; then the lock dialog shows, the delete
                // command goes out and multi-select ends.
                LockScreenDialog.createSureDeleteFileDialog(BaiduDownloadActivity.this, new DeleteFileSureDialog.SureDeleteFileCallBack() {
                    @Override
                    public void deleteFile() {
                        showLockSreenDialog();
                        baiduHttpManager.getDeviceSendCommedLogic().sendCommandDeleteDownloadTask(deleteTasks);
                        cancelBaidu();
                    }
                }, R.string.sure_del_select_task,R.string.del_task_title).show();
            }
        }
        @Override
        public void deleteFinishTask() {
            List<String> deleteTasks = new ArrayList<>();
            // Finished rows are identified by URL-encoded file name; the confirm dialog reports
            // whether the local file should go too, and that flag travels with the command.
            for (BaiduFinishDownloadFile bDownloadStatus : baiduHttpManager.getDownloadedList()) {
                if (bDownloadStatus.getElectType() == BaiduFinishDownloadFile.EelectType.SELECTED_TYPE) {
                    deleteTasks.add(UtilTools.getURLCodeInfoFromUTF8(bDownloadStatus.getFilename()));
                }
            }

            if (deleteTasks.size() == 0) {
                WDApplication.getInstance().showToast(Strings.getString(R.string.please_select_del_task_hint,BaiduDownloadActivity.this), 0);
            } else {
                LockScreenDialog.createDloadDelTaskDialog(BaiduDownloadActivity.this, new DelFinishTaskDialog.SureDelOrigalFileCallBack() {
                    @Override
                    public void deleteFile(boolean isDelOrigalFile) {
                        showLockSreenDialog();
                        baiduHttpManager.getDeviceSendCommedLogic().sendCommandDeleteFinishTask(deleteTasks, isDelOrigalFile);
                        cancelBaidu();
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        // Cancelling only closes the dialog and leaves multi-select on.
                        dialog.dismiss();
                    }
                }, R.string.del_local_file).show();
            }
        }

        @Override
        public void showSelectNumber(DownloadAdapter.Egroup egroup) {
            // Counts the rows marked SELECTED_TYPE in the given group, walking the downloading or
            // finished list.
            int number = 0;
            if (egroup == DownloadAdapter.Egroup.Dloading) {
                for (BaiduDownloadStatus bDownloadStatus : baiduHttpManager.getDownloadingList()) {
                    if (bDownloadStatus.getSelectType() == BaiduDownloadStatus.EselectType.SELECTED_TYPE) {
                        number++;
                    }
                }
            } else if (egroup == DownloadAdapter.Egroup.Finish) {
                for (BaiduFinishDownloadFile bDownloadStatus : baiduHttpManager.getDownloadedList()) {
                    if (bDownloadStatus.getElectType() == BaiduFinishDownloadFile.EelectType.SELECTED_TYPE) {
                        number++;
                    }
                }
            }
        }
    };
    private BaiduDownloadListener baiduDownloadListener = new BaiduDownloadListener() {

        @Override
        public void OnResult(int code, Object obj) {
            // Result code 4 cancels any pending code-0 message, posts BAIDU_REQUEST_FAIL_CALLBACK
            // 200 ms later and bumps the counter i.
            switch (code) {
                case 4:
                    myHandler.removeMessages(0);
                    myHandler.sendEmptyMessageDelayed(1, 200);
                    i++;
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Enters multi-select: shows the delete bar and cancel/select-all, and stops polling so rows
     * are not redrawn while the user marks them. Every row of the chosen group is reset to
     * NO_SELECT_TYPE, then the row at position is marked unless position is -1.
     */
    protected void showOperateView(DownloadAdapter.Egroup egroup, int position) {
        bottomToolsRl.setVisibility(View.VISIBLE);
        mBaiduBack.setVisibility(View.GONE);
        mTvEditCancel.setVisibility(View.VISIBLE);
        mMultiSelect.setVisibility(View.GONE);
        mTvelectAll.setVisibility(View.VISIBLE);
        myHandler.removeMessages(REQUEST_DOWNLOADFILE_STIMER);
        if (egroup == DownloadAdapter.Egroup.Dloading) {
            operateDloadingList(BaiduDownloadStatus.EselectType.NO_SELECT_TYPE);
            if (position != -1) {
                baiduHttpManager.getDownloadingList().get(position).setSelectType(BaiduDownloadStatus.EselectType.SELECTED_TYPE);
            }
        } else if (egroup == DownloadAdapter.Egroup.Finish) {
            operateDloadedList(BaiduFinishDownloadFile.EelectType.NO_SELECT_TYPE);
            if (position != -1) {
                baiduHttpManager.getDownloadedList().get(position).setElectType(BaiduFinishDownloadFile.EelectType.SELECTED_TYPE);
            }
        }
        downloadSourceAdapter.notifyDataSetChanged();
        singleCommand.showSelectNumber(egroup);
    }

    private void operateDloadingList(BaiduDownloadStatus.EselectType eSelectType) {
        // Rows whose path equals the localized BaiDuYun_MSG_Show_Num string are skipped, so they
        // never take a selection mark.
        String more50 = Strings.getString(R.string.BaiDuYun_MSG_Show_Num, BaiduDownloadActivity.this);
        for (int i = 0; i < baiduHttpManager.getDownloadingList().size(); i++) {
            BaiduDownloadStatus baiduDownloadStatus = baiduHttpManager.getDownloadingList().get(i);
            String path = baiduDownloadStatus.getPath();
            if (!path.equals(more50)) {
                baiduHttpManager.getDownloadingList().get(i).setSelectType(eSelectType);
            }
        }
    }

    /**
     * Unlike the downloading list, every finished row gets the new mark.
     */
    private void operateDloadedList(BaiduFinishDownloadFile.EelectType eelectType) {
        for (int i = 0; i < baiduHttpManager.getDownloadedList().size(); i++) {
            baiduHttpManager.getDownloadedList().get(i).setElectType(eelectType);
        }
    }

    private void operateSingleDloading(int position) {
        BaiduDownloadStatus bStatus = baiduHttpManager.getDownloadingList().get(position);
        // Toggles one row: NONE or NO_SELECT_TYPE becomes SELECTED_TYPE and SELECTED_TYPE becomes
        // NO_SELECT_TYPE. The adapter refreshes only outside multi-select.
        if (bStatus.getSelectType() == BaiduDownloadStatus.EselectType.NONE) {
            bStatus.setSelectType(BaiduDownloadStatus.EselectType.SELECTED_TYPE);
        } else if (bStatus.getSelectType() == BaiduDownloadStatus.EselectType.NO_SELECT_TYPE) {
            bStatus.setSelectType(BaiduDownloadStatus.EselectType.SELECTED_TYPE);
        } else if (bStatus.getSelectType() == BaiduDownloadStatus.EselectType.SELECTED_TYPE) {
            bStatus.setSelectType(BaiduDownloadStatus.EselectType.NO_SELECT_TYPE);
        }
        singleCommand.showSelectNumber(DownloadAdapter.Egroup.Dloading);

        if (!flagIsNoEnable) {
            downloadSourceAdapter.notifyDataSetChanged();
        }
    }
    private void operateSingleDloaded(int position) {
        BaiduFinishDownloadFile bStatus = baiduHttpManager.getDownloadedList().get(position);
        // Same toggle for a finished row, using its ElectType.
        if (bStatus.getElectType() == BaiduFinishDownloadFile.EelectType.NONE) {
            bStatus.setElectType(BaiduFinishDownloadFile.EelectType.SELECTED_TYPE);
        } else if (bStatus.getElectType() == BaiduFinishDownloadFile.EelectType.NO_SELECT_TYPE) {
            bStatus.setElectType(BaiduFinishDownloadFile.EelectType.SELECTED_TYPE);
        } else if (bStatus.getElectType() == BaiduFinishDownloadFile.EelectType.SELECTED_TYPE){
            bStatus.setElectType(BaiduFinishDownloadFile.EelectType.NO_SELECT_TYPE);
        }
        singleCommand.showSelectNumber(DownloadAdapter.Egroup.Finish);

        if (!flagIsNoEnable) {
            downloadSourceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(int commandType) {
        // Type 0 is a progress reply. Example: while the reported path stays empty, baiduSyncPath
        // stays empty and requestCount runs 1, 2, 3, 4; at 4 the download list is requested and
        // the count restarts, so one list request per four replies.
        if (commandType == 0) {
            if (baiduHttpManager != null && baiduHttpManager.getbDoneListInfo() != null) {
                final String CurrentSyncPath = baiduHttpManager.getbDoneListInfo().getDownloadProgInfo().getFilePath();
                if (baiduSyncPath.equals("")) {
                    baiduSyncPath = CurrentSyncPath;
                    requestCount++;

                    if (requestCount >= 4) {
                        requestDownloadFileList();
                        requestCount = 0;
                    }
                } else {
                    // Same file still syncing: only redraw. A different path means the syncing
                    // file changed, so the expanded group's list is requested. Example: stored
                    // "/a.mp4", reply "/b.mp4" with group 0 expanded requests the download list
                    // and stores "/b.mp4".
                    if (baiduSyncPath.equals(CurrentSyncPath)) {
                        if (!flagIsNoEnable) {
                            downloadSourceAdapter.notifyDataSetChanged();
                        }
                        showContentListView();
                    } else {
                        if (hashMap.get(0)) {
                            requestDownloadFileList();
                        }
                        if (hashMap.get(1)) {
                            requestFinishFileList();
                        }
                        baiduSyncPath = CurrentSyncPath;
                    }
                }
            }
        } else if (commandType == 2) {
            // Types 2 and 3 trigger an immediate poll instead of waiting for the timer.
            myHandler.sendEmptyMessage(REQUEST_DOWNLOADFILE_STIMER);
        } else if (commandType == 3) {
            myHandler.sendEmptyMessage(REQUEST_DOWNLOADFILE_STIMER);
        } else {
            // Any other type is a list reply: redraw, show the list, close the lock dialog and
            // restart the timer.
            if (!flagIsNoEnable) {
                downloadSourceAdapter.notifyDataSetChanged();
            }

            // One-shot scroll to the finished group after it was expanded.
            if (isExpandGroupTwo) {
                isExpandGroupTwo = false;
                expandListview.setSelectedGroup(1);
                expandListview.setSelection(1);
            }
            showContentListView();
            dismissLockSreenDialog();

            // Removing before posting leaves exactly one timer message queued, three seconds out.
            myHandler.removeMessages(REQUEST_DOWNLOADFILE_STIMER);
            myHandler.sendEmptyMessageDelayed(REQUEST_DOWNLOADFILE_STIMER, PERIOD_TIME_GET_INTERNET_INFO);

            List<BaiduDownloadStatus> downloadingList = baiduHttpManager.getDownloadingList();
            // isStopAll starts true and any task not in status "PAUSE" clears it; an empty list
            // leaves it true, so the button then offers "start all". isSelectAll turns true if any
            // row is NO_SELECT_TYPE.
            boolean isStopAll = true;
            for (BaiduDownloadStatus baiduDownloadStatus : downloadingList) {
               if (!baiduDownloadStatus.getStatus().equals("PAUSE")) {
                   isStopAll = false;
               }
               if (baiduDownloadStatus.getSelectType().equals(BaiduDownloadStatus.EselectType.NO_SELECT_TYPE)) {
                   isSelectAll = true;
               }
            }
            // The label change goes through the handler as START_OR_STOP_TEXT rather than being
            // set here.
            Message msg = Message.obtain();
            msg.what = START_OR_STOP_TEXT;
            msg.obj = isStopAll;
            myHandler.sendMessage(msg);
        }
    }
    private void requestDownloadFileList() {
        // With sync off nothing is sent and the start-sync hint replaces the list.
        if (processBaiduAuth.getSync().equals(CLOSE_SYNC_STATUS)) {
            showCheckInternetView(R.string.dload_start_baidu_sync);
        } else {
            baiduHttpManager.getDeviceSendCommedLogic().sendCommandGetBaiduDownloadList();
        }

    }
    private void showCheckInternetView(int id) {
        // The tutorial link shows only with the bind-account message; for any other message its
        // text is cleared and it is hidden.
        if (id == R.string.dload_connect_bind_baidu_account) {
            tutorial_tv.setVisibility(View.VISIBLE);
        } else {
            tutorial_tv.setText("");
            tutorial_tv.setVisibility(View.GONE);
        }
        checkInternetView.setText(Strings.getString(id, BaiduDownloadActivity.this));
        checkInternetView.setVisibility(View.VISIBLE);
        hintRelativeLayout.setVisibility(View.VISIBLE);
        // The hint replaces both the list and the download spinner.
        expandListview.setVisibility(View.GONE);
        loadingViewbaiducloud.setVisibility(View.GONE);
    }

    private void showContentListView() {
        // Switches only when the list is hidden and the device status is 1; otherwise the current
        // view is left as it is.
        if (expandListview.getVisibility() != View.VISIBLE
                && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
            expandListview.setVisibility(View.VISIBLE);
            loadingViewbaiducloud.setVisibility(View.GONE);
            hintRelativeLayout.setVisibility(View.GONE);
        }
    }

    private void showLoadinViewDownload() {
        // Skips the work when the spinner is already showing.
        if (loadingViewbaiducloud.getVisibility() != View.VISIBLE) {
            loadingViewbaiducloud.setVisibility(View.VISIBLE);
            expandListview.setVisibility(View.GONE);
            hintRelativeLayout.setVisibility(View.GONE);
        }
    }

    private boolean isDeviceOnline() {
        return  RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1;
    }

    /**
     * True as soon as any downloading task has status "ING" or "WAIT"; an empty list gives false.
     */
    private boolean isDownloading() {
        boolean downloading = false;

        for (BaiduDownloadStatus baidu: baiduHttpManager.getDownloadingList()) {
            if (baidu.getStatus().equals("ING") || baidu.getStatus().equals("WAIT")) {
                downloading = true;
                break;
            }
        }
        return downloading;
    }
    private void requestFinishFileList() {
        baiduHttpManager.getDeviceSendCommedLogic().sendCommandGetFinishFileList();
    }
    private void requestCurrentDownloadFile() {
        baiduHttpManager.getDeviceSendCommedLogic().sendCommandGetSyncProg();
    }

    private void processDeviceIntenet() {
        // Without Wi-Fi, a hint appears only if bind info is available. tmpBindBaiduInfo is
        // fetched here or in processDeviceOffLine.
        if (UtilTools.isHaveWifiNet(BaiduDownloadActivity.this)) { // WiFi情况
            // On Wi-Fi the device status picks the path: online checks sync state, offline falls
            // back to bind info.
            if (isDeviceOnline()) {
                processDeviceOnLine();
            } else { // WiFi下设备没有找到
                processDeviceOffLine();
            }
        } else {
            if (tmpBindBaiduInfo == null) {
                tmpBindBaiduInfo = WDApplication.getInstance().getBindBaiduInfo();
            }
            if (tmpBindBaiduInfo != null) { // 未连接WiFi
                showCheckInternetView(R.string.dload_no_wifi);
            }
        }
    }

    private void setExpandGroup() {
        // Expanding fires onGroupExpandListener, which is attached by then and sends the list
        // requests.
        if (hashMap.get(0)) {
            expandListview.expandGroup(0);
        }
        if (hashMap.get(1)) {
            expandListview.expandGroup(1);
        }
    }

    private void processDeviceOnLine() {
        final String baiduSyncSatus = processBaiduAuth.getSync();
        // Sync "0" shows the hint; "1" expands the marked group and polls at once; any other value
        // changes nothing, so the download spinner stays.
        if (baiduSyncSatus.equals(CLOSE_SYNC_STATUS)) {
            showCheckInternetView(R.string.dload_start_baidu_sync);
        } else if (baiduSyncSatus.equals(OPEN_SYNC_STATUS)) {
            setExpandGroup();
            myHandler.sendEmptyMessage(REQUEST_DOWNLOADFILE_STIMER);
        }
    }
    private void processDeviceOffLine() {
        if (tmpBindBaiduInfo == null) {
            tmpBindBaiduInfo = WDApplication.getInstance().getBindBaiduInfo();
        }
        // Offline with bind info the list is tried, though showContentListView still needs device
        // status 1; without bind info the bind-account hint with the tutorial link appears.
        if (tmpBindBaiduInfo != null) {
            showContentListView();
        } else {
            showCheckInternetView(R.string.dload_connect_bind_baidu_account);
        }
    }
    /**
     * Lays the decor view out at the display size, turns on its drawing cache and returns a new
     * Bitmap made from that cache.
     */
    private Bitmap shot() {
        //获取窗口View
        View view=getWindow().getDecorView();
        //获取窗口宽高
        Display display=getWindowManager().getDefaultDisplay();
        //配置view的布局，用来测量宽高
        view.layout(0, 0, display.getWidth(), display.getHeight());
        //开启view得绘图缓存
        view.setDrawingCacheEnabled(true);
        //拿到绘图缓存
        return Bitmap.createBitmap(view.getDrawingCache());
    }
    private void showLockSreenDialog() {
        // Replacing any pending auto-dismiss makes the fifteen seconds count from the latest show.
        myHandler.removeMessages(DISSMISS_LOCK_DIALOG);
        myHandler.sendEmptyMessageDelayed(DISSMISS_LOCK_DIALOG, PERIOD_TIME_DISMISS_LOCK_DIALOG);
        lockScreenDialog.show();
    }

    private void dismissLockSreenDialog() {
        lockScreenDialog.dismiss();
    }

    @Override
    public void onResume() {
        // Registers this activity as the current context before the superclass resumes.
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        super.onResume();
        // Polling restarts only after a real pause and outside multi-select; removing first keeps
        // a single timer queued.
        if (fragmentIsPause) {
            fragmentIsPause = false;
            if (!flagIsNoEnable) {
                myHandler.removeMessages(REQUEST_DOWNLOADFILE_STIMER);
                myHandler.sendEmptyMessageDelayed(REQUEST_DOWNLOADFILE_STIMER, PERIOD_TIME_GET_INTERNET_INFO);
            }
        }
    }
    @Override
    public void onPause() {
        // Stops the polling loop at its next tick. onResume resets the flag and restarts polling
        // on return.
        fragmentIsPause = true;
        // Only pending code-0 messages are removed; a queued REQUEST_DOWNLOADFILE_STIMER stays and
        // is dropped by the fragmentIsPause check when it fires.
        myHandler.removeMessages(0);
        super.onPause();
    }

    /**
     * Builds a FileNode for a finished file that lives on the device: its path is an http URL on
     * port 80 of the device IP followed by the URL-encoded file name. Its type mark comes from the
     * extension and it is flagged as not local. The node and tapped view go to openHandler as
     * FILE_OPEN, and isOpenFile records that a file was opened.
     */
    private void openFileHandler(int groupPosition, int childPosition, View v, int isLongClick) {
        BaiduFinishDownloadFile finishFile = (BaiduFinishDownloadFile) downloadSourceAdapter.getChild(groupPosition, childPosition);
        FileNode fileNode = new FileNode();
        fileNode.setFileDevPath(UtilTools.getURLCodeInfoFromUTF8(finishFile.getFilename()));
        String ip = RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        String filePath = "http://" + ip + ":80" + UtilTools.getURLCodeInfoFromUTF8(finishFile.getFilename());
        fileNode.setFilePath(filePath);
        fileNode.setFileName(UtilTools.getSpecialFromName(finishFile.getFilename()));
        fileNode.setFileSize(finishFile.getSize());
        fileNode.setFileIsLocal(false);
        fileNode.setFileType(UtilTools.getExtensionFromName(fileNode.getFileName()));
        int fileType = AdapterType.getFileTypeMarked(UtilTools.getExtensionFromName(finishFile.getFilename()));
        fileNode.setFileTypeMarked(fileType);
        FileOpenInfo info = new FileOpenInfo();
        info.setFileNode(fileNode);
        info.setView(v);
        Message msg = Message.obtain();
        msg.what = WSBaiduView.FILE_OPEN;
        msg.obj = info;
        openHandler.sendMessage(msg);
        isOpenFile = true;
    }
}
