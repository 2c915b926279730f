/*
 * Builds a tabbed screen that lists phone files by backup category. On creation it pulls one list
 * per category from the DataSourceManager singleton, turns each list's size into a tab title,
 * pairs each title with an icon, and hands both to a pager whose eight fragments are added in the
 * same order. The tab strip and its two arrow buttons scroll the row of tabs. A broadcast receiver
 * registered in onCreate and removed in onDestroy can close the screen when the device status
 * changes. Titles, icons and fragments are matched only by position, so index 0 is the "all" tab
 * in all three.
 */
package com.SelvoTro.newphonebackup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.bean.PagerTitleType;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.fragment.BackupAllDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupCameraPicDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupCameraVideoDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupOtherDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupQQSaveDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupScreenShotsDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupWechatSaveDataFragment;
import com.SelvoTro.newphonebackup.fragment.BackupWeiboSaveDataFragment;
import com.SelvoTro.newphonebackup.view.LazViewPager;
import com.SelvoTro.newphonebackup.view.PagerSlidingTabStrip;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机备份
 */
public class PhoneBackupDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout topBarLayout;
    private ColorImageView mBackPhoneData;
    private TextView mTitle;
    private TextView mMultiSelect;
    private TextView mCancel;
    private TextView mSelectAll;
    private ColorImageView mUsb;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private LazViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;
    private ColorImageView mArrowLeft;
    private ColorImageView mArrowRight;
    private TextView mStartBackup;
    private TextView mHint;

    /**
     * Filled once by getAllClassifyData and shared by reference with the pager adapter, so its
     * size is the adapter's page count.
     */
    private List<String> mTitles = new ArrayList<>();

    /**
     * Each list is read from DataSourceManager; only its size is used here, to build the tab
     * titles.
     */
    private List<FileNode> noBackupData;//未备份
    private List<FileNode> cameraPicBackupData;
    private List<FileNode> cameraVideoBackupData;
    private List<FileNode> screenShotsBackupData;
    private List<FileNode> qqBackupData;
    private List<FileNode> weChatBackupData;
    private List<FileNode> weiboBackupData;
    private List<FileNode> otherBackupData;

    private BackupAllDataFragment backupAllDataFragment;
    private BackupCameraPicDataFragment backupCameraPicDataFragment;
    private BackupCameraVideoDataFragment backupCameraVideoDataFragment;
    private BackupScreenShotsDataFragment backupScreenShotsDataFragment;
    private BackupQQSaveDataFragment backupQQSaveDataFragment;
    private BackupWechatSaveDataFragment backupWechatSaveDataFragment;
    private BackupWeiboSaveDataFragment backupWeiboSaveDataFragment;
    private BackupOtherDataFragment backupOtherDataFragment;

    /**
     * Indexed in parallel with mTitles in initData, so it must hold at least as many entries as
     * there are titles and keep the same category order.
     */
    private int[] mIcons = new int[]{
            R.drawable.backup_all_photo,
            R.drawable.backup_camera_photo,
            R.drawable.backup_video_photo,
            R.drawable.backup_srceen_photo,
            R.drawable.backup_all_qq,
            R.drawable.backup_all_wechat,
            R.drawable.backup_all_weibo,
            R.drawable.backup_all_other
    };
    /**
     * One entry per tab, combining the title text with its icon, handed to the tab strip in
     * setViewPager.
     */
    protected List<PagerTitleType> mPTTList = new ArrayList<>();

    /**
     * The setup order matters: views must exist before listeners are attached, and initData needs
     * both the views and the category data. The receiver is registered last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 32768, "onCreate()");

        setContentView(R.layout.activity_phone_backup_detail);

        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        initView();
        initListener();
        initData();
        registReceiver();
    }

    /**
     * Unregisters the receiver registered in onCreate, keeping the register and unregister calls
     * paired over the activity's lifetime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogWD.writeMsg(this, 32768, "onDestroy()");

        unregisterReceiver(settingReceiver);
        clearMemory();
    }

    /**
     * The analytics pause and resume calls are kept paired with the activity lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    /**
     * Looks up the top-bar controls inside the top-bar layout rather than the whole window, then
     * sets their labels through the localized Strings helper.
     */
    private void initView(){
        LogWD.writeMsg(this, 32768, "initView()");
        topBarLayout = (RelativeLayout) findViewById(R.id.rl_backup_phone_detail_topbar);
        mBackPhoneData = (ColorImageView) topBarLayout.findViewById(R.id.iv_topBar_backbtn);
        mTitle = (TextView) topBarLayout.findViewById(R.id.tv_topBar_showTitle);
        mMultiSelect = (TextView) topBarLayout.findViewById(R.id.tv_topBar_multi_select);
        mCancel = (TextView) topBarLayout.findViewById(R.id.tv_cancel_edit);
        mSelectAll = (TextView) topBarLayout.findViewById(R.id.tv_topBar_selectall);
        mUsb = (ColorImageView) topBarLayout.findViewById(R.id.iv_phone_backup_usb);

        //隐藏usb控件
        mMultiSelect.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Unselect_All,this));
        // The USB icon is hidden and the multi-select text is shown, with its label set to the
        // unselect-all string.
        mUsb.setVisibility(View.GONE);
        mMultiSelect.setVisibility(View.VISIBLE);
        mTitle.setText(Strings.getString(R.string.PhotoBackup_Creat_MyNewPhotos,this));

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs_pagerSlidingTabStrip);
        mViewPager = (LazViewPager) findViewById(R.id.vp_backup_photo);
        mArrowLeft = (ColorImageView) findViewById(R.id.arrow_left);
        mArrowRight = (ColorImageView) findViewById(R.id.arrow_right);
        mStartBackup = (TextView) findViewById(R.id.start_back_phone_data);
        mStartBackup.setText(Strings.getString(R.string.Backup_Label, this));
        mHint = (TextView) findViewById(R.id.no_backup_show);
        mHint.setText(Strings.getString(R.string.PhotoBackup_AddNew_NotBackupSubtitle, this));
    }
    /**
     * The multi-select text is not given a click listener here, and onClick handles only the back
     * button and the two arrows.
     */
    private void initListener(){
        LogWD.writeMsg(this, 32768, "initListener()");
        mBackPhoneData.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mArrowLeft.setOnClickListener(this);
        mArrowRight.setOnClickListener(this);
    }

    /**
     * Builds the tab model and the pager in three steps: load the category data, pair each title
     * with its icon, then attach eight fragments in title order.
     */
    private void initData() {
        LogWD.writeMsg(this, 32768, "initData()");
        getAllClassifyData();

        //getTitle
        for (int i = 0; i < mTitles.size(); i++) {
            PagerTitleType pagerTitleType = new PagerTitleType();
            pagerTitleType.setmPTTName(mTitles.get(i));
            // Icon i goes with title i; with eight titles this reads mIcons[0] through mIcons[7].
            pagerTitleType.setmPTTPath(mIcons[i]);
            mPTTList.add(pagerTitleType);
        }

        //init ViewPager
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mTitles);
        // The pager adapter serves these instances by position, so the order of the addFragmenrTab
        // calls below must match the order of the titles.
        backupAllDataFragment = new BackupAllDataFragment();
        backupCameraPicDataFragment = new BackupCameraPicDataFragment();
        backupCameraVideoDataFragment = new BackupCameraVideoDataFragment();
        backupScreenShotsDataFragment = new BackupScreenShotsDataFragment();
        backupQQSaveDataFragment = new BackupQQSaveDataFragment();
        backupWechatSaveDataFragment = new BackupWechatSaveDataFragment();
        backupWeiboSaveDataFragment = new BackupWeiboSaveDataFragment();
        backupOtherDataFragment = new BackupOtherDataFragment();

        mViewPagerAdapter.addFragmenrTab(backupAllDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupCameraPicDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupCameraVideoDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupScreenShotsDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupQQSaveDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupWechatSaveDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupWeiboSaveDataFragment);
        mViewPagerAdapter.addFragmenrTab(backupOtherDataFragment);

        // The adapter is set before setViewPager is called, so the tab strip binds to a pager that
        // already has its pages.
        mViewPager.setAdapter(mViewPagerAdapter);

        //setTabs
        mPagerSlidingTabStrip.setArrowHide(mArrowLeft);
        // The left arrow is passed both to setArrowHide and as the left-scroll button, so the tab
        // strip controls it in both roles.
        mPagerSlidingTabStrip.setLeftArrow(mArrowLeft);
        mPagerSlidingTabStrip.setRightArrow(mArrowRight);
        mPagerSlidingTabStrip.setViewPager(mViewPager, mPTTList);
    }

    /**
     * Each category is fetched with a fixed text key, and every title is the localized label
     * followed by the list size in brackets. A category with 12 files gets a title such as
     * "label(12)", and an empty one gets "label(0)".
     */
    private void getAllClassifyData() {
        LogWD.writeMsg(this, 32768, "getAllClassifyData()");

        noBackupData = DataSourceManager.getInstance().getNoBackupData();
        cameraPicBackupData = DataSourceManager.getInstance().getClassifyData("相册");
        cameraVideoBackupData = DataSourceManager.getInstance().getClassifyData("视频");
        screenShotsBackupData = DataSourceManager.getInstance().getClassifyData("截图");
        qqBackupData = DataSourceManager.getInstance().getClassifyData("QQ");
        weChatBackupData = DataSourceManager.getInstance().getClassifyData("微信");
        weiboBackupData = DataSourceManager.getInstance().getClassifyData("微博");
        otherBackupData = DataSourceManager.getInstance().getClassifyData("其它");

        // The append order here fixes the tab order, and it must match both mIcons and the order
        // in which fragments are added in initData.
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_all, this) + "(" + noBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.Backup_Label_Albums_IOS, this) + "(" + cameraPicBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.Main_Label_Vedio, this) + "(" + cameraVideoBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_screenshots, this) + "(" + screenShotsBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_qq, this) + "(" + qqBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_wechat, this) + "(" + weChatBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_weibo, this) + "(" + weiboBackupData.size() + ")");
        mTitles.add(Strings.getString(R.string.PhotoBackup_classify_backup_others, this) + "(" + otherBackupData.size() + ")");
    }

    /**
     * The arrows jump to the two ends of the tab row rather than stepping one tab at a time.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topBar_backbtn:
                finish();
                break;
            case R.id.arrow_left:
                scroll2Postion(0);
                break;
            case R.id.arrow_right:
                // With eight titles this passes 7, the last tab.
                scroll2Postion(mTitles.size() - 1);
                break;
            default:
                break;
        }
    }

    /**
     * Scrolls the tab strip horizontally so that one end of the row comes into view. The position
     * must be a valid child index of the tabs container.
     */
    private void scroll2Postion(int postion) {
        LogWD.writeMsg(this, 32768, "scroll2Postion()");

        LinearLayout tabsContainer = mPagerSlidingTabStrip.getTabsContainer();
        // For position 0 the target is the first tab's left edge. For any other position it is
        // that tab's right edge. For example, position 7 scrolls to the right edge of the eighth
        // tab.
        int scrollX = postion == 0 ? tabsContainer.getChildAt(postion).getLeft() : tabsContainer.getChildAt(postion).getRight();
        mPagerSlidingTabStrip.scrollTo(scrollX, 0);
    }

    /**
     * Listens for the device-status broadcast and may close this screen.
     */
    private BroadcastReceiver settingReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 32768, "settingReceiver onReceive() action = " + action);
            if (action.equals("DeviceStatusChangeNotifyReflash")) {
                int deviceStatus = intent.getIntExtra("DeviceStatus", 0);
                // Only a status other than 1 is considered; a missing extra defaults to 0 and so
                // also reaches the finish check. The screen closes only when
                // UtilTools.isNeedFinishDev also returns true.
                if (deviceStatus != 1) {
                    if (UtilTools.isNeedFinishDev()) {
                        PhoneBackupDetailActivity.this.finish();
                    }
                }
            }
        }
    };

    /**
     * The filter matches the same action string that onReceive checks.
     */
    private void registReceiver() {
        LogWD.writeMsg(this, 32768, "registReceiver()");

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("DeviceStatusChangeNotifyReflash");
        registerReceiver(settingReceiver, intentfilter);
    }

    /**
     * Exposes the start-backup button to code outside this activity.
     */
    public TextView getmStartBackup() {
        return mStartBackup;
    }

    /**
     * Returns the multi-select text view from the top bar.
     */
    public TextView getmSelectAll() {
        return mMultiSelect;
    }

    /**
     * Drops the references to the adapter, the tab strip and the fragments, requests garbage
     * collection and clears Glide's memory cache. It runs from onDestroy, which is on the main
     * thread that Glide's clearMemory requires.
     */
    private void clearMemory() {
        LogWD.writeMsg(this, 32768, "clearMemory()");

        mViewPagerAdapter = null;
        mPagerSlidingTabStrip = null;

        backupAllDataFragment = null;
        backupCameraPicDataFragment = null;
        backupCameraVideoDataFragment = null;
        backupScreenShotsDataFragment = null;
        backupQQSaveDataFragment = null;
        backupWechatSaveDataFragment = null;
        backupWeiboSaveDataFragment = null;
        backupOtherDataFragment = null;

        System.gc();
        Glide.get(this).clearMemory();

    }

    /**
     * Serves fragments by position from its own list, while the page count and titles come from
     * the title list passed in.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        List<String> mTitles;
        List<Fragment> mFragments = new ArrayList<>();

        /**
         * The list is kept by reference, not copied, so later changes to the activity's mTitles
         * change getCount.
         */
        public ViewPagerAdapter(FragmentManager fm, List<String> myTitles) {
            super(fm);
            mTitles = myTitles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        /**
         * The count follows the titles, not the fragments, so every title needs a fragment already
         * added at the same index, or getItem goes out of range.
         */
        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        /**
         * Fragments are appended in call order; the call order decides which page each one fills.
         */
        public void addFragmenrTab(Fragment fragment) {
            mFragments.add(fragment);
        }
    }
}
