/*
 * Tracks which removable disks, an SD card and a USB drive, the device reports, and lets the user
 * eject either one. sendGetDiskInfoCmd sends task 606 only while the home page is current and the
 * show status is 1. recallHandleSuccess replaces mDiskInfoList with the reply, and
 * checkSdcardUsbType filters it, derives one of the four SHOW_TYPE values into the static
 * mShowType, posts message 7 when it changes and reschedules the query through message 5.
 * sendRemoveSDCard and SendRemoveUsb look up the disk name in that same filtered list and send
 * task 610, and the reply posts message 10 with the outcome and the targeted disk.
 */
package com.SelvoTro.HomePage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.RemoveUsbDevice;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.Locale;

public class SdcardUsbStatusLogicHandler implements IRecallHandle {

    private RemoveUsbDevice removeUsbDevice;
    private DiskInfoList mDiskInfoList;
    private Handler mCmdHandler;

    /**
     * Holds which disk the last removal targeted, 1 for SD card and 2 for USB, or -1 before any
     * removal; it is echoed as arg2 of message 10.
     */
    private int removeSdcardOrUsb = -1;
    /**
     * USB和SDCARD都不存在显示的类型
     */
    public static final int SHOW_TYPE_NONE = 3;

    /**
     * 只有SDCARD显示的类型
     */
    public static final int SHOW_TYPE_SDCARD = 1;

    /**
     * 只有U盘显示的类型
     */
    public static final int SHOW_TYPE_USB = 2;

    /**
     * U盘和SDCARD都存在显示的类型
     */
    public static final int SHOW_TYPE_SDCARD_USB = 4;

    /**
     * 当前显示的类型
     */
    private static int mShowType;

    /**
     * Leaves mCmdHandler and mDiskInfoList unset, so the query, check and remove methods need the
     * two-argument constructor.
     */
    public SdcardUsbStatusLogicHandler() {
    }

    /**
     * The context argument is not stored; because mShowType is static, creating an instance resets
     * the show type for every instance to SHOW_TYPE_NONE.
     */
    public SdcardUsbStatusLogicHandler(Context context, Handler mCmdHandler) {
        super();
        this.mCmdHandler = mCmdHandler;
        mDiskInfoList = new DiskInfoList();
        mShowType = SHOW_TYPE_NONE;
    }

    private GetDiskInfo mDiskInfo;

    public void sendGetDiskInfoCmd() {
        // A null current context does not block the request, only a known non-home page does; in
        // that case message 6 is posted and nothing is rescheduled here.
        if (MainFrameHandleInstance.getInstance().getCurrentContext() != null && !(MainFrameHandleInstance.getInstance().getCurrentContext() instanceof HomePageActivity)) {
            //当前页不是home页,不再发送获取盘符指令
            mCmdHandler.sendEmptyMessage(6);
            return;
        }

        if (RegistDeviceUserInfoInStance.getInstance().getCurShowStatus() == 1) {
            // Cancels a pending message 5 so a queued query does not repeat this one.
            mCmdHandler.removeMessages(5);
            mDiskInfo = new GetDiskInfo(RegistDeviceUserInfoInStance
                    .getInstance().getRegestDeviceUserInfo()
                    .getDeviceInfoBean().getDeviceIP(),
                    RegistDeviceUserInfoInStance.getInstance()
                            .getRegestDeviceUserInfo().getDeviceInfoBean()
                            .getPort());
            DeviceCommunicateJniLibInstance
                    .getInstance().sendTaskSendcommand(this,
                    606,
                    1, mDiskInfo);
        } else {
            // When the show status is not 1 the query is deferred by 2 seconds through message 5,
            // without cancelling one already pending.
            mCmdHandler.sendEmptyMessageDelayed(5, GET_DISK_INFO_DELAY_TWO_SECOND);
        }
    }

    public void setSdcardUsbOffline() {
        mCmdHandler.removeMessages(5);
        mShowType = SHOW_TYPE_NONE;
    }

