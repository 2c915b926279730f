/*
 * Drives a cloud-drive screen that switches between three layouts: a loading view, a username and
 * password login form, and a content view with account details, a sync switch and a file list.
 * ProcessBaiduAuth reports auth results through baiduAuthListener into uihandler. Login,
 * verification-picture and file-list work is posted to mHandler. The constructor ends by queueing
 * an auth check. An account result fills the content view and starts a background listing thread.
 * The data-source observer then filters the returned nodes into mBaiduFileNodeArray, which the
 * adapter shows once mHandler handles BAIDU_LISTVIEW_FILDER.
 */
package com.SelvoTro.BaiduCloud;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.BaiduCloud.baidu.BaiduAuthListener;
import com.SelvoTro.BaiduCloud.baidu.BaiduAuthProgressDialog;
import com.SelvoTro.BaiduCloud.baidu.ProcessBaiduAuth;
import com.SelvoTro.BaiduCloud.baiduBean.BaiduCloud;
import com.SelvoTro.BaiduCloud.baiduBean.FileOpenInfo;
import com.SelvoTro.BaiduCloud.newcloudmode.BCLoginPresenterImpl;
import com.SelvoTro.BaiduCloud.newcloudmode.IBCPresenter;
import com.SelvoTro.Explorer.ShowFileListView.Adapter.ExploreFileListShowListAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.SmartPreferences;
import com.SelvoTro.dialog.BaiduLoginNewDialog;
import com.SelvoTro.setting.CenterView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receiveBaidustruct.BaiduAccountInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度云盘的view
 *
 */
public class WSBaiduView extends CenterView implements View.OnClickListener,IBaiduCloudView{
    /**
     * Message codes for mHandler's switch, kept distinct from each other; uihandler uses its own
     * plain numbers instead.
     */
    public static final int FINISH_BAIDU_AUTH_ACTIVITY = 0;
    public static final int BAIDU_LISTVIEW_FILDER = 1;
    public static final int BAIDU_LAST_LISTVIEW = 2;
    public static final int FILE_OPEN = 3;
    private static final int BAIDU_CLOUD_ERROR = 4;
    public static final int AUTH_VERIFY_HANDLER = 5;
    public static final int REFRESH_VERIFY_HANDLER = 6;
    public static final int HIDE_CENTER_PB_HANDLER = 7;
    public static final int AUTH_DIALOG_DISMISS_HANDLR = 8;
    public static final int SHOW_ERROR_MSG_HANDLR = 9;
    public static final int SHOW_AUTH_DIALOG_HANDLR = 10;
    public static final int LOGIN_SUCCESS_HANDLER = 11;

    private RelativeLayout mBaiduCloud;
    private TextView mBaiduCloudPathMyData;
    private TextView mBaiduCloudAddress;
    /**
     * Set true by showCotentView(null), meaning no account content is shown, and false whenever
     * the content view becomes visible.
     */
    public boolean isFinishUnAble = false;
    private View baiduContentView;
    private TextView accountCapacitySpace;
    private TextView accountName;
    private ProgressBar capacityProgressbar;
    private CompoundButton syncSwitch;
    private View loadingView;
    private TextView loadingMsg;
    private TextView logoutBtn;
    /** 新的百度登录布局支持 */
    private View baiduNewLoginView;
    private TextView loginTipTV;
    private TextView errorTipTV;
    private TextView loginBtnTv;
    private TextView optTipTV;
    private TextView getBaseDataTipTV;
    private TextView createTipTV;
    private EditText inputNameET;
    private EditText inputPWDET;
    private IBCPresenter mIBCPresenter;

    private ImageView mEmptyShowIV;
    protected TextView mEmptyShowTextView;

