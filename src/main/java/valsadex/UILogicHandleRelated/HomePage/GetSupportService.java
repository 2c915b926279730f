/*
 * Asks the registered device which optional features it supports and keeps the answer as three
 * flags behind a single lazily built instance. sendGetSupportInfo reads the device IP and port
 * from the registered user record and sends the request with this object as its IRecallHandle.
 * recallHandleSuccess or recallHandleError then rewrites the stored SupportInfo and flags and
 * sends a device status change notification with code 1. The flags stay false until a reply has
 * been handled, so the getters report no support before then.
 */
package valsadex.UILogicHandleRelated.HomePage;

import com.wd.jnibean.receivestruct.receiveservicestruct.SupportInfo;
import com.wd.jnibean.sendstruct.sendservicestruct.GetSupportInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * @功能描述 获取设备信息支持
 */
public class GetSupportService implements IRecallHandle {
    // 设备信息
    private SupportInfo supportInfo;
    // 是否支持电池显示
    private boolean isSupportShowBattery;
    // 是否支持Dropbox
    private boolean isSupportDropBox;
    // 是否支持百度网盘
    private boolean isSupportBaiduCloud;

    private static GetSupportService instance = null;
    private static Lock mLock = new ReentrantLock();

    /**
     * Builds the instance on first use; the second null check inside the lock stops two callers
     * that both passed the first check from each creating one.
     */
    public static GetSupportService getInstance() {
        if (instance == null) {
            try {
                mLock.lock();
                if (instance == null) {
                    instance = new GetSupportService();
                }
            } finally {
                mLock.unlock();
            }
        }
        return instance;
    }
    private GetSupportService() {
    }

    /**
     * 发送获取设备支持信息
     */
    public void sendGetSupportInfo() {
        LogWD.writeMsg(this, 2, "sendGetSupportInfo()");
        String deviceIP = RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
        int port = RegistDeviceUserInfoInStance.getInstance()
                .getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
        GetSupportInfo supportInfo = new GetSupportInfo(deviceIP, port);

        // This object is registered as the callback, so the outcome is handled by the recall
        // methods below rather than returned here.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this,
                530, 1, supportInfo);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        LogWD.writeMsg(this, 2, "recallHandleSuccess()");
        // The cast assumes the reply carries a SupportInfo; any other payload makes it throw
        // ClassCastException before the flags are touched.
        supportInfo = (SupportInfo) taskreceive.getReceiveData();
        // Flags are cleared first and then set from this reply, so they reflect only the
        // current device.
        isSupportShowBattery = false;
        isSupportDropBox = false;
        isSupportBaiduCloud = false;
        if (supportInfo.getDisplayBettery()) {
            isSupportShowBattery = true;
        }
        if (supportInfo.getDropbox()) {
            isSupportDropBox = true;
        }
        if (supportInfo.getBaidupcs()) {
            isSupportBaiduCloud = true;
        }
        // The notification comes after the flags are written, so code reacting to it on this
        // thread reads the new values.
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        long errorCode = taskreceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 2, "recallHandleError() errorCode = " + errorCode);
        // On failure a default SupportInfo replaces any previous reply, and the boolean flags are
        // cleared.
        supportInfo = new SupportInfo();
        isSupportShowBattery = false;
        isSupportDropBox = false;
        isSupportBaiduCloud = false;
        // Listeners get the same notification as on success, so they are told even when the query
        // failed.
        MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions are handled exactly like errors: state returns to defaults and the
        // notification still fires.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }

    public boolean isSupportBaiduCloud() {
        return isSupportBaiduCloud;
    }

    public boolean isSupportDropBox() {
        return isSupportDropBox;
    }

    public boolean isSupportShowBattery() {
        return isSupportShowBattery;
    }
}
