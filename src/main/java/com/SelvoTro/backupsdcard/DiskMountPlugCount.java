/*
 * Asks the registered device for disk information through the JNI communication singleton, and
 * keeps the latest reply for polling code to read. Each request passes this object as the reply
 * handler, so results arrive in the recallHandle methods rather than as return values. A stored
 * flag marks whether the current request is the first one. While it is set, every success, error
 * or exception reply calls the callback's timerChecklooper, so a caller can wait for the device's
 * first answer before it starts polling.
 */
package com.SelvoTro.backupsdcard;

import com.wd.jnibean.receivestruct.receivestoragestruct.ListenDiskInfoList;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetBrandDskMonitorInfo;
import com.wd.jnibean.sendstruct.sendstoragestruct.GetListenDiskInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

public class DiskMountPlugCount implements IRecallHandle {

    /**
     * Last disk list from a successful task type 620 reply; it is null until one arrives and is
     * replaced whole by each later one.
     */
    private ListenDiskInfoList listenDiskInfoList;
    private DiskPlugMountCallBack diskPlugCallBack;
    private int cmdId = 0; //命令的ID默认为0递增;
    /**
     * Set by startGetDiskMountCount and read by every reply handler, so it applies to whichever
     * replies arrive after the latest call.
     */
    private boolean isFirstRequest = false;

    public DiskMountPlugCount(DiskPlugMountCallBack callBack) {
        diskPlugCallBack = callBack;
    }


    /**
     * 请求磁盘信息，第一次请求时回调启动检测线程
     */
    public void startGetDiskMountCount(boolean isFR) {
        isFirstRequest = isFR;
        sendGetListenDiskInfoDiskAndPlugCountInfo();
    }


    public void sendGetPartDiskAndPlugCountInfo() {
        GetBrandDskMonitorInfo gDskMonitorInfo = new GetBrandDskMonitorInfo(RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 625, getCmdId(), gDskMonitorInfo);
    }


    public void sendGetListenDiskInfoDiskAndPlugCountInfo() {
        GetListenDiskInfo getListenDiskInfo = new GetListenDiskInfo(RegistDeviceUserInfoInStance
                .getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP());
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 620, getCmdId(), getListenDiskInfo);
    }


    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        int taskTypeId = taskSend.getTaskSendInfo().getTaskTypeID();
        switch (taskTypeId) {
            // Replies to task type 625 are accepted, but nothing is kept from them.
            case 625:

                break;
            case 620:
                listenDiskInfoList = (ListenDiskInfoList) taskReceive.getReceiveData();
                break;
        }

        // Runs for every task type, after the switch.
        if (isFirstRequest && diskPlugCallBack != null) {
            diskPlugCallBack.timerChecklooper();
        }
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        taskSend.getTaskSendInfo().getTaskTypeID();
        if (isFirstRequest && diskPlugCallBack != null) {
            diskPlugCallBack.timerChecklooper();
        }
    }

    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        // Exceptions are handled exactly like errors, so the first-request callback still fires.
        recallHandleError(taskSend,taskReceive);
    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {


    }

    public ListenDiskInfoList getListenDiskInfoList() {
        // Lazily creates an empty list, so callers never get null before the first reply.
        if (listenDiskInfoList == null)
            listenDiskInfoList = new ListenDiskInfoList();
        return listenDiskInfoList;
    }


    private int getCmdId() {
        // Post-increment: the first request gets ID 0, the next gets 1, and the counter is never
        // reset.
        return cmdId++;
    }

}
