/*
 * Shows the list of migration steps and starts the action for the tapped step: import to the
 * device, export to the phone, or deletion of migrated data. On startup it sends device task 410
 * for the user's directory list. The reply arrives through the IRecallHandle callbacks, which
 * choose a root path, store it in static TransferPathInfo fields, and only then allow item clicks.
 * For deletion, the OTG channel checks for the folder directly, while the Wi-Fi channel gives this
 * activity to the presenter as the callback, and a task 2101 reply decides between a toast and a
 * confirm dialog. Both dialogs open DeleteMigrationDataActivity, passing FROM_WHAT 1 from the
 * delete confirm and 0 from the reminder.
 */
package com.SelvoTro.dataMigration.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.adapter.StepAdapter;
import com.SelvoTro.dataMigration.base.BaseMVPActivity;
import com.SelvoTro.dataMigration.contract.DataMigrationContract;
import com.SelvoTro.dataMigration.mode.bean.MigrationStep;
import com.SelvoTro.dataMigration.presenter.DataMigrationPresenter;
import com.SelvoTro.dataMigration.util.DialogUtils;
import com.SelvoTro.newContactBackup.a_vcard.android.text.TextUtils;
import com.valnofen.application.R;
import com.renvenix.logmanage.LogWD;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.dataMigration.TransferPathInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteMigrationFileBasic;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;
import java.util.List;

/**
 * 数据迁入和迁出的选择页面
 */