    /**
     * 此方法的意思是对系统返回的盘符进行过滤，目前我们需要的是SDCARD(SD卡)和USBDISK2(U盘)。
     */
    private void checkSdcardUsbType() {
        int tempShowType = -1;
        int sySize = mDiskInfoList.getmListDiskInfo().size();
        //移除NickySecond为空的盘符
        for (int i = sySize - 1; i >= 0; i--) {
            if (mDiskInfoList.getmListDiskInfo().get(i).getNickySecond().equals("")) {
                mDiskInfoList.getmListDiskInfo().remove(i);
            }
        }
        int filteredDiskCount = mDiskInfoList.getmListDiskInfo().size();
        //过滤后剩余的盘符数量
        if (filteredDiskCount == 0) {//根本没有盘符那就说明什么盘都没有
            tempShowType = SHOW_TYPE_NONE;
        } else if (filteredDiskCount > 0) {//如果还有盘符没有被过滤掉的那么就要根据NickySecond来判断是USB还是SDCARD，然后确定是显示哪一个
            String nickySecond = "";
            boolean isHaveSDCard = false;
            boolean isHaveUSB = false;
            // Matching is by substring on the upper-cased name, and SDCARD is tested first, so a
            // name that contains both markers counts only as an SD card; for example the names
            // "SDCARD" and "USBDISK2" set both flags and give SHOW_TYPE_SDCARD_USB, while only
            // "USBDISK1" sets neither and gives SHOW_TYPE_NONE.
            for (int i = 0; i < filteredDiskCount; i++) {
                nickySecond = mDiskInfoList.getmListDiskInfo().get(i).getNickySecond().toUpperCase(Locale.getDefault());
                if (nickySecond.contains(DICK_INFO_NICKY_SECOND_SDCARD)) {
                    isHaveSDCard = true;
                } else if (nickySecond.contains(DICK_INFO_NICKY_SECOND_USB)) {
                    isHaveUSB = true;
                }
            }

            if (isHaveSDCard && !isHaveUSB) {// 仅有SDCARD
                tempShowType = SHOW_TYPE_SDCARD;
            } else if (!isHaveSDCard && isHaveUSB) {// 仅有USB
                tempShowType = SHOW_TYPE_USB;
            } else if (isHaveSDCard && isHaveUSB) {// 有USB和SDCARD
                tempShowType = SHOW_TYPE_SDCARD_USB;
            } else if (!isHaveSDCard && !isHaveUSB) {// 都没有
                tempShowType = SHOW_TYPE_NONE;
            }
        }

        // Message 7 is posted only when the derived type differs from the stored one, so repeated
        // identical replies do not trigger a refresh.
        if (tempShowType != -1 && mShowType != tempShowType) {
            mShowType = tempShowType;
            // 发消息刷新
            mCmdHandler.sendEmptyMessage(7);
        }

        // 定时重新请求盘符信息
        mCmdHandler.removeMessages(5);
        // Each processed reply schedules the next query after cancelling pending message 5: 60
        // seconds when the registration status is 2, otherwise GET_DISK_INFO_DELAY_FIVE_SECOND.
        if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 2) {
            //RegStatus为2时 60秒重发一次
            mCmdHandler.sendEmptyMessageDelayed(5,
                    GET_DISK_INFO_DELAY_ONE_MINUTE);
        } else {
            mCmdHandler.sendEmptyMessageDelayed(5,
                    GET_DISK_INFO_DELAY_FIVE_SECOND);
        }

    }

    // 获取盘符信息的重发间隔
    public static final int GET_DISK_INFO_DELAY_TWO_SECOND = 1000 * 2;
    /**
     * Holds 1000 * 30, that is 30 seconds.
     */
    public static final int GET_DISK_INFO_DELAY_FIVE_SECOND = 1000 * 30;
    public static final int GET_DISK_INFO_DELAY_ONE_MINUTE = 1000 * 60;

    // SDCARD或USB的标识
    public static final String DICK_INFO_NICKY_SECOND_SDCARD = "SDCARD";
    /**
     * These markers are searched for as substrings in the upper-cased NickySecond of each disk.
     */
    public static final String DICK_INFO_NICKY_SECOND_USB = "USBDISK2";

    /**
     * 发送移除SDCARD指令
     */
    public void sendRemoveSDCard() {
        // If no SD card entry is found the name stays empty, no command is sent and
        // removeSdcardOrUsb keeps its old value.
        String deviceName = "";
        for (DiskInfo mDiskInfo : mDiskInfoList.getmListDiskInfo()) {
            if (mDiskInfo.getNickySecond().toUpperCase(Locale.getDefault()).contains(DICK_INFO_NICKY_SECOND_SDCARD)) {
                deviceName = mDiskInfo.getDiskName();
                break;
            }
        }

        if (!deviceName.equals("")) {
            removeSdcardOrUsb = 1;
            removeDevice(deviceName);
        }
    }

    /**
     * 发送移除USB指令
     */
    public void SendRemoveUsb() {
        // Takes the first disk whose name contains the USB marker; with none found, nothing is
        // sent.
        String deviceName = "";
        for (DiskInfo mDiskInfo : mDiskInfoList.getmListDiskInfo()) {
            if (mDiskInfo.getNickySecond().toUpperCase(Locale.getDefault()).contains(DICK_INFO_NICKY_SECOND_USB)) {
                deviceName = mDiskInfo.getDiskName();
                break;
            }
        }

        if (!deviceName.equals("")) {
            removeSdcardOrUsb = 2;
            removeDevice(deviceName);
        }
    }

    /**
     * Sends task 610 for the given disk name with the device's IP and port; the result comes back
     * to this object's callbacks.
     */
    private void removeDevice(String deviceName) {
        removeUsbDevice = new RemoveUsbDevice(deviceName, RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                .getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        DeviceCommunicateJniLibInstance
                .getInstance().sendTaskSendcommand(this, 610,
                1, removeUsbDevice);
    }

    /**
     * 移除盘符之后的接口返回判断,成功或失败
     */
    public final static int REMOVE_STATUE_SUCCESS = 1;
    public final static int REMOVE_STATUE_FAIL = 2;

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) {
            // Clears the old list before the reference is swapped for the reply's list, which
            // checkSdcardUsbType then filters in place.
            mDiskInfoList.clearList();
            mDiskInfoList = (DiskInfoList) taskreceive.getReceiveData();
            checkSdcardUsbType();
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 610) {
            // After a removal, whether it succeeds or fails, the disk list is queried again so the
            // show type can update; message 10 then reports REMOVE_STATUE_SUCCESS or
            // REMOVE_STATUE_FAIL in arg1 and the targeted disk in arg2, replacing any undelivered
            // message 10.
            sendGetDiskInfoCmd();
            mCmdHandler.removeMessages(10);
            Message message = new Message();
            message.what = 10;
            message.arg1 = REMOVE_STATUE_SUCCESS;
            message.arg2 = removeSdcardOrUsb;
            message.obj = App.DEFAULT_Obj;
            mCmdHandler.sendMessage(message);
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        if (tasksend.getTaskSendInfo().getTaskTypeID() == 606) {
            // A failed query is retried after 2 seconds through message 5, and the show type is
            // left unchanged.
            mCmdHandler.removeMessages(5);
            mCmdHandler.sendEmptyMessageDelayed(
                    5,
                    GET_DISK_INFO_DELAY_TWO_SECOND);
        } else if (tasksend.getTaskSendInfo().getTaskTypeID() == 610) {
            sendGetDiskInfoCmd();
            mCmdHandler.removeMessages(10);
            Message message = new Message();
            message.what = 10;
            message.arg1 = REMOVE_STATUE_FAIL;
            message.arg2 = removeSdcardOrUsb;
            message.obj = App.DEFAULT_Obj;
            mCmdHandler.sendMessage(message);
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions take the same path as errors, so a failed query is retried and a failed
        // removal is reported as REMOVE_STATUE_FAIL.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }

    /**
     * The value is static, so it reflects the last check or set made by any instance.
     */
    public int getShowType() {
        return mShowType;
    }

    /**
     * Writes the shared static value, and a later checkSdcardUsbType posts message 7 only if its
     * result differs from the value set here.
     */
    public void setShowType(int showType) {
        SdcardUsbStatusLogicHandler.mShowType = showType;
    }

}
