/*
 * Shows the used and remaining space of one storage device on the home screen, as two
 * number-and-unit pairs and a water-wave gauge. The device is either a disk, whose partition sizes
 * are requested through a WifiDeviceHandle as command 605, or a USB disk, whose sizes come inside
 * its own info object. Every refresh goes through the single Handler: a SEND_GETDISKINFO_CMD
 * message starts a fetch, the reply posts UPDATADISKVALUE, and setShowDiskValue fills the text and
 * starts the gauge ramp. The Handler then re-posts the fetch every 30 seconds until a zero total
 * or a stopping error ends polling.
 */
package com.SelvoTro.HomePage.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.SelvoTro.HomePage.IUpdataStorageView;
import com.SelvoTro.HomePage.SmartHDDDiskInfo;
import com.SelvoTro.HomePage.WaterWaveProgress;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.bean.UsbDiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Arguments stored by the newInstance factories are read back in onCreateView, so they survive the
 * fragment being recreated.
 */
public class MoreFragment extends Fragment {

    /**
     * Set only for a USB disk, in which case the sizes are read locally and no device command is
     * sent.
     */
    private UsbDiskInfo mUsbDiskInfo;
    /**
     * Set only for a disk whose partitions are queried from the device; initView and onClick give
     * it priority over mUsbDiskInfo.
     */
    private SmartHDDDiskInfo mDiskInfo;
    /**
     * Sends the partition request and holds its reply list and error code; it is created lazily
     * because the callback field must exist first.
     */
    private WifiDeviceHandle mWifiDeviceHandle = null;
    /**
     * Partition sums built up by showDiskAndPartInfo; they are zeroed in sendAcceptPartInfo before
     * each request, so each reply is summed from zero.
     */
    private long useDiskTotal = 0;
    private long allDiskTotal = 0;

    /**
     * Target fill ratio used / total, for example 0.2 for 100 used of 500; the ramp in mHandler
     * animates toward it.
     */
    private float needShowValue;

    /**
     * Latest partition list from a successful command 605 reply, read later on the handler.
     */
    private DiskPartInfoList mDiskPartInfoList;

    private TextView showDiskTotalContentTv;
    private TextView diskUnit1Tv;
    private TextView showDiskNameTv;
    private TextView showDiskRemainContentTv;
    private TextView diskUnit2Tv;
    private TextView showRemainTipTv;
    private WaterWaveProgress circleWaterPB;
    private TextView fileManagerBtnTv;


    private final int UPDATADISKVALUE = 1;
    private final int UPDATADISKVALUE_START = 2;
    private final int UPDATADISKVALUE_LOADING = 3;
    private final int LANGUAGECHANGEED = 4;
    private final int SEND_GETDISKINFO_CMD = 5;
    /**
     * Poll interval in milliseconds: 3 * 10000 = 30000, so 30 seconds between fetches.
     */
    private final int DISK_DELAY_TIME = 3 * 10000;

    /**
     * Wraps the endless wave animator so it can be started and ended as one unit from the show and
     * hide helpers.
     */
    private AnimatorSet animatorSet;

    private boolean isShowLeft;
    private boolean isShowRight;

    /**
     * Stays -1 until onCreateView reads the argument; for a USB disk it becomes the device card
     * chosen when the file manager opens.
     */
    private int curFragmentIndex = -1;