public class DataMigrationActivity extends BaseMVPActivity<DataMigrationContract.Presenter> implements
        DataMigrationContract.View, IRecallHandle {

    //命令通道
    public static final int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
    //适配器
    private StepAdapter stepAdapter;
    //设备命令
    protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpwifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    //RecyclerView显示迁移步骤列表
    private RecyclerView recyclerView;
    /**
     * Stays false until task 410 is answered; item clicks are ignored while it is false, so no
     * migration or delete starts before the root directory request has ended.
     */
    private boolean isGetRootDirFinish = false; //是否获取根目录结束

    @Override
    public String setTitle() {
        return Strings.getString(R.string.Main_File_Move_Title);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_data_migration;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rl_migration_step);
        progressView = findViewById(R.id.ll_progressView);
        tv_title = findViewById(R.id.tv_title);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // This needs stepAdapter to exist already; it is created in showMigrationItem, and a later
        // call to that method replaces the adapter without this listener.
        stepAdapter.setOnItemClickListener(new StepAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (presenter == null || (!isGetRootDirFinish)) {//若Presenter为空或根目录未获取，直接返回
                    return;
                }
                // Positions follow the order of the list passed to showMigrationItem, and any
                // other position does nothing.
                switch (position) {
                    case 0: // 手机迁入数据
                        presenter.migrationPhoneToDevice();
                        break;
                    case 1: // 手机导出数据
                        presenter.migrationDeviceToPhone();
                        break;
                    case 2:// 删除导入导出数据
                        doDeleteMigrationDataFromDevice();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The directory request goes out first, and clicks stay disabled until one of the 410
        // callbacks sets isGetRootDirFinish.
        changeRootDirName();
        bindMVP();
    }

    @Override
    public DataMigrationContract.Presenter createPresenter() {
        return new DataMigrationPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends task 410 for the logged-in user's directory list; the result arrives in
     * recallHandleSuccess or recallHandleError, and either one enables clicks.
     */
    private void changeRootDirName() {//先获取用户的根目录列表
        // Reset before the request so clicks stay blocked while it is in flight.
        isGetRootDirFinish = false;
        // The request is built from the registered user's name and the device's IP and port, all
        // read from the RegistDeviceUserInfoInStance singleton.
        GetUserDirList GUDirList = new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP(), RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort());
        // Passing this as the handler routes the 410 reply to recallHandleSuccess or
        // recallHandleError below.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 410, GUDirList);
    }

    /**
     * 删除迁移数据
     */
    private void doDeleteMigrationDataFromDevice() {
        // TRANSFER_CURRENT_WAY is copied from FunctionSwitch as a constant, so the branch is fixed
        // for the build.
        if (TRANSFER_CURRENT_WAY == 1) { // wifi通道
            presenter.checkFileFolderIsExistForWiFi(this);
        } else { //otg通道
            // On OTG the check returns at once: false means nothing is left to delete, and true
            // goes straight to the confirm dialog.
            if (!presenter.checkFileFolderIsExist()) {
                showToast(Strings.getString(R.string.Migration_Msg_DataHasDelete));
            } else {
                showDeleteDialog();
            }
        }
    }

    private void showDeleteDialog() {
        // Posting to the UI thread lets this be called both from a click and from the 2101
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String deleteHint = Strings.getString(R.string.Migration_Msg_DeleteFile);
                String fileFolderName = presenter.getFileFolderName();
                DialogUtils.showMsgDiaglog(DataMigrationActivity.this, deleteHint, fileFolderName, new DialogUtils.OnMsgDialogClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSure() {
                        Bundle bundle = new Bundle();
                        // FROM_WHAT 1 makes the delete screen simply close when it is done,
                        // because only 0 leads on to Phone2DeviceActivity.
                        bundle.putInt(DeleteMigrationDataActivity.FROM_WHAT, 1);
                        DeleteMigrationDataActivity.startSelf(DataMigrationActivity.this, bundle);
                    }
                }).show();
            }
        });
    }

    @Override
    public void showMigrationItem(List<MigrationStep> migrationItems) {
        stepAdapter = new StepAdapter(this, migrationItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        recyclerView.setAdapter(stepAdapter); // 设置适配器。
    }

    @Override
    public void showReminderDialog(final String msg, final String fileFolderName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty folder name gives the dialog no listener, so it only shows the message.
                // Otherwise confirming opens the delete screen with FROM_WHAT 0, and that screen
                // goes on to Phone2DeviceActivity after an uncancelled delete.
                DialogUtils.showMsgDiaglog(DataMigrationActivity.this, msg, fileFolderName, TextUtils.isEmpty(fileFolderName) ? null : new DialogUtils.OnMsgDialogClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSure() {
                        Bundle bundle = new Bundle();
                        bundle.putInt(DeleteMigrationDataActivity.FROM_WHAT, 0);
                        DeleteMigrationDataActivity.startSelf(DataMigrationActivity.this, bundle);
                    }
                }).show();
            }
        });
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // The branch is chosen by the task type of the original send, not by the contents of the
        // reply.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410: // 获取用户目录列表
                // Clicks are enabled before the list is read, so an empty list still unblocks the
                // page and the root paths keep their previous values.
                isGetRootDirFinish = true;
                //获取数据OTG根目录
                if (TRANSFER_CURRENT_WAY == 1) { //wifi通道
                    AclDirList adlist = (AclDirList) taskreceive.getReceiveData();
                    List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
                    // On Wi-Fi the first entry whose nickname does not start with "SD" is chosen,
                    // falling back to entry 0. For example, [SD1 → /a, Disk → /b] gives root /b
                    // and a migration root of /b/Migration.
                    if (listAclInfo.size() != 0) {
                        AclPathInfo mAclPathInfo = null;
                        for (AclPathInfo pathInfo : listAclInfo) {
                            if (!pathInfo.getNicky().startsWith("SD")) {
                                mAclPathInfo = pathInfo;
                                break;
                            }
                        }
                        if (mAclPathInfo == null) {
                            mAclPathInfo = listAclInfo.get(0);
                        }
                        TransferPathInfo.app_OTGROOTDIR = mAclPathInfo.getPath();
                        DeleteMigrationFileBasic.mGetMigrationRootDir = mAclPathInfo.getPath() + File.separator + "Migration";
                    }
                } else { //otg通道
                    AclDirList adlist = (AclDirList) taskreceive.getReceiveData();//获取设备目录信息
                    List<AclPathInfo> listAclInfo = adlist.getListAclInfo();
                    // With exactly one entry it is used as is and no default is saved; an empty
                    // list leaves the root path unchanged.
                    if (listAclInfo.size() == 1) {
                        AclPathInfo mAclPathInfo = listAclInfo.get(0);
                        TransferPathInfo.app_OTGROOTDIR = mAclPathInfo.getPath();
                    } else if (listAclInfo.size() != 0) {
                        AclPathInfo mAclPathInfo = null;
                        // With several OTG entries, a saved DEFAULT_BACKUP_PATH that matches an
                        // entry is used. If the saved path matches none, entry 0 is used and the
                        // saved value is left as it was. If nothing is saved, entry 0 is used and
                        // its path is saved. Example: saved /c with [/a, /c] gives /c, and saved
                        // /x gives /a while /x stays saved.
                        SpUtils spUtils = new SpUtils(this);
                        String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
                        LogWD.writeMsg(this, 1 << 3, "defaultPath: " + defaultPath);
                        if (!"".equals(defaultPath)) {
                            for (AclPathInfo pathInfo : listAclInfo) {
                                if (defaultPath.equals(pathInfo.getPath())) {
                                    mAclPathInfo = pathInfo;
                                    break;
                                }
                            }
                            if (mAclPathInfo == null) {
                                mAclPathInfo = listAclInfo.get(0);
                            }
                        } else {
                            mAclPathInfo = listAclInfo.get(0);
                            spUtils.putString("DEFAULT_BACKUP_PATH", mAclPathInfo.getPath());
                        }
                        TransferPathInfo.app_OTGROOTDIR = mAclPathInfo.getPath();
                    }
                }
                break;
            case 2101: // 查询迁移目录
                ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                List<ReceiveWebdavProfindFileInfo> listFolderInfo = rwpf.getListFolderInfo();
                // Any entry in the queried migration folder counts as data to delete and brings up
                // the confirm dialog.
                if (listFolderInfo.size() > 0) {
                    showDeleteDialog();
                } else {
                    showToast(Strings.getString(R.string.Migration_Msg_DataHasDelete));
                }
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 410: // 获取用户目录列表失败
                // A failed listing is not resent: clicks are enabled and the root paths keep their
                // previous values, as for an empty list.
                isGetRootDirFinish = true;
                break;
            case 2101:
                // A failed folder query is reported the same way as an empty folder.
                showToast(Strings.getString(R.string.Migration_Msg_DataHasDelete));
                break;
        }
    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }

    /**
     * Nothing is handled here, so a 410 reported through this path never sets isGetRootDirFinish
     * and clicks stay blocked.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