    /**用于接收adapter数据*/
    private List<FileNode> mBaiduFileNodeArray = new ArrayList<FileNode>();
    /**
     * Built with no looper argument, so it runs on the looper of the thread that constructs this
     * view; it does its work in dispatchMessage rather than handleMessage.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            LogWD.writeMsg(this,524288,"mHandler dispatchMessage() msgWhat = " + msg.what);
            switch (msg.what){

                // Sent by refreshChildValue and by the observer after refilling the list; it hands
                // the list to the adapter before redrawing.
                case BAIDU_LISTVIEW_FILDER:

                    baiduCloudAdapter.setDataSourceChange(mBaiduFileNodeArray);
                    baiduCloudAdapter.notifyDataSetChanged();

                    break;

                // Expects a BaiduCloud in obj, carrying a saved address label and folder path; it
                // restores both and queries that folder again, whose result comes back through
                // finishAcceptDataHandle.
                case BAIDU_LAST_LISTVIEW://百度云盘的上一级单击文件夹

                    BaiduCloud baiduCloud = (BaiduCloud) msg.obj;
                    mBaiduCloudAddress.setText(baiduCloud.getAddressName());
                    path = baiduCloud.getmBaiduFileaddressPath();
                    fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                            .queryFileListForFolderPath(path);
                    break;

                case FILE_OPEN://视频图片等打开文件

                    // The node is added to the node array manager and synced before FileNodeOpen
                    // is built, so the opener sees it; mode 1 is the same mode a plain item click
                    // uses.
                    FileOpenInfo info = (FileOpenInfo) msg.obj;
                    FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle
                            .getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
                    fileNodeArrayManage.addFileToArray(info.getFileNode());
                    fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                            .syncFileListToFileNodeArray();
                    FileNodeOpen fileNodeOpen = new FileNodeOpen(info.getView(),info.getFileNode(),fileListDataSourceOptHandle);
                    fileNodeOpen.openFile(1);
                    break;

                case BAIDU_CLOUD_ERROR://百度云盘错误代码提醒

                    // The code comes from MainFrameHandleInstance rather than from the message;
                    // three codes each map to one toast, and any other code shows nothing.
                    long errorCode = MainFrameHandleInstance.getInstance().getBaiduErrorCode();
                    if(errorCode == 2015001){
                        WDApplication.getInstance().showToast(Strings.getString(R.string.Baidu_Cloud_Local_Disk_Full, mContext), Toast.LENGTH_SHORT);
                    }else if (errorCode == 2015003){
                        WDApplication.getInstance().showToast(Strings.getString(R.string.Baidu_Cloud_Disk_Full, mContext),Toast.LENGTH_SHORT);
                    }else if (errorCode == 2015004){
                        WDApplication.getInstance().showToast(Strings.getString(R.string.Baidu_Cloud_Disk_Error, mContext), Toast.LENGTH_SHORT);
                    }

                    break;

                case AUTH_VERIFY_HANDLER: {
                    // obj must hold the verification text as a String; mHandler is handed to
                    // BaiduLoginNewDialog, which gives that dialog a way to post this and the
                    // refresh request.
                    String verifyStr = (String) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    mIBCPresenter.auth(verifyStr);
                    break;
                }
                case REFRESH_VERIFY_HANDLER: {
                    mIBCPresenter.refresh();
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    break;
                }
                case HIDE_CENTER_PB_HANDLER:{
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    break;
                }
                case AUTH_DIALOG_DISMISS_HANDLR:
                    showCanLoginViewChange();
                    break;
                case SHOW_ERROR_MSG_HANDLR:{
                    // The cast works because loginFail stores its long argument in obj, where it
                    // is autoboxed to Long. Codes 2017051 to 2017054 pick a specific message; any
                    // other code falls back to the generic login failure text.
                    long errCode = (Long) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    if(errCode == 2017051L){
                        showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_UserNameError, mContext));
                    }else if(errCode == 2017052L){
                        showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_PWDError, mContext));
                    }else if(errCode == 2017053L){
                        showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_NetworkError, mContext));
                    }else if(errCode == 2017054L){
                        showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_AuthCodeFail, mContext));
                    }else{
                        showLoginErrorStatus(Strings.getString(R.string.Login_MSG_Fail, mContext));
                    }
                    // The dialog may not exist yet when the first login fails without a picture
                    // request, hence the null check.
                    if(authDialog != null && authDialog.isShowing()){
                        authDialog.dismiss();
                    }
                    break;
                }
                case SHOW_AUTH_DIALOG_HANDLR: {
                    String authPicPath = (String) msg.obj;
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                    // The dialog is created once and kept; later requests only swap its picture,
                    // and show it again if it was dismissed. It is not cancelable, so it closes
                    // only through dismiss calls here.
                    if (authDialog == null) {
                        authDialog = new BaiduLoginNewDialog(mContext, mHandler, authPicPath);
                        authDialog.setCancelable(false);
                        authDialog.show();
                    } else {
                        if (authDialog.isShowing()) {
                            authDialog.changeVerifyPic(authPicPath);
                        } else {
                            authDialog.changeVerifyPic(authPicPath);
                            authDialog.show();
                        }
                    }

                    break;
                }
                case LOGIN_SUCCESS_HANDLER:{
                    // Re-enables the login button, hides the form and restores the normal title
                    // and download view before ProcessBaiduAuth continues its own post-login
                    // handling.
                    showCanLoginViewChange();
                    baiduNewLoginView.setVisibility(View.GONE);
                    mChangeCloudTitle.changetitle(Strings.getString(R.string.Settings_Label_baidu,mContext));
                    mChangeCloudTitle.setIsCanShowDownloadView(true);
                    processBaiduAuth.loginSuccessNewHandler();
                    if (authDialog != null && authDialog.isShowing())
                        authDialog.dismiss();
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Exposes mHandler so other classes can post the codes above, such as BAIDU_LAST_LISTVIEW or
     * FILE_OPEN.
     */
    public Handler getBaiduHandler(){
        return mHandler;
    }

