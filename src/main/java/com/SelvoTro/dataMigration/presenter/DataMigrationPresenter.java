/*
 * Presenter for the migration start screen: it loads the step list and decides, per direction,
 * whether to open the transfer screen or show a dialog. The decision needs to know whether
 * migrated data already exists on the device. When FunctionSwitch.TRANSFER_CURRENT_WAY is 1 this
 * is checked asynchronously over WiFi, with the answer delivered to this presenter's IRecallHandle
 * callbacks. Otherwise the Mode is asked synchronously. curTestPath carries the requested
 * direction from the start of a check to its callback.
 */
package com.SelvoTro.dataMigration.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.activity.Device2PhoneActivity;
import com.SelvoTro.dataMigration.activity.Phone2DeviceActivity;
import com.SelvoTro.dataMigration.base.BaseIPresenterImpl;
import com.SelvoTro.dataMigration.contract.DataMigrationContract;
import com.SelvoTro.dataMigration.mode.DataMigrationMode;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

public class DataMigrationPresenter extends BaseIPresenterImpl<DataMigrationContract.View, DataMigrationContract.Mode>
        implements DataMigrationContract.Presenter, IRecallHandle {

    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;

    /**
     * 指定WebDav检查文件是否存在的路径
     * 0:Phone2Device, 1:Device2Phone
     */
    private int curTestPath = -1;

    public DataMigrationPresenter(DataMigrationContract.View dataMigrationView) {
        super(dataMigrationView);
    }

    @Override
    public void onAttach() {
        loadMigrationStepData();
    }

    @Override
    public DataMigrationContract.Mode createMode() {
        return new DataMigrationMode();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 此方法主要提供数据迁移步骤信息列表
     */
    @Override
    public void loadMigrationStepData() {
        mode.getMigrationSteps();
        view.showMigrationItem(mode.getMigrationSteps());
    }


    /**
     * 检测文件夹是否存在
     *
     * @return true 文件夹存在 false 文件夹不存在
     */
    @Override
    public boolean checkFileFolderIsExist() {
        // A null or empty folder name both count as no folder.
        return !TextUtils.isEmpty(mode.getMigrationFileFolder());
    }


    /**
     * 检测文件夹是否存在
     */
    @Override
    public void checkFileFolderIsExistForWiFi(IRecallHandle iRecallHandle) {
        mode.getMigrationFileFolderForWiFi(iRecallHandle);
    }


    @Override
    public void migrationPhoneToDevice() {
        // Records the direction before the asynchronous check, since the callback branches on
        // curTestPath.
        if (TRANSFER_CURRENT_WAY == 1) {
            curTestPath = 0;
            checkFileFolderIsExistForWiFi(this);
        } else {
            if (checkFileFolderIsExist()) {
                // Existing data on the device is shown with its folder name before a new
                // phone-to-device transfer starts; with none, the transfer screen opens directly.
                // The view must be an Activity for the cast.
                view.showReminderDialog(Strings.getString(R.string.Migration_Msg_DeleteFile_Reminder),
                        mode.getMigrationFileFolder());
            } else {
                Phone2DeviceActivity.startSelf((Activity) view);
            }
        }
    }

    @Override
    public void migrationDeviceToPhone() {
        if (TRANSFER_CURRENT_WAY == 1) {
            curTestPath = 1;
            checkFileFolderIsExistForWiFi(this);
        } else {
            // Device-to-phone needs existing data: with none, only a no-data dialog appears.
            if (checkFileFolderIsExist()) {
                Device2PhoneActivity.startSelf((Activity) view);
            } else {
                view.showReminderDialog(Strings.getString(R.string.Migration_Msg_NoData), null);
            }
        }
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    /**
     * 任务完成接口
     *
     * @param tasksend   发送Task
     * @param taskreceive 返回数据
     */
    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        // Only task type 2101 is handled here; other task types are ignored.
        switch (successTypeID) {
            case 2101:
                if (curTestPath == 0) {
                    ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                    List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
                    int size = listFolderInfo.size();
                    // A non-empty listing means data exists, and the first entry's name, decoded
                    // from its URL form, is shown in the reminder. An empty listing goes straight
                    // to the transfer screen.
                    if (size > 0) {
                        String fileName = UtilTools.getUTF8CodeInfoFromURL(listFolderInfo.get(0).getFileName());
                        if (view != null) {
                            view.showReminderDialog(Strings.getString(R.string.Migration_Msg_DeleteFile_Reminder), fileName);
                        }
                    } else {
                        Phone2DeviceActivity.startSelf((Activity) view);
                    }
                } else if (curTestPath == 1) {
                    // For device-to-phone, any successful 2101 result opens the transfer screen
                    // without inspecting the listing.
                    Device2PhoneActivity.startSelf((Activity) view);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                // A failed check counts as no existing data: phone-to-device proceeds, and
                // device-to-phone reports that there is nothing to restore.
                if (curTestPath == 0) {
                    Phone2DeviceActivity.startSelf((Activity) view);
                } else if (curTestPath == 1) {
                    view.showReminderDialog(Strings.getString(R.string.Migration_Msg_NoData), null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public String getFileFolderName() {
        // Returns null once the Mode is gone, instead of failing.
        return mode != null ? mode.getMigrationFileFolder() : null;
    }
}
