/*
 * Polls the device's battery state through the device communication layer and turns each reply
 * into messages on mCmdHandler for the UI. sendGetPowerStatus sends task 192 with this object as
 * the callback. recallHandleSuccess stores the percentage and charge flag in PowerStatusSave,
 * posts the level, overheating, shutdown and refresh messages, and then schedules the next poll
 * with a delay chosen from the computed power level. Failures post message 4 and may schedule a
 * retry after two seconds. powerLevel is the state shared by the reply callback, getPowerLevel and
 * setPowerDisconnect.
 */
package com.SelvoTro.HomePage;

import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesystemstruct.BatteryInfo;
import com.wd.jnibean.sendstruct.sendsystemstruct.GetBatteryInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ErrorInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.HomePage.PowerStatusSave;

/**
 * @ClassName: PowerStatusLogicHandler
 * @Description: 电量相关逻辑
 */
public class PowerStatusLogicHandler implements IRecallHandle {

    /**
     * 错误后重试的时间
     */
    public static final int GET_POWER_STATUS_ERROR_DELAY = 1000 * 2;

    /**
     * 电量等级为2时，每隔10分钟拿电量
     */
    public static final int GET_POWER_STATUS_DELAY_TEN_MINUTES = 1000 * 60 * 10;
    /**
     * 电量等级为1时，每隔3分钟拿电量
     */
    public static final int GET_POWER_STATUS_DELAY_TWO_MINUTES = 1000 * 60 * 3;
    /**
     * 电量等级为3或4时，每隔30分钟拿电量
     */
    public static final int GET_POWER_STATUS_DELAY_THIRTY_MINUTES = 1000 * 60 * 30;

    // 电量等级0-4，-1表示尚未获取
    private int powerLevel = -1;
    /**
     * All messages go through this handler; codes 11 to 15 are removed before being reposted, so
     * at most one of each waits in its queue.
     */
    private Handler mCmdHandler;

    public PowerStatusLogicHandler(Handler mCmdHandler) {
        super();
        this.mCmdHandler = mCmdHandler;
    }

    public void sendGetPowerStatus() {
        // Cancels any pending code-12 message, the one sendGetPowerStatusDelay schedules, before
        // sending the request now.
        mCmdHandler.removeMessages(12);
        // The device IP comes from the registered user record, and since this object is passed as
        // the callback, the reply reaches the recallHandle methods below.
        GetBatteryInfo mGetBatteryInfo = new GetBatteryInfo(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean()
                .getDeviceIP());
        DeviceCommunicateJniLibInstance
                .getInstance().sendTaskSendcommand(this, 192,
                0, mGetBatteryInfo);
    }

    /**
     * Maps a percentage to a level by ranges: (75,100] gives 4, (50,75] gives 3, (15,50] gives 2
     * and (0,15] gives 1, while 0, negatives and values above 100 give 0; for example 60 gives 3,
     * 16 gives 2 and 15 gives 1.
     */
    public int calcPowerLevel(int percent) {
        int powerLevel = 0;
        if (percent <= 100 && percent > 75) {
            powerLevel = 4;
        } else if (percent <= 75 && percent > 50) {
            powerLevel = 3;
        } else if (percent <= 50 && percent > 15) {
            powerLevel = 2;
        } else if (percent <= 15 && percent > 0) {
            powerLevel = 1;
        }
        return powerLevel;
    }

    public int getPowerLevel() {
        return powerLevel;
    }

    /**
     * Forces level 0, the same value an empty or out-of-range reading produces; it does not cancel
     * a queued poll.
     */
    public void setPowerDisconnect() {
        powerLevel = 0;
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        if (tasksend.getTaskSendInfo().getTaskTypeID() == 192) {
            BatteryInfo mBatteryInfo = (BatteryInfo) taskreceive.getReceiveData();
            // A null battery string counts as 0 percent, which leads to level 0 and no further
            // scheduled poll; a non-numeric string makes parseInt throw NumberFormatException.
            int batteryLevel = mBatteryInfo.getmBattery() == null ? 0 : Integer.parseInt(mBatteryInfo.getmBattery());
            // 保存电池电量信息
            PowerStatusSave.getInstance().setPowerStatus(batteryLevel);
            PowerStatusSave.getInstance().setCharge(mBatteryInfo.ismCharge());
            // Message 3 carries the raw percentage in arg1 and is sent without removing earlier
            // ones.
            Message msg = mCmdHandler.obtainMessage();
            msg.arg1 = batteryLevel;
            msg.what = 3;
            msg.sendToTarget();

            // 温度过高警告、关机警告
            boolean isTempeHigh = mBatteryInfo.ismTempeB();
            boolean isPowerOff = mBatteryInfo.isLshutdown();
            if (isTempeHigh) {
                sendMessage(14);
            }
            if (isPowerOff) {
                sendMessage(15);
            }

            // Only a successful reply to task 192 updates the field, and the level set here
            // selects the next poll delay below.
            powerLevel = calcPowerLevel(batteryLevel);
            // 刷新电量显示
            sendMessage(11);
            // 每隔30分钟查一次电量
            if (powerLevel == 3 || powerLevel == 4) {
                sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_THIRTY_MINUTES);
                // 每隔10分钟查一次电量
            } else if (powerLevel == 2) {
                sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_TEN_MINUTES);
                // 每隔3分钟查一次电量
            } else if (powerLevel == 1) {
                // At level 0 no further poll is scheduled, so polling stops until
                // sendGetPowerStatus is called again.
                if (!mBatteryInfo.ismCharge()) {
                    // 低电量提示
                    sendNoftiyLowPower();
                }
                // A charging battery skips the low-power prompt, but polling still repeats every 3
                // minutes.
                sendGetPowerStatusDelay(GET_POWER_STATUS_DELAY_TWO_MINUTES);
            }
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // Message 4 is posted for every failure, whatever the task type, before the retry
        // decision.
        Message msg = mCmdHandler.obtainMessage();
        msg.what = 4;
        msg.sendToTarget();

        if (tasksend.getTaskSendInfo().getTaskTypeID() == 192) {
            // No retry is scheduled for the not-logged-in error or when the battery feature switch
            // is off, so polling then stops until sendGetPowerStatus is called again.
            if (taskreceive.getErrorinfo().getErrCode() != ErrorInfo.ERROR_CODE_NO_USERNAME_LOGIN) {
                // 2秒钟后尝试重新拿电量
                if (FunctionSwitch.support_get_battery_status) {
                    sendGetPowerStatusDelay(GET_POWER_STATUS_ERROR_DELAY);
                }
            }
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions take the same path as errors, including message 4 and the possible 2 second
        // retry.
        recallHandleError(tasksend, taskreceive);
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }


    // 电量
    private void sendGetPowerStatusDelay(int delayTime) {
        // Removing first keeps a single pending poll, so a reply that arrives while another poll
        // is queued reschedules it rather than adding a second one.
        mCmdHandler.removeMessages(12);
        mCmdHandler.sendEmptyMessageDelayed(12,
                delayTime);
    }

    private void sendNoftiyLowPower() {
        mCmdHandler.removeMessages(13);
        mCmdHandler
                .sendEmptyMessage(13);
    }

    private void sendMessage(int what) {
        mCmdHandler.removeMessages(what);
        mCmdHandler.sendEmptyMessage(what);
    }
}