    /**
     * Forwards each auth result unchanged as a uihandler message, so the code values
     * ProcessBaiduAuth reports must match uihandler's case numbers.
     */
    private BaiduAuthListener baiduAuthListener = new BaiduAuthListener() {
        @Override
        public void OnResult(int code, Object obj) {
            LogWD.writeMsg(this,524288,"baiduAuthListener OnResult() code = " + code);
            Message msg = new Message();
            msg.what = code;
            msg.obj = obj;
            uihandler.sendMessage(msg);
        }
    };
    
    /**
     * Handles auth-process results: 0 carries a BaiduAccountInfo to show; 11 and 12 report a
     * network problem or a logged-out state; 3 starts the auth check; 13 reveals the content view;
     * 14 closes the sync dialog; 18 finishes the activity; 21 shows the login form.
     */
    private Handler uihandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            SmartPreferences preferences = new SmartPreferences(mContext);
            if(mContext == null) return;
            super.handleMessage(msg);
            LogWD.writeMsg(this,524288,"uihandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {
                // Also records a logged-in flag in SmartPreferences, which case 12 resets to
                // false.
                case 0:
                    showCotentView((BaiduAccountInfo)msg.obj);
                    preferences.saveBaiduLoginInfo(true);
                    break;
                case 11:
                    WDApplication.getInstance().showToast(R.string.baidu_check_internet_connect, Toast.LENGTH_SHORT);
                    getHandler().sendEmptyMessage(0);
                    break;
                case 12:
                    getHandler().sendEmptyMessage(0);
                    preferences.saveBaiduLoginInfo(false);
                    break;

                case 3:
                    LogWD.writeMsg(this,524288,"uihandler handleMessage() 开始检测百度云是否认证");

                    // Queued by initAccountAuthInfo, so the check starts only after the
                    // constructor has returned and the looper runs.
                    processBaiduAuth.checkAuth(false);
                    break;
                case 13:
                    // Only toggles visibility; unlike case 0 it fills no account fields and starts
                    // no listing.
                    loadingView.setVisibility(GONE);
                    isFinishUnAble = false;
                    baiduContentView.setVisibility(VISIBLE);
                    break;
                case 14:
                    authProgressDialog.dismiss();
                    break;
                case 18:

                    ((BaiduCloudActivity) mContext).finish();
                    break;
                case 21:
                    showLoginViewChange();

                    break;
                default:
                    break;
            }
        }
    };

    
    /**
     * Fires only on user toggles, because showCotentView detaches it while setting the checked
     * state. The dialog is made once and reused, and its message follows the new state; it stays
     * up until uihandler case 14 dismisses it.
     */
    private CompoundButton.OnCheckedChangeListener syscListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(authProgressDialog == null){
                authProgressDialog = new BaiduAuthProgressDialog(mContext);
            }
            authProgressDialog.show();
            if(isChecked)
                authProgressDialog.setMessage(R.string.baidu_opening_sync);
            else
                authProgressDialog.setMessage(R.string.baidu_closing_sync);
            processBaiduAuth.setSynce();
        }
    };

    /**
     * Same pattern as the sync listener for the multi-download setting, with its own dialog so the
     * two progress messages never overwrite each other.
     */
    private CompoundButton.OnCheckedChangeListener multiDownListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (multiDownauthProgressDialog == null) {
                multiDownauthProgressDialog = new BaiduAuthProgressDialog(mContext);
            }
            multiDownauthProgressDialog.show();
            if (isChecked)
                multiDownauthProgressDialog.setMessage(R.string.baidu_opening_multi);
            else
                multiDownauthProgressDialog.setMessage(R.string.baidu_closing_multi);
            processBaiduAuth.setMultiDown();
        }
    };
    
    private BaiduAuthProgressDialog authProgressDialog;
    private BaiduAuthProgressDialog multiDownauthProgressDialog;
    private ExploreFileListShowListAdapter baiduCloudAdapter;
    private ProcessBaiduAuth processBaiduAuth;
    /**
     * Current folder path; it is set on folder clicks, on BAIDU_LAST_LISTVIEW and when the
     * observer steps into the first root entry, and it is saved into BaiduCloud for later
     * restoring.
     */
    private String path;
    private Context mContext;
    private LinearLayout mEmptyFolderView;
    private ListView mBaiduCLoudFolder;
    protected FileListDataSourceOptHandle fileListDataSourceOptHandle;
    protected FileListDataSourceOptHandleObserver fileListDataSourceOptHandleObserver;
    private int multiDown;
    /**
     * Must be set through setTitleChangeListener before uihandler case 21 or LOGIN_SUCCESS_HANDLER
     * runs, as both call it without a null check.
     */
    private BaiduCloudActivity.IChangeCloudTitle mChangeCloudTitle;
    private BaiduLoginNewDialog authDialog;

    public void setTitleChangeListener(BaiduCloudActivity.IChangeCloudTitle listener){
        mChangeCloudTitle = listener;
    }

    
    /**
     * Field initializers, including both handlers and the listeners, run right after super. The
     * observer must be built before initDataSourceValue, which passes it to the data-source
     * handle. initEmptView must come before initUI, which attaches the empty view.
     * initAccountAuthInfo comes last because it queues the auth check.
     */
    public WSBaiduView(Context context) {
        super(context);
        mContext = context;
        LogWD.writeMsg(this,524288,"WSBaiduView()");
        LayoutInflater.from(mContext).inflate(R.layout.wsbaidulayout, this);
        initRecallDataInterfaces();
        initDataSourceValue();
        mIBCPresenter = new BCLoginPresenterImpl(this);
        initEmptView();
        initUI();
        initAccountAuthInfo();

    }

    /**
     * Builds the placeholder the list shows when its adapter is empty: an image above a
     * folder-empty message, centered on a white background. The layout rule places it below
     * baidulayout_rl, and the 12 top padding is in raw pixels.
     */
    private void initEmptView() {
        LogWD.writeMsg(this,524288,"initEmptView()");
        RelativeLayout.LayoutParams showViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        showViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        showViewLayoutParams.addRule(RelativeLayout.BELOW,R.id.baidulayout_rl);
        mEmptyFolderView = new LinearLayout(mContext);
        mEmptyFolderView.setGravity(Gravity.CENTER);
        mEmptyFolderView.setBackgroundColor(mContext.getResources().getColor(R.color.appwhite));
        mEmptyFolderView.setOrientation(LinearLayout.VERTICAL);
        mEmptyFolderView.setLayoutParams(showViewLayoutParams);

        mEmptyShowIV = new ImageView(mContext);
        mEmptyShowIV.setImageResource(R.drawable.ic_empty_view);

        mEmptyShowTextView = new TextView(mContext);
        mEmptyShowTextView.setText(Strings.getString(R.string.Explorer_MSG_Folder_Empty,mEmptyShowTextView.getContext()));
        mEmptyShowTextView.setTextColor(mContext.getResources().getColor(R.color.multiUser_smallTextColor));
        mEmptyShowTextView.setPadding(0,12,0,0);
        mEmptyShowTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        mEmptyFolderView.addView(mEmptyShowIV);
        mEmptyFolderView.addView(mEmptyShowTextView);
    }

    /**
     * Looks up every widget, sets localized texts and wires the click listeners. It then leaves
     * only the loading view visible until an auth result arrives; the LayoutParams values of -1
     * mean MATCH_PARENT on both axes.
     */
    private void initUI() {
        LogWD.writeMsg(this,524288,"initUI()");
        baiduContentView = findViewById(R.id.baidulayout);
        loadingView = findViewById(R.id.check_version_loading);
        loadingMsg = (TextView) loadingView.findViewById(R.id.textmsg);
        loadingMsg.setText(R.string.baidu_loading_baiduyun);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,-1);
        this.setLayoutParams(params);
        accountName = (TextView) baiduContentView.findViewById(R.id.account_name);
        accountCapacitySpace = (TextView) baiduContentView.findViewById(R.id.space_msg);
        mBaiduCloud = (RelativeLayout) baiduContentView.findViewById(R.id.baidu_cloud_doc);
        mBaiduCloudPathMyData = (TextView)baiduContentView.findViewById(R.id.tv_path_content_mydata);
        mBaiduCloudAddress = (TextView) baiduContentView.findViewById(R.id.baidu_cloud_address_doc);
        mBaiduCLoudFolder = (ListView) baiduContentView.findViewById(R.id.baidu_cloud_folder);
        mBaiduCLoudFolder.setOnItemClickListener(onItemClickListener);
        mBaiduCLoudFolder.setOnItemLongClickListener(onItemLongClickListener);
        mBaiduCloudPathMyData.setText(Strings.getString(R.string.BaiDu_label_MyAppData,mContext));
        mBaiduCloudAddress.setText(Strings.getString(R.string.Settings_Label_baidu,mContext));
        capacityProgressbar = (ProgressBar) baiduContentView.findViewById(R.id.space_progress);
        syncSwitch = (CompoundButton) baiduContentView.findViewById(R.id.baidu_sync_switch);
        logoutBtn = (TextView) baiduContentView.findViewById(R.id.login_button);
        logoutBtn.setText(Strings.getString(R.string.baidu_login_out,mContext));

        logoutBtn.setOnClickListener(this);


        baiduNewLoginView = findViewById(R.id.baidu_cloud_new_login_layout);
        loginTipTV = (TextView) baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_loginTip);
        errorTipTV = (TextView) baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_errorTip);
        loginBtnTv = (TextView)baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_loginBtn);
        optTipTV = (TextView) baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_optTip);
        getBaseDataTipTV = (TextView) baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_getBaseDataTip);
        createTipTV = (TextView) baiduNewLoginView.findViewById(R.id.tv_baiDu_cloud_createFolderTip);
        inputNameET = (EditText) baiduNewLoginView.findViewById(R.id.et_baiDu_cloud_inputAccount);
        inputPWDET = (EditText) baiduNewLoginView.findViewById(R.id.et_baiDu_cloud_inputPWD);

        loginTipTV.setText(Strings.getString(R.string.Backup_MSG_New_LoginTip,mContext));
        loginBtnTv.setText(Strings.getString(R.string.Backup_MSG_New_LoginAndAuth,mContext));
        optTipTV.setText(Strings.getString(R.string.Backup_MSG_New_Login_OptTip,mContext));
        getBaseDataTipTV.setText(Strings.getString(R.string.Backup_MSG_New_Login_GetBaseDataTip,mContext));
        createTipTV.setText(Strings.getString(R.string.Backup_MSG_New_Login_CreateFolderTip,mContext));
        inputNameET.setHint(Strings.getString(R.string.Backup_MSG_New_Login_Edt_InputNameHint,mContext));
        inputPWDET.setHint(Strings.getString(R.string.Login_MSG_User_Pwd,mContext));
        errorTipTV.setVisibility(INVISIBLE);
        loginBtnTv.setOnClickListener(this);

        baiduContentView.setVisibility(GONE);
        baiduNewLoginView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        ((ViewGroup)mBaiduCLoudFolder.getParent()).addView(mEmptyFolderView);
        mBaiduCLoudFolder.setEmptyView(mEmptyFolderView);
    }

    /**
     * ProcessBaiduAuth is a shared singleton, so registering the listener here routes its later
     * results into this view's uihandler.
     */
    private void initAccountAuthInfo(){
        LogWD.writeMsg(this,524288,"initAccountAuthInfo()");
        processBaiduAuth = ProcessBaiduAuth.getInstance();
        processBaiduAuth.setBaiduListener(mContext, baiduAuthListener);
        uihandler.sendEmptyMessage(3);
    }
    
    /**
     * Returns used as a percent of quota, rounded to two decimals. For "1" and "3", 1*100.0/3 =
     * 33.333…, Math.round(3333.33) = 3333, giving 33.33. Non-numeric strings throw
     * NumberFormatException. Because the division is in double, a quota of "0" gives Infinity or
     * NaN instead of an exception.
     */
    private double percentProgress(String normal,String all){
        LogWD.writeMsg(this,524288,"percentProgress() normal = " + normal + " all = " + all);
        double progressSpace = Long.parseLong(normal) * 100.0 / Long.parseLong(all);
        progressSpace = (Math.round(progressSpace * 100)) / 100.0 ;
        return progressSpace;        
    }
    
    private void showCotentView(BaiduAccountInfo accountInfo){
        LogWD.writeMsg(this,524288,"showCotentView()");
        // A null accountInfo is also passed on purpose by the logout button, to bring back the
        // loading view.
        if(accountInfo != null){
            loadingView.setVisibility(GONE);
            isFinishUnAble = false;
            baiduContentView.setVisibility(VISIBLE);
            
            accountName.setText(accountInfo.getUName());

            // Used and quota arrive as decimal byte strings and are parsed to long here, so a
            // non-numeric value throws.
            String normal = accountInfo.getUsed();
            String quota = accountInfo.getQuota();
            String normalSpace = UtilTools.FormetFileSize(normal);
            long lsize = Long.parseLong(quota) - Long.parseLong(normal);
            String lsizeSpace = String.valueOf(lsize);
            lsizeSpace = UtilTools.FormetFileSize(lsizeSpace);
            String totalSpace = UtilTools.FormetFileSize(quota);
            accountCapacitySpace.setText("容量" +  "（" + normalSpace + "/" + totalSpace + ")");

            double progress = percentProgress(normal, quota);
            // The int cast truncates, so 33.33 shows as 33 on the bar.
            capacityProgressbar.setProgress((int) progress);

            processBaiduAuth.setSyncString("" + accountInfo.getSync());
            // Detaching the listener before setChecked keeps this programmatic change from opening
            // the progress dialog and toggling sync again; the switch is on only when the stored
            // sync string is exactly "1".
            syncSwitch.setOnCheckedChangeListener(null);
            syncSwitch.setChecked("1".equals(processBaiduAuth.getSync()));
            syncSwitch.setOnCheckedChangeListener(syscListener);
            multiDown = accountInfo.getMulti_down();

            //显示加载状态框
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
            Thread thread = new Thread(new FileListDataSourceRunnable(fileListDataSourceOptHandle
                    .getFileListDataSourceAcceptHandle(), 9));
            thread.start();
            // A new adapter is made on every call, but it wraps the same shared list the observer
            // refills.
            baiduCloudAdapter = new ExploreFileListShowListAdapter(mContext, mBaiduFileNodeArray, null);
            mBaiduCLoudFolder.setAdapter(baiduCloudAdapter);
        }else{
            loadingView.setVisibility(VISIBLE);
            isFinishUnAble = true;
            baiduContentView.setVisibility(GONE);
        }
    }
 
    
    /**
     * Posts instead of touching the adapter directly, so the redraw runs on mHandler's looper.
     */
    @Override
    public void refreshChildValue() {
        mHandler.sendEmptyMessage(BAIDU_LISTVIEW_FILDER);
        
    }

    /**
     * Folders are opened in place: the label shows the URL-decoded name, the path is stored, and
     * the folder is queried, with the result returning through finishAcceptDataHandle. Files are
     * opened with mode 1.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                view.setSelected(true);
     
                FileNode fileNode = mBaiduFileNodeArray.get(position);
                if(fileNode.isFileFolder()){
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    mBaiduCloudAddress.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));              
                    path = fileNode.getFileDevPath();
                    fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().
                    queryFileListForFolderPath(path);
                }else
                {
                    FileNodeOpen fileNodeOpen = new FileNodeOpen(view,fileNode,fileListDataSourceOptHandle);
                    fileNodeOpen.openFile(1);
                }
            
        }
    };
    
    /**
     * Only files react, opening with mode 2; returning true consumes the long press, so no
     * ordinary click follows it.
     */
    AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                FileNode fileNode = mBaiduFileNodeArray.get(position);
                if(!fileNode.isFileFolder()){
                    FileNodeOpen fileNodeOpen = new FileNodeOpen(view,fileNode,fileListDataSourceOptHandle);
                    fileNodeOpen.openFile(2);
                }
                return true;
        };
        
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Logout first calls showCotentView(null) to show the loading view with a logging-out
            // message, then asks ProcessBaiduAuth to log out and records an analytics event.
            case R.id.login_button:
            {
                showCotentView(null);
                loadingMsg.setText(R.string.baidu_logouting);
                processBaiduAuth.loginOut();
                Map<String, String> map = new HashMap<>();
                map.put("logout", "百度云账号注销");
                UMengEventUtil.onBaiduCloudModulEvent(getContext(), map);
                break;
            }

            case R.id.tv_baiDu_cloud_loginBtn:

                // Both fields must be non-empty to send a request. When both are empty, the
                // username error wins because it is checked first. The keyboard is hidden in every
                // case.
                String accountStr = inputNameET.getText().toString();
                String pwdStr = inputPWDET.getText().toString();
                if(!accountStr.isEmpty() && !pwdStr.isEmpty()){
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    mIBCPresenter.login(accountStr, pwdStr);
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("login", "百度云账号登录");
                    UMengEventUtil.onBaiduCloudModulEvent(getContext(), map1);
                    // Disables the button during the request; SHOW_ERROR_MSG_HANDLR or
                    // LOGIN_SUCCESS_HANDLER enable it again.
                    showLogingViewChange();
                }else if(accountStr.isEmpty()){
                    showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_UserNameError, mContext));
                }else if(pwdStr.isEmpty()){
                    showLoginErrorStatus(Strings.getString(R.string.Backup_MSG_New_Login_PWDError, mContext));
                }
                UtilTools.hideSoftKeyboard(view.getContext(), view.getWindowToken());
                break;
        }
    }

    /**
     * Relies on fileListDataSourceOptHandleObserver already being set by initRecallDataInterfaces.
     */
    protected void initDataSourceValue(){
        LogWD.writeMsg(this,524288,"initDataSourceValue()");
        fileListDataSourceOptHandle = new FileListDataSourceOptHandle(mContext,fileListDataSourceOptHandleObserver);
    }

    protected void initRecallDataInterfaces(){
        LogWD.writeMsg(this,524288,"initRecallDataInterfaces()");
        // Receives the data source's results; only finishAcceptDataHandle does real work, and
        // every other callback only logs.
        class DataSourceOptHandleObserver extends FileListDataSourceOptHandleObserver{
            public void callback(int accept_return) {
                LogWD.writeMsg(this,524288,"callback() result = " + accept_return);
            }

            /**
             * Result 1 posts BAIDU_CLOUD_ERROR and result 0 rebuilds the list; any other result
             * only hides the progress dialog.
             */
            public void finishAcceptDataHandle(int result) {
                LogWD.writeMsg(this,524288,"finishAcceptDataHandle() result = " + result);
                MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                if(result == 1){
                    Message msg = Message.obtain();
                    msg.what = BAIDU_CLOUD_ERROR;
                    mHandler.sendMessage(msg);
                }else if(result == 0){
                    // The list is cleared before filtering, so a step into the root's first entry
                    // leaves it empty until the next callback refills it.
                    mBaiduFileNodeArray.clear();

                    FileNodeArrayManage fileNodeArrayManage = fileListDataSourceOptHandle.
                            getFileListDataSourceAcceptHandle().getFileNodeArrayManage();
                    List<FileNode> mFileNodeArray = fileNodeArrayManage.getFileNodeArray();
                    int curPathStatus = fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurPathStatus();

                    // at the root, step into the first entry
                    if (curPathStatus == 1 && !mFileNodeArray.isEmpty()) {
                        path = mFileNodeArray.get(0).getFileDevPath();
                        fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
                                .queryFileListForFolderPath(path);
                    }else{
                        String baiduDir = "";
                        // Keeps a node when its decoded path contains the baidu_dir string, or
                        // when it is a folder whose decoded name starts with it. So a path …/D/x
                        // is kept, while a file named Dabc whose path lacks D is dropped, where D
                        // is that string.
                        for (FileNode fileNode : mFileNodeArray) {
                            baiduDir = WDApplication.getInstance().getResources()
                                    .getString(R.string.baidu_dir);
                            String filePath = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath());
                            String fileName = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName());
                            if (filePath.contains(baiduDir) || (fileName.startsWith(baiduDir) && fileNode.isFileFolder()))
                                mBaiduFileNodeArray.add(fileNode);
                        }

                        Message msg = Message.obtain();
                        msg.what = BAIDU_LISTVIEW_FILDER;
                        mHandler.sendMessage(msg);

                        // The current label and path also go, packed in a BaiduCloud, to the
                        // handler from getHandler(); their shape matches what BAIDU_LAST_LISTVIEW
                        // expects to restore a folder.
                        BaiduCloud baiduCloud = new BaiduCloud();
                        baiduCloud.setAddressName(getBaiduAddressName());
                        baiduCloud.setmBaiduFileaddressPath(path);

                        Message dataMsg = Message.obtain();
                        dataMsg.what = BAIDU_LISTVIEW_FILDER;
                        dataMsg.obj = baiduCloud;
                        getHandler().sendMessage(dataMsg);
                    }
                }
            }

            public void didFinishedAddTop25File(FileNode node, Boolean isSuccess) {
                LogWD.writeMsg(this,524288,"didFinishedAddTop25File()");
            }

            public void didFinishedDelTop25File(FileNode node, Boolean isSuccess) {
                LogWD.writeMsg(this,524288,"didFinishedDelTop25File()");
            }

            public void didFinishedAddFavoriteFile(FileNode node, Boolean isSuccess) {
                LogWD.writeMsg(this,524288,"didFinishedAddFavoriteFile()");
            }

            public void didFinishedDelFavoriteFile(FileNode node, Boolean isSuccess) {
                LogWD.writeMsg(this,524288,"didFinishedDelFavoriteFile()");
            }
        }
        fileListDataSourceOptHandleObserver = new DataSourceOptHandleObserver();
    }

    /**
     * Returns the text on the address label, which the observer stores so the label can be
     * restored later.
     */
    public String getBaiduAddressName(){
        return mBaiduCloudAddress.getText().toString();
    }

    public FileListDataSourceOptHandle getFileListDataSourceOptHandle(){
        return fileListDataSourceOptHandle;
    }

    /**
     * Called by the presenter on success; the view changes are posted to mHandler, so they run on
     * its looper whatever thread calls this.
     */
    @Override
    public void loginSuccess() {
        LogWD.writeMsg(this,524288,"loginSuccess()");
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        mHandler.sendEmptyMessage(LOGIN_SUCCESS_HANDLER);
    }

    /**
     * The long is boxed into obj as a Long, which SHOW_ERROR_MSG_HANDLR casts back.
     */
    @Override
    public void loginFail(long errCode) {
        LogWD.writeMsg(this,524288,"loginFail() errCode = " + errCode);
        Message msg = new Message();
        msg.what = SHOW_ERROR_MSG_HANDLR;
        msg.obj = errCode;
        mHandler.sendMessage(msg);
    }

    /**
     * The picture path travels in obj; SHOW_AUTH_DIALOG_HANDLR creates the dialog or swaps its
     * picture.
     */
    @Override
    public void showAuthDialog(String authPicPath) {
        LogWD.writeMsg(this,524288,"showAuthDialog() authPicPath = " + authPicPath);
        Message msg = new Message();
        msg.what = SHOW_AUTH_DIALOG_HANDLR;
        msg.obj = authPicPath;
        mHandler.sendMessage(msg);
    }

    /**
     * Reached through uihandler case 21; it hides both other layouts and switches the title and
     * download view to login mode.
     */
    private void showLoginViewChange(){
        loadingView.setVisibility(GONE);
        baiduContentView.setVisibility(GONE);
        baiduNewLoginView.setVisibility(VISIBLE);
        mChangeCloudTitle.changetitle(Strings.getString(R.string.Backup_Label_New_Login_BaiduAccount, mContext));
        mChangeCloudTitle.setIsCanShowDownloadView(false);
    }

    /**
     * Clears any earlier error and blocks repeat taps while a login request is pending.
     */
    private void showLogingViewChange(){
        LogWD.writeMsg(this,524288,"showLogingViewChange()");
        loginBtnTv.setText(Strings.getString(R.string.Backup_MSG_New_Login_Logging,mContext));
        loginBtnTv.setEnabled(false);
        errorTipTV.setText("");
        errorTipTV.setVisibility(INVISIBLE);
    }

    /**
     * Restores the idle login label and re-enables the button after success, failure or dialog
     * dismissal.
     */
    private void showCanLoginViewChange(){
        LogWD.writeMsg(this,524288,"showCanLoginViewChange()");
        loginBtnTv.setText(Strings.getString(R.string.baidu_cloud_login,mContext));
        loginBtnTv.setEnabled(true);
    }

    /**
     * Showing an error also re-enables the button through showCanLoginViewChange, so the user can
     * try again.
     */
    private void showLoginErrorStatus(String errStr){
        LogWD.writeMsg(this,524288,"showLoginErrorStatus() errStr = " + errStr);
        errorTipTV.setText(errStr);
        errorTipTV.setVisibility(VISIBLE);
        showCanLoginViewChange();
    }
}
