/*
 * This screen shows how many files have not yet been backed up, pages them through a ViewPager,
 * and lets the user back them all up, open a detail page or jump to the transfer screen. The
 * pending list and the grouped map come from the DataSourceManager singleton. initData reads them
 * once in onCreate. reflashData rereads the list on each onStart that follows an onStop, regroups
 * it three per page and pushes the result to the adapter. Clicks and handler messages lead to
 * showNotBackupPage or StartBackupClassDataAllUtil. A receiver registered in onCreate and
 * unregistered in onDestroy closes the screen on device-status or finish broadcasts.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.adapter.ShowBackupDataPagerAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.themecolor.view.ColorRelativeLayout;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.renvenix.logmanage.LogWD;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Limited to API level 23 and up, so callers must not start it on older devices.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class PhoneDataIncreasedActivity extends Activity implements View.OnClickListener {
    /**
     * Message code that opens the not-backed-up detail page; it is public so code outside this
     * class can send it to the handler.
     */
    public static final int JOIN_DETAIL_PAGER = 2;
    /**
     * Message code that hides the description and cancels the timer when one exists.
     */
    private static final int CANCEN_ANIMATOR = 0;
    private static final int DESC_VISIBITY = 1;
    private TextView mIncreaseSize;
    private TextView mStartBackupAll;
    private TextView mTitle;
    private RelativeLayout mDetailBackup;
    private ImageView mBackHome;
    private ImageView mUsbIcon;
    private LinearLayout mNoDataPage;
    private ViewPager mViewPager;

    private RelativeLayout topBarLayout;

    private List<FileNode> noBackupData; //未备份的数据
    private ShowBackupDataPagerAdapter mShowBackupDataPagerAdapter;
    private HashMap<Integer, List<FileNode>> groupShowData;
    private TranslateAnimation translateAnimation;
    private Timer timer;
    private float scrollWidh = 0;
    private int itemWidth;
    private int gridviewWidth;
    private TextView mDesc;
    private View mLine;
    /**
     * Set in onStop so the next onStart rereads the data; it starts false because onCreate has
     * already loaded everything for the first start.
     */
    private boolean isRefelsh = false;
    /**
     * Starts as the upload directory from InitPhoneBackupActivity and is rewritten in onCreate;
     * showBackupAll builds the camera folder path from it.
     */
    public String deviceCameraListPath = InitPhoneBackupActivity.uploadDevicePhoneDir;

    /**
     * Created on the main thread, so every case runs there and may touch views directly; initData
     * passes it to the pager adapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case CANCEN_ANIMATOR:
                    mDesc.setVisibility(View.GONE);
                    if (timer != null) {
                        timer.cancel();
                    }
                    break;
                case DESC_VISIBITY:
                    mDesc.setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle, PhoneDataIncreasedActivity.this));
                    mDesc.setVisibility(View.VISIBLE);
                    break;
                case JOIN_DETAIL_PAGER:
                    showNotBackupPage();
                    break;
            }
        }
    };
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListener and initData, because both use the views it looks
        // up.
        setContentView(R.layout.activity_phone_data_increased_new);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        initView();
        initListener();
        initData();
        // The path goes through the two UtilTools conversions in turn, from URL form and back
        // again, before showBackupAll uses it.
        deviceCameraListPath = UtilTools.getUTF8CodeInfoFromURL(deviceCameraListPath);
        deviceCameraListPath = UtilTools.getURLCodeInfoFromUTF8(deviceCameraListPath);
        // Registered last and removed in onDestroy; the pair must stay matched, since
        // unregisterReceiver throws for a receiver that is not registered.
        registReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        System.gc();
        System.gc();
        System.gc();
        // Re-enables the backup-all button that onClick disables when a backup starts; reflashData
        // disables it again if nothing is left.
        mStartBackupAll.setEnabled(true);
        // Skipped on the first start, since initData has already filled the views.
        if (isRefelsh)
            reflashData();

    }


    @Override
    protected void onStop() {
        super.onStop();
        isRefelsh = true;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(settingReceiver);
        clearMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(PhoneDataIncreasedActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(PhoneDataIncreasedActivity.this);
    }

    private void initView() {
        // The top-bar views are looked up inside topBarLayout rather than in the whole window.
        topBarLayout = (ColorRelativeLayout) findViewById(R.id.backup_phone_increased_title);
        mBackHome = topBarLayout.findViewById(R.id.iv_topBar_backbtn);
        mUsbIcon = topBarLayout.findViewById(R.id.iv_phone_backup_usb);
        mTitle = topBarLayout.findViewById(R.id.tv_topBar_showTitle);
        mLine = findViewById(R.id.backup_line);
        mDesc = findViewById(R.id.back_data_size_desc);
        mTitle.setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_Title, this));
        mIncreaseSize = findViewById(R.id.increase_noackup_size);
        mDetailBackup = findViewById(R.id.backup_detail);
        mStartBackupAll = findViewById(R.id.back_phone_all_data);
        mNoDataPage = findViewById(R.id.backup_nodata_show);
        mViewPager = findViewById(R.id.show_data_viewpage);

    }

    private void initListener() {
        mBackHome.setOnClickListener(this);
        mUsbIcon.setOnClickListener(this);
        mStartBackupAll.setOnClickListener(this);
        mDetailBackup.setOnClickListener(this);
    }

    /**
     * Reads the pending list once and puts its size in both labels, for example 5 items give
     * labels ending in "  (5)" with the button enabled. An empty list shows the empty page and
     * disables backup-all.
     */
    private void initData() {
        noBackupData = DataSourceManager.getInstance().getNoBackupData();
        mIncreaseSize.setText(Strings.getString(R.string.PhotoBackup_Creat_NewPhotos, this) + "  (" + noBackupData.size() + ")");
        mStartBackupAll.setText(Strings.getString(R.string.PhotoBackup_AddAll_Photo, this) + "  (" + noBackupData.size() + ")");
        if (noBackupData.size() == 0) {
            mDesc.setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle, this));
            mDesc.setVisibility(View.VISIBLE);
            mNoDataPage.setVisibility(View.VISIBLE);
            mStartBackupAll.setEnabled(false);
        } else {
            mLine.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mNoDataPage.setVisibility(View.GONE);
            mStartBackupAll.setEnabled(true);
        }
        // The pager gets the map straight from DataSourceManager here; reflashData later refills
        // that same field with getGroupShowData.
        groupShowData = DataSourceManager.getInstance().getGroupShowData();
        mShowBackupDataPagerAdapter = new ShowBackupDataPagerAdapter(groupShowData, this, handler);
        mViewPager.setAdapter(mShowBackupDataPagerAdapter);
    }


    /**
     * Rereads the list so the decision uses current data. A null or empty list gives a toast
     * instead of opening the detail screen.
     */
    private void showNotBackupPage() { //展示没有备份过的数据
        noBackupData = DataSourceManager.getInstance().getNoBackupData();//未备份过的数据
        if (noBackupData == null || noBackupData.size() == 0) {
            Toast.makeText(this, Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle, this), Toast.LENGTH_SHORT).show();
        } else
            MainFrameHandleInstance.getInstance().showDetailBackupPhoneActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topBar_backbtn:
                this.finish();
                break;
            // finish does not end this method, so the analytics event below is still sent after
            // the transfer screen is requested.
            case R.id.iv_phone_backup_usb://USB
                MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(this);
                this.finish();
                Map<String, String> map_daoru = new HashMap<>();
                map_daoru.put("跳转备份相册界面", "跳转备份相册界面");
                UMengEventUtil.onBackupModulEvent(PhoneDataIncreasedActivity.this, map_daoru);
                break;
            case R.id.backup_detail:
                showNotBackupPage();
                Map<String, String> map_detail = new HashMap<>();
                map_detail.put("跳转备份详情界面", "跳转备份详情界面");
                UMengEventUtil.onBackupModulEvent(PhoneDataIncreasedActivity.this, map_detail);
                break;
            case R.id.back_phone_all_data://备份全部
                // Backup-all starts only when no transfer is running; otherwise the user gets the
                // "backing up" toast and nothing else happens.
                boolean uploading2 = BackupTransferManager.getInstance().isUploading();
                LogWD.writeMsg(this, 8, "uploading: " + uploading2);
                if (!uploading2) {
                    // Disabled at once so a second tap cannot start another run; onStart turns it
                    // back on.
                    mStartBackupAll.setEnabled(false);
                    StartBackupClassDataAllUtil.getInstance().setShowresult(true);
                    LogWD.writeMsg(this, 8, "startBackupClassDataAll");
                    StartBackupClassDataAllUtil.getInstance().startBackupClassDataAll(this);
                    Map<String, String> map = new HashMap<>();
                    map.put("备份全部", "备份全部");
                    UMengEventUtil.onBackupModulEvent(PhoneDataIncreasedActivity.this, map);
                } else {
                    Toast.makeText(PhoneDataIncreasedActivity.this, Strings.getString(R.string.PhotoBackup_Backuping_Hold, this), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Returns at once when nothing is pending. Otherwise it builds a FileNode for the default
     * camera folder under deviceCameraListPath as the target, opens the transfer screen, starts
     * transferring the pending list and closes this screen.
     */
    private void showBackupAll() {//开始备份全部
        if (noBackupData.size() == 0)
            return;
        FileNode fileNode = new FileNode();
        String filePath = deviceCameraListPath + "/" + InitPhoneBackupActivity.DEFAULTCAMERA;
        fileNode.setFileName(InitPhoneBackupActivity.DEFAULTCAMERA);
        fileNode.setFilePath(filePath);
        fileNode.setFileDevPath(filePath);
        MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(this);
        BackupTransferManager.getInstance().startBackupTransfer(noBackupData, fileNode, this, true);
        this.finish();

    }

    private void getGroupShowData(HashMap<Integer, List<FileNode>> groupShowData) { //把未备份的数据按每组3个分组
        // Cleared first so that a shorter list leaves no stale pages behind.
        groupShowData.clear();
        for (int i = 0; i < noBackupData.size(); i++) {
            FileNode fileNode = noBackupData.get(i);
            // i / 3 is the page index: items 0 to 2 go to page 0 and items 3 to 5 to page 1, so 7
            // items give pages of 3, 3 and 1. Each page's list is created when its first item
            // arrives.
            int num = i / 3;
            List<FileNode> fileNodeList = groupShowData.get(num);
            if (fileNodeList == null) {
                fileNodeList = new ArrayList<>();
                fileNodeList.add(fileNode);
                groupShowData.put(num, fileNodeList);
            } else {
                fileNodeList.add(fileNode);

            }

        }
    }

    /**
     * Same label and empty-state logic as initData, except that no spaces come before the count.
     * It then regroups the fresh list into the existing groupShowData map.
     */
    private void reflashData() {//重新刷新界面

        noBackupData = DataSourceManager.getInstance().getNoBackupData();
        mIncreaseSize.setText(Strings.getString(R.string.PhotoBackup_Creat_NewPhotos, PhoneDataIncreasedActivity.this) + "(" + noBackupData.size() + ")");
        mStartBackupAll.setText(Strings.getString(R.string.PhotoBackup_AddAll_Photo, PhoneDataIncreasedActivity.this) + "(" + noBackupData.size() + ")");
        if (noBackupData.size() == 0) {
            mDesc.setText(Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle, PhoneDataIncreasedActivity.this));
            mDesc.setVisibility(View.VISIBLE);
            mNoDataPage.setVisibility(View.VISIBLE);
            mStartBackupAll.setEnabled(false);
        } else {
            mLine.setVisibility(View.GONE);
            mDesc.setVisibility(View.GONE);
            mNoDataPage.setVisibility(View.GONE);
            mStartBackupAll.setEnabled(true);
        }
        getGroupShowData(groupShowData);
        // With no groups the pager is hidden; it is shown again on a later refresh when data
        // returns.
        if (groupShowData.size() == 0) {
            mViewPager.setVisibility(View.GONE);
        } else if (mShowBackupDataPagerAdapter != null) {
            mViewPager.setVisibility(View.VISIBLE);
            mShowBackupDataPagerAdapter.setShowData(groupShowData);
            mShowBackupDataPagerAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Listens for two custom broadcast actions that both can close this screen.
     */
    private void registReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        intentfilter.addAction("Activity_Finish");
        registerReceiver(settingReceiver, intentfilter);
    }

    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("DeviceStatusChangeNotifyReflash")) {
                // DeviceStatus 1 keeps the screen open. Any other value closes it, and so does a
                // missing extra, which reads as 0.
                switch (intent.getIntExtra("DeviceStatus", 0)) {
                    case 1:
                        break;
                    default:
                        finish();
                        break;
                }
            } else if (action.equals("Activity_Finish")) {
                finish();
            }
        }

    };

    /**
     * Drops the adapter and timer references, asks DataSourceManager for each of its cached
     * collections, then requests a garbage collection and clears Glide's memory cache. It runs
     * from onDestroy on the main thread, where Glide's clearMemory must be called.
     */
    private void clearMemory() {
        mShowBackupDataPagerAdapter = null;
        timer = null;
        DataSourceManager.getInstance().getClassifyMapData();
        DataSourceManager.getInstance().getGroupShowData();
        DataSourceManager.getInstance().getCameraListDatas();
        DataSourceManager.getInstance().getFtempFleNodes();
        DataSourceManager.getInstance().getHasBackupData();
        DataSourceManager.getInstance().getNoBackupData();
        DataSourceManager.getInstance().getAllData();
        System.gc();
        Glide.get(this).clearMemory();


    }
}