    /**
     * Sets only the index 0, so neither disk object is present and the view stays blank with its
     * gauge hidden.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface) {
        Log.d("MoreFragment", "newInstance()");
        Bundle bundle = new Bundle();
        bundle.putInt("curFragmentIndex", 0);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The two arrow flags are stored and passed on to setDiskInfo.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface, SmartHDDDiskInfo diskInfo, boolean isShowLeftArrow,
                                           boolean isShowRightArrow, int curIndex) {
        Log.d("MoreFragment", "newInstance() isShowLeftArrow = " + isShowLeftArrow +
                " isShowRightArrow = " + isShowRightArrow + " curIndex = " + curIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDiskInfo", diskInfo);
        bundle.putBoolean("isShowLeft", isShowLeftArrow);
        bundle.putBoolean("isShowRight", isShowRightArrow);
        bundle.putInt("curFragmentIndex", curIndex);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the disk factory but stores a USB disk object, which switches the fragment to local
     * size reading.
     */
    public static MoreFragment newInstance(IUpdataStorageView updataInterface, UsbDiskInfo usbDiskInfo,
                                            boolean isShowLeftArrow, boolean isShowRightArrow, int curIndex) {
        Log.d("MoreFragment", "newInstance() isShowLeftArrow = " + isShowLeftArrow +
                " isShowRightArrow = " + isShowRightArrow + " curIndex = " + curIndex);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mUsbDiskInfo", usbDiskInfo);
        bundle.putBoolean("isShowLeft", isShowLeftArrow);
        bundle.putBoolean("isShowRight", isShowRightArrow);
        bundle.putInt("curFragmentIndex", curIndex);
        MoreFragment fragment = new MoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public MoreFragment() {

    }

    /**
     * Restores the disk objects, arrow flags and index from the arguments before inflating, since
     * initView reads them right after.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogWD.writeMsg(this, 2, "onCreateView()");
        Bundle bundle = getArguments();
        mDiskInfo = (SmartHDDDiskInfo) bundle.getSerializable("mDiskInfo");
        mUsbDiskInfo = (UsbDiskInfo) bundle.getSerializable("mUsbDiskInfo");
        isShowLeft = bundle.getBoolean("isShowLeft");
        isShowRight = bundle.getBoolean("isShowRight");
        curFragmentIndex = bundle.getInt("curFragmentIndex");
        LogWD.writeMsg(this, 2, "onCreateView() mDiskInfo = " + mDiskInfo + " isShowLeft = " + isShowLeft +
                " isShowRight = " + isShowRight + " curFragmentIndex = " + curFragmentIndex);
        return LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.fragment_homeview_top_new_showstorage, null);
    }

    /**
     * Views must be looked up before the receiver is registered, because a language change
     * rewrites their text.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LogWD.writeMsg(this, 2, "onViewCreated()");
        initView(view);
        registerBroadCast();
    }

    /**
     * Unregisters the receiver added in onViewCreated and drops all queued messages, so no poll,
     * ramp step or reply update runs against destroyed views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogWD.writeMsg(this, 2, "onDestroyView() curFragmentIndex = " + curFragmentIndex);
        getActivity().unregisterReceiver(moreFragmentReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void registerBroadCast() {
        LogWD.writeMsg(this, 2, "registerBroadCast()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("languageChangeNotify");
        getActivity().registerReceiver(moreFragmentReceiver, intentFilter);
    }

    /**
     * Builds the view state in a fixed order: find views, prepare the animation, show blanks with
     * the gauge hidden, then start the first fetch.
     */
    private void initView(View view) {
        LogWD.writeMsg(this, 2, "initView() curFragmentIndex = " + curFragmentIndex);
        initComponent(view);

        // Slides the wave sideways from 0 to 1 every 3000 ms, linearly and without end, once the
        // set is started.
        ObjectAnimator mAnimator = ObjectAnimator
                .ofFloat(circleWaterPB, "waveTranslateRatio", 0f, 1f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(3000);

        fileManagerBtnTv.setOnClickListener(on_Click);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(mAnimator);

        // Shows "--" and hides the gauge until real sizes arrive.
        showEmptyDiskValue();
        setComponentValue();
        hideCircleWaterProgress();

        // The handle must exist before setDiskInfo posts the first fetch message.
        if ( mWifiDeviceHandle == null ) {
            mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
        }

        // A disk takes priority; if both objects are null, the USB overload does nothing and no
        // fetch is posted.
        if ( mDiskInfo != null ) {
            setDiskInfo(mDiskInfo, isShowLeft, isShowRight);
        } else {
            setDiskInfo(mUsbDiskInfo, isShowLeft, isShowRight);
        }
    }

    /**
     *  初始化布局控件
     * @param view
     */
    private void initComponent(View view) {
        LogWD.writeMsg(this, 2, "initComponent()");
        showDiskTotalContentTv = (TextView) view.findViewById(R.id.tv_homeView_storage_usedContent);
        diskUnit1Tv = (TextView) view.findViewById(R.id.tv_homeView_storage_unit1);
        showDiskNameTv = (TextView) view.findViewById(R.id.tv_homeView_storageDisk_name);
        showDiskRemainContentTv = (TextView) view.findViewById(R.id.tv_homeView_storage_remainContent);
        diskUnit2Tv = (TextView) view.findViewById(R.id.tv_homeView_storage_unit2);
        showRemainTipTv = (TextView) view.findViewById(R.id.tv_homeView_storage_remainTip);
        circleWaterPB = (WaterWaveProgress) view.findViewById(R.id.pb_homeView_showstorage);
        fileManagerBtnTv = (TextView) view.findViewById(R.id.tv_homeview_top_center_storage_fileManager_Btn);
    }

    /**
     * 设置控件的信息
     */
    private void setComponentValue() {
        // Rerun on each language change, so every label is fetched again from the string table.
        LogWD.writeMsg(this, 2, "setComponentValue() curFragmentIndex = " + curFragmentIndex);

        if ( fileManagerBtnTv != null )
            fileManagerBtnTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_FileManager, getActivity()));

        if ( showDiskNameTv != null )
            showDiskNameTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_Disk, getActivity()));

        // Unit labels start as G and are replaced by the unit taken from the formatted size.
        if ( diskUnit1Tv != null )
            diskUnit1Tv.setText("G");

        if ( diskUnit2Tv != null )
            diskUnit2Tv.setText("G");

        showRemainTipTv.setText(Strings.getString(R.string.Main_Label_RemainValue, getActivity()));

        // The file manager button is clickable only when the registered device status equals 1.
        int deviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
        if ( deviceStatus == 1 ) {
            fileManagerBtnTv.setEnabled(true);
        } else {
            fileManagerBtnTv.setEnabled(false);
        }
    }

    /**
     * 设置磁盘信息
     * @param diskInfo
     * @param isShowUp
     * @param isShowNext
     */
    public void setDiskInfo(SmartHDDDiskInfo diskInfo, boolean isShowUp, boolean isShowNext) {
        // Stores the disk and asks for fresh partition data at once; the arrow flags are only
        // logged here.
        LogWD.writeMsg(this, 2, "setDiskInfo() isShowUp = " + isShowUp +
                " isShowNext = " + isShowNext + " curFragmentIndex = " + curFragmentIndex);

        if ( diskInfo != null ) {
            mDiskInfo = diskInfo;
            // Removing first means an immediate fetch replaces any one still waiting, so only one
            // poll chain stays queued.
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
            mHandler.sendEmptyMessage(SEND_GETDISKINFO_CMD);

            String diskName = diskInfo.getNickySecond();
            LogWD.writeMsg(this, 2, "setDiskInfo() diskName = " + diskName);

            if ( showDiskNameTv != null ) {
                showDiskNameTv.setText(Strings.getString(R.string.SmartHDD_Home_Label_Disk, getActivity()));
            }
        }
    }

    /**
     * 设置U盘信息
     * @param usbDiskInfo
     * @param isShowUp
     * @param isShowNext
     */
    public void setDiskInfo(UsbDiskInfo usbDiskInfo, boolean isShowUp, boolean isShowNext) {
        // For a USB disk the fetch message reads sizes from this object, with no device command
        // sent.
        LogWD.writeMsg(this, 2, "setDiskInfo() isShowUp = " + isShowUp +
                " isShowNext = " + isShowNext + " curFragmentIndex = " + curFragmentIndex);
        if ( usbDiskInfo != null ) {
            mUsbDiskInfo = usbDiskInfo;
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
            mHandler.sendEmptyMessage(SEND_GETDISKINFO_CMD);
        }
    }


    /**
     * 发送获取分区信息命令
     * @param strDiskName 根据磁盘名获取分区信息
     */
    private void sendAcceptPartInfo(String strDiskName) {
        // Starts an asynchronous partition request; the reply arrives in mWiFiCmdRecallHandle.
        LogWD.writeMsg(this, 2, "sendAcceptPartInfo() strDiskName = " + strDiskName +
                " curFragmentIndex = " + curFragmentIndex);

        // Clears the sums before the request so the next reply is not added to the previous one.
        useDiskTotal = 0;
        allDiskTotal = 0;
        if ( mWifiDeviceHandle != null ) {
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        } else {
            mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
            mWifiDeviceHandle.sendAcceptPartInfo(strDiskName);
        }
    }

    /**
     * 更新分区、磁盘信息UI显示
     */
    private void showDiskAndPartInfo(boolean isShow) {
        // With isShow true, sums the used partitions of the stored list; with false, passes zeros,
        // which blanks the view and stops polling.
        LogWD.writeMsg(this, 2, "showDiskAndPartInfo() isShow = " + isShow +
                " curFragmentIndex = " + curFragmentIndex);
        if ( isShow ) {
            DiskPartInfoList diskPartInfoList = mDiskPartInfoList;

            if ( diskPartInfoList != null ) {
                // Only partitions marked used count; for example used partitions of 100/500 and
                // 50/300 give 150 used of 800.
                for ( int k = 0; k < diskPartInfoList.getListDiskPartInfo().size(); k++ ) {
                    DiskPartInfo diskPartInfo = (DiskPartInfo) diskPartInfoList.getListDiskPartInfo().get(k);
                    if ( diskPartInfo.isUsed() ) {
                        useDiskTotal += diskPartInfo.getUnFree();
                        allDiskTotal += diskPartInfo.getTotal();
                    }
                }

                // With no used partition the total falls back to the list size while used stays 0,
                // so the gauge shows empty instead of blanks.
                if ( allDiskTotal == 0 ) {
                    allDiskTotal = diskPartInfoList.getSize();
                }
                setShowDiskValue(useDiskTotal, allDiskTotal);
            }
        } else {
            setShowDiskValue(0, 0);
        }

    }

    /**
     * 显示磁盘存储空间值
     * @param usedDisk
     * @param totalDisk
     */
    public void setShowDiskValue(long usedDisk, long totalDisk) {
        // A zero total blanks the text, hides the gauge and cancels the queued fetch.
        LogWD.writeMsg(this, 2, "setShowDiskValue() usedDisk = " + usedDisk + " totalDisk = " + totalDisk +
                " curFragmentIndex = " + curFragmentIndex);
        if ( totalDisk == 0 ) {
            showEmptyDiskValue();
            hideCircleWaterProgress();
            // The USB branch of mHandler re-posts the fetch right after this call returns, so for
            // a USB disk polling continues.
            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
            return;
        }

        // Fill ratio before rounding, for example 150 / 800 = 0.1875.
        float progressValue = (float)usedDisk / totalDisk;
        try {
            // Both sizes are turned into one string each that holds the number followed by two
            // more characters.
            String totalDiskValueStr = UtilTools.smartHDDStorageUnitChange(String.valueOf(totalDisk));
            String remainDiskValueStr = UtilTools.smartHDDStorageUnitChange(String.valueOf(totalDisk - usedDisk));
            LogWD.writeMsg(this, 2, "setShowDiskValue() progressValue = " + progressValue +
                    " totalDiskValueStr = " + totalDiskValueStr + " remainDiskValueStr = " + remainDiskValueStr);
            if ( showDiskTotalContentTv != null && !totalDiskValueStr.isEmpty() ) {
                // Drops the last two characters to keep the number; a result of 12.5GB would show
                // 12.5.
                String totalDiskValue = totalDiskValueStr.substring(0, totalDiskValueStr.length() - 2);
                showDiskTotalContentTv.setText(totalDiskValue);

                if ( diskUnit1Tv != null ) {
                    // Takes the second-to-last character as the unit, so 12.5GB would give G.
                    String totalUtilStr = totalDiskValueStr.substring(totalDiskValueStr.length() - 2,
                            totalDiskValueStr.length() - 1);
                    diskUnit1Tv.setText(totalUtilStr);
                }
            }

            if ( showDiskRemainContentTv != null && !remainDiskValueStr.isEmpty() ) {
                String remainDiskValue = remainDiskValueStr.substring(0, remainDiskValueStr.length() - 2);
                showDiskRemainContentTv.setText(remainDiskValue);

                if ( diskUnit2Tv != null ) {
                    String remainUtilStr = remainDiskValueStr.substring(remainDiskValueStr.length() - 2,
                            remainDiskValueStr.length() - 1);
                    diskUnit2Tv.setText(remainUtilStr);
                }
            }

            // The ramp restarts only when the ratio changes, so a poll returning the same sizes
            // leaves the gauge still; hideCircleWaterProgress resets the ratio to 0 so the next
            // data animates again.
            if (needShowValue != progressValue) {
                needShowValue = progressValue;
                mHandler.sendEmptyMessage(UPDATADISKVALUE_START);
            }

            showCircleWaterProgress();
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
    }

    /**
     * 显示空的磁盘值
     */
    private void showEmptyDiskValue() {
        if ( showDiskRemainContentTv != null )
            showDiskRemainContentTv.setText("--");

        if ( showDiskTotalContentTv != null )
            showDiskTotalContentTv.setText("--");
    }

    /**
     * Rounds to two decimals with US symbols so the text always uses a point and parses back, for
     * example 0.1875 gives 0.19.
     */
    private void setWateProgressValue(float progressValue) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));    //格式化小数
        String dfStr = df.format(progressValue);
        Float f = Float.parseFloat(dfStr);

        if ( circleWaterPB != null ) {
            circleWaterPB.setWaveLevelRatio(f);
        }

    }

    /**
     * 隐藏水波纹进度条动画, 并停止对应的可选动画
     */
    public void hideCircleWaterProgress() {
        // Resetting needShowValue here makes the next nonzero ratio differ, which restarts the
        // ramp.
        LogWD.writeMsg(this, 2, "hideCircleWaterProgress()");
        needShowValue = 0;
        // Sets the level to 0 before hiding so the gauge starts empty when shown again.
        if ( circleWaterPB != null && circleWaterPB.getVisibility() == View.VISIBLE ) {
            circleWaterPB.setWaveLevelRatio(0);
            circleWaterPB.setVisibility(View.GONE);
        }
        if ( animatorSet != null && animatorSet.isRunning() ) {
            animatorSet.end();
        }
    }

    /**
     * 显示水波纹进度动画, 并启动可选动画
     */
    private void showCircleWaterProgress() {
        // Checks visibility and running state first, so repeated calls on each poll do not restart
        // the wave animation.
        LogWD.writeMsg(this, 2, "showCircleWaterProgress()");
        if ( circleWaterPB != null && circleWaterPB.getVisibility() == View.GONE ) {
            circleWaterPB.setVisibility(View.VISIBLE);
        }
        if ( animatorSet != null && !animatorSet.isRunning() ) {
            animatorSet.start();
        }
    }

    /**
     * Records an analytics event naming the file source, then opens the explorer directly for a
     * disk or through showExplorDevice for a USB disk.
     */
    View.OnClickListener on_Click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch ( v.getId() ) {
                case R.id.tv_homeview_top_center_storage_fileManager_Btn:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("Click", "点击");
                    // The source reads SD card when the second nickname in upper case equals
                    // SDCARD, hard disk otherwise, and local when no disk object is set.
                    if ( mDiskInfo != null ) {
                        map.put("fileManagerClick",
                                "文件源：" + (TextUtils.equals(mDiskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD卡" : "硬盘"));
                    } else {
                        map.put("fileManagerClick", "文件源：本地");
                    }
                    UMengEventUtil.onFileModulEvent(getActivity(), map);
                    if ( mDiskInfo != null ) {
                        MainFrameHandleInstance.getInstance().showExplorerActivity(getActivity());
                    } else {
                        showExplorDevice(curFragmentIndex);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Records a separate event, then sets the current device card to this page's index before
     * opening the explorer.
     */
    private void showExplorDevice(int card) {
        Map<String, String> map = new HashMap<>();
        map.put("storage_external_click", "主界面外部存储点击");
        UMengEventUtil.onFileModulEvent(getActivity(), map);
        RegistDeviceUserInfoInStance.getInstance().setmCurrentDeviceCard(card);
        MainFrameHandleInstance.getInstance().showExplorerActivity(getActivity());
    }


    /**
     * Device replies are handled only for command 605; both paths post to mHandler so every view
     * change happens in handleMessage.
     */
    private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
        @Override
        public void successRecall(int commandSendID) {
            LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);

            switch ( commandSendID ) {
                case 605:
                    // Keeps the reply list for showDiskAndPartInfo; arg1 0 in the message below
                    // means show the partition sums.
                    mDiskPartInfoList = mWifiDeviceHandle.getDiskPartInfoList();

                    // Drops an update still queued from an earlier reply so only the newest is
                    // shown.
                    mHandler.removeMessages(UPDATADISKVALUE);

                    Message mMessage = new Message();
                    mMessage.what = UPDATADISKVALUE;
                    mMessage.arg1 = 0;
                    mHandler.sendMessage(mMessage);

                    // Schedules the next fetch 30 seconds after each successful reply.
                    mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                    mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void errorRecall(int commandSendID) {
            // Read before the switch because it decides below whether polling goes on.
            long errorCode = mWifiDeviceHandle.getErrorCode();
            LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID +
                    " errorCode = " + errorCode);

            switch ( commandSendID ) {
                case 605:
                    // arg1 1 makes the handler blank the view through showDiskAndPartInfo(false).
                    mHandler.removeMessages(UPDATADISKVALUE);

                    Message mMessage = new Message();
                    mMessage.what = UPDATADISKVALUE;
                    mMessage.arg1 = 1;
                    mHandler.sendMessage(mMessage);

                    // Error 20100002 ends polling; any other error retries the fetch after 30
                    // seconds.
                    if ( errorCode == 20100002L ) {
                        mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                    } else {
                        mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                        mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Created with the fragment, so it is bound to that thread's looper and keeps the ramp state
     * in its own two fields.
     */
    private Handler mHandler = new Handler() {
        float animationPro = 0;
        float showValue;
        @Override
        public void handleMessage(Message msg) {

            if ( msg.what != UPDATADISKVALUE_LOADING ) {
                LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
            }

            switch ( msg.what ) {
                // Starts the ramp at 1 / 1000 of the target and schedules steps every 20 ms.
                case UPDATADISKVALUE_START:
                    mHandler.removeMessages(UPDATADISKVALUE_LOADING);
                    animationPro = 0;
                    animationPro += 1;

                    showValue = needShowValue * animationPro / 1000;
                    setWateProgressValue(showValue);
                    mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING, 20);
                    break;

                // Each step adds 10 per mille until the counter passes 1000, about 100 steps or 2
                // seconds, then sets the exact target.
                case UPDATADISKVALUE_LOADING:
                    if ( animationPro <= 1000 ) {
                        animationPro += 10;
                        showValue = needShowValue * animationPro / 1000;
                        setWateProgressValue(showValue);
                        mHandler.sendEmptyMessageDelayed(UPDATADISKVALUE_LOADING, 20);
                    } else {
                        setWateProgressValue(needShowValue);
                    }

                    break;

                // arg1 0 comes from a successful reply and 1 from an error.
                case UPDATADISKVALUE:
                    int isShow = msg.arg1;
                    if ( isShow == 0 ) {
                        //显示分区存储空间
                        showDiskAndPartInfo(true);
                    } else {
                        //显示空的存储空间
                        showDiskAndPartInfo(false);
                    }
                    break;

                // Posted by the receiver, so labels are rewritten on the handler.
                case LANGUAGECHANGEED:

                    setComponentValue();
                    break;
                // USB sizes are read locally and polled every 30 seconds; a negative size shows
                // nothing and ends the polling.
                case SEND_GETDISKINFO_CMD:
                    if ( mUsbDiskInfo != null ) {
                        // Byte sizes become KB values before display, as command 605 gives them,
                        // for example 2147483648 / 1024 = 2097152.
                        long useDiskValue = mUsbDiskInfo.getDiskUsedSize() / 1024;
                        long allDiskValue = mUsbDiskInfo.getDiskAllSize() / 1024;
                        boolean isCorrect = useDiskValue >= 0 && allDiskValue >= 0 ? true : false;
                        if ( isCorrect ) {
                            setShowDiskValue(useDiskValue, allDiskValue);

                            mHandler.removeMessages(SEND_GETDISKINFO_CMD);
                            mHandler.sendEmptyMessageDelayed(SEND_GETDISKINFO_CMD, DISK_DELAY_TIME);
                        }
                    }

                    // Without a USB disk the request goes to the device, but only while the
                    // fragment is still attached to an activity.
                    if ( mUsbDiskInfo == null && getActivity() != null ) {
                        sendAcceptPartInfo(mDiskInfo.getDiskName());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Registered for the languageChangeNotify action in onViewCreated and removed in
     * onDestroyView.
     */
    private BroadcastReceiver moreFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ( intent.getAction().equals("languageChangeNotify") ) {
                mHandler.sendEmptyMessage(LANGUAGECHANGEED);
            }

        }
    };
}
