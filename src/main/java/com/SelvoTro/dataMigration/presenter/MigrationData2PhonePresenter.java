/*
 * Drives the screen that migrates data from a device to the phone. It forwards user actions to a
 * Migration2PhoneMode, turns migration broadcasts into Handler messages that update the view, and
 * builds the list of items that can be migrated. Broadcasts are received only between onAttach and
 * onDetach, and each forwarded one is posted to mHandler, whose dispatchMessage maps the message
 * code to a view call. When FunctionSwitch.TRANSFER_CURRENT_WAY is 1, the item list comes from two
 * chained WebDAV folder listings, and curTestPath records which listing the next 2101 success
 * belongs to; otherwise the list is read directly from the mode.
 */
package com.SelvoTro.dataMigration.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.base.BaseIPresenterImpl;
import com.SelvoTro.dataMigration.contract.MigrationData2PhoneContract;
import com.SelvoTro.dataMigration.mode.Migration2PhoneMode;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MigrationData2PhonePresenter  extends BaseIPresenterImpl<MigrationData2PhoneContract.View, MigrationData2PhoneContract.Mode> implements MigrationData2PhoneContract.Presenter, IRecallHandle{

    /**
     * Created by registerReceiver, and this same instance is unregistered in onDetach, so the two
     * calls must be paired on one activity.
     */
    private TransferUIChangeBroadCast uiChangeBroadCast;



    public MigrationData2PhonePresenter(MigrationData2PhoneContract.View view) {
        super(view);
    }

    @Override
    public void onAttach() {
        registerReceiver();
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(uiChangeBroadCast);
        super.onDetach();
    }

    @Override
    public MigrationData2PhoneContract.Mode createMode() {
        return new Migration2PhoneMode();
    }

    /**
     * 初始化注册各个消息通知
     */
    public void registerReceiver() {
        // Listens for three migration actions, but handlerBroadcastReceiver forwards only the
        // status and check actions to mHandler.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MigToPhoneTaskCheckTaskNotification");
        intentFilter.addAction("MigToPhoneTaskHandleStatusNotification");
        intentFilter.addAction("MigToPhoneTaskCommandFinishNotification");
        uiChangeBroadCast = new TransferUIChangeBroadCast();
        getActivity().registerReceiver(uiChangeBroadCast, intentFilter);
    }

    /**
     * handler函数，接收广播
     * @param intent
     */
    private void handlerBroadcastReceiver(Intent intent){
        // Calls equals on getAction(), so the intent's action must be non-null; both branches
        // build the same kind of message from the same two extras.
        if(intent.getAction().equals("MigToPhoneTaskHandleStatusNotification")){
            backupHandlerStautsNotify(intent);
        }else if(intent.getAction().equals("MigToPhoneTaskCheckTaskNotification")){
            backupHandlerCheckNotify(intent);
        }
    }

    @Override
    public void startMigrationData(List<SelectContent> selectContentList) {
        mode.startMigrationData2Phone(selectContentList);
    }

    @Override
    public void cancelMigrationData() {
        mode.stopMigrationDeviceData2Phone();
    }

    @Override
    public void initMigrationItems() {
        // In this mode the listing is asynchronous, and its results arrive in recallHandleSuccess
        // or recallHandleError with this presenter as the callback.
        if(FunctionSwitch.TRANSFER_CURRENT_WAY == 1){

            // Marks that the next 2101 success is the listing of the root folder, which is
            // requested here with an empty path.
            curTestPath = 0;
            mode.getMigrationFileFolderItemsForWiFi(this, "");
        }else{
            // Synchronous branch: a null or empty result leaves the view untouched, whereas the
            // asynchronous branch shows an empty list.
            ArrayList<String> items = mode.getMigrationFileFolderItems();
            if(items != null && items.size() > 0) {
                view.showMigrationItems(items);
            }
        }
    }

    public class TransferUIChangeBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handlerBroadcastReceiver(intent);
        }
    }

    // -1: idle, 0: listing the root folder, 1: listing the migration folder
    private int curTestPath = -1;

    /**
     * 具体的 消息 handler实现类
     */
    private final Handler mHandler = new Handler() {

        // Overrides dispatchMessage rather than handleMessage, so any callback set on a message is
        // bypassed and every message goes through this switch. The no-argument Handler is bound to
        // the looper of the thread that constructs the presenter, and these view calls run there.
        @Override
        public void dispatchMessage(Message msg)
        {
            // Codes not listed below fall to default and are dropped.
            switch (msg.what)
            {
                // Progress refresh, shown only while the mode currently holds task info.
                case 1:
                    // 显示已经迁移的数据
                    if(mode.getCurTransferTaskInfo()!= null) {
                        view.showMigrationInfo(mode.getCurTransferTaskInfo());
                    }
                    break;

                // Codes 12 and 19 both end the migration with the mode's finished data.
                case 12:
                    view.onMigrationFinished(mode.getFinishedMigrationData());
                    break;

                // Codes 13 to 17 are passed to the view unchanged, so the view decides what each
                // code means.
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    view.onMigrationBackupItem(msg.what);
                    break;

                case 19:
                    view.onMigrationFinished(mode.getFinishedMigrationData());
                    break;

                case 40:
                    view.showMsg(Strings.getString(com.valnofen.application.R.string.Migration_Msg_NoPermission));// No permission，操作未完成
                    break;

                case 60:
                    view.deviceNoEnoughCapacity();
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * handler实现广播，转发状态通知
     *
     * @param intent
     */
    private void backupHandlerStautsNotify(Intent intent){
        // Both extras default to 0 when absent, and progress is passed twice;
        // App.sendCommandHandlerMessage decides how the three ints map onto the Message.
        int flag = intent.getIntExtra("BroadcastDefaultParam1Key",0);
        int progress = intent.getIntExtra("BroadcastDefaultParam2Key",0);
        App.sendCommandHandlerMessage(mHandler, progress,flag,progress, App.DEFAULT_Obj);
    }

    /**
     * handler实现check广播
     *
     * @param intent
     */
    private void backupHandlerCheckNotify(Intent intent){
        // Forwards exactly as backupHandlerStautsNotify does, so the two actions differ only in
        // the values they carry.
        int flag = intent.getIntExtra("BroadcastDefaultParam1Key",0);
        int progress = intent.getIntExtra("BroadcastDefaultParam2Key",0);
        App.sendCommandHandlerMessage(mHandler, progress,flag,progress, App.DEFAULT_Obj);
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
        // Only task type 2101 is handled, the folder listing requested from initMigrationItems and
        // from this method; every other type is ignored.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                // First step, the root folder listing: only its first entry is used as the
                // migration folder.
                if(curTestPath == 0){
                    ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                    List<ReceiveWebdavProfindFileInfo> listFolderInfo =  rwpf.getListFolderInfo();
                    if(listFolderInfo.size() > 0) {
                        ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo = listFolderInfo.get(0);
                        String filePath = receiveWebdavProfindFileInfo.getFilePath();
                        // Trims any prefix before "/data/", so the next request uses a path that
                        // starts there; for example, "/share/data/mig" becomes "/data/mig". A path
                        // without "/data/" is used whole.
                        int indexOf = filePath.indexOf("/data/");
                        if(indexOf > -1){
                            filePath = filePath.substring(indexOf);
                        }
                        // The state is switched before the request, so the reply to that request
                        // is treated as the second step.
                        curTestPath = 1;
                        mode.getMigrationFileFolderItemsForWiFi(this, filePath);
                    }else{
                        // When no folder is found, an empty list is shown and curTestPath stays 0.
                        ArrayList<String> items = new ArrayList<String>();
                        view.showMigrationItems(items);
                    }
                } else if(curTestPath == 1){
                    ReceiveWebdavProfindFileList rwpf = (ReceiveWebdavProfindFileList) taskreceive.getReceiveData();
                    List<ReceiveWebdavProfindFileInfo> listFolderInfo =  rwpf.getListFolderInfo();
                    final ArrayList<String> items = new ArrayList<String>();
                    final ArrayList<String> supportMigrationItem = new ArrayList<String>();
                    for (ReceiveWebdavProfindFileInfo receiveWebdavProfindFileInfo : listFolderInfo){
                        items.add(receiveWebdavProfindFileInfo.getFileName());
                    }
                    // Back to idle, so a later 2101 reply that initMigrationItems did not start
                    // falls through both branches.
                    curTestPath = -1;
                    String[] it = items.toArray(new String[items.size()]);
                    // keep only supported folder names and map them to their display strings
                    Observable.fromArray(it).filter(new Predicate<String>() {
                        @Override
                        public boolean test(String s) throws Exception {
                            // A new list view over MigrationItems is built for each name, and
                            // matching is exact and case-sensitive.
                            return Arrays.asList(Migration2PhoneMode.MigrationItems).contains(s);
                        }
                    }).map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // MigrationItems and MigrationItemsStrings are parallel arrays, so the
                            // display string is taken at the matching index, or at the last
                            // matching index if a name appears more than once. The filter above
                            // guarantees a match, so str is not null, which RxJava's map requires.
                            String str = null;
                            for(int i = 0; i < Migration2PhoneMode.MigrationItems.length; i++){
                                if(s.equals(Migration2PhoneMode.MigrationItems[i])){
                                    str = Migration2PhoneMode.MigrationItemsStrings[i];
                                }
                            }
                            return str;
                        }
                    }).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            supportMigrationItem.add(s);
                        }
                    });

                    // The stream has no scheduler, so it runs synchronously and
                    // supportMigrationItem is complete by this call.
                    view.showMigrationItems(supportMigrationItem);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // A failed 2101 listing at either step shows an empty list, so the view is not left
        // without items.
        int successTypeID = tasksend.getTaskSendInfo().getTaskTypeID();
        switch (successTypeID) {
            case 2101:
                ArrayList<String> items = new ArrayList<String>();
                view.showMigrationItems(items);
                break;
            default:
                break;
        }
    }

    /**
     * Exception and progress callbacks for these tasks are not acted on.
     */
    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {

    }
}
