/*
 * Shows the state of a one-key backup: a progress view and a single start button whose text and
 * enabled state follow a numeric start flag. On creation it restores the flag and progress from
 * the "OneSaveState" preferences. It then listens for three broadcast actions: progress updates,
 * SD status updates and the disk plug action from DiskPlugMountInstance. Each broadcast becomes a
 * Message on mHandler, which calls setStata or, for SD status 3, resets the button to its start
 * state. Pressing the button asks oneSaveHanlder to start a backup and shows the shared centre
 * progress dialog; setStata hides that dialog again when the next state arrives.
 */
package com.SelvoTro.backupsdcard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.valnofen.application.databinding.ActivityOnesaveBinding;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.HashMap;
import java.util.Map;

public class OneSaveActivity extends Activity {
    private static final int DEFAULTPROGRESS = 0;
    /**
     * Not one of the flags setStata handles explicitly, so it falls to the default branch:
     * progress 0 and an enabled start button.
     */
    private static final int DEFAULTSTARTFLAG = 11;


    private ActivityOnesaveBinding binding;
    /**
     * Message codes for mHandler. Progress messages carry the flag in arg1 and the progress in
     * arg2; SD status messages carry the status in arg1.
     */
    private final int UPDATE_PROGRESS_HANDLER = 1;
    private final int UPDATE_SDSTATUS_HANDLER = 2;
    private OneSaveHanlder oneSaveHanlder;
    private SharedPreferences sharedPreferences;
    private OneSaveBroadcast broadcast;
    private CenterDialog cancelConfirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 32768, "onCreate()");

        // The binding must exist before initUI, initDatas and any broadcast, because all of them
        // write to its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_onesave);
        binding.setClickHandler(new BindingClickHandler());
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
        //	--初始化确认取消备份UI
        cancelConfirmDialog = new CenterDialog(this);
        cancelConfirmDialog.setMsg(Strings.getString(R.string.Backup_Msg_CancelBackup_Tip, this));
        // The OK handler dismisses the dialog, sends a cancel command through oneSaveHanlder and
        // shows the progress dialog.
        cancelConfirmDialog.setBtnClickListener(cancelConfirmDialogBtnListener);


        initUI();

        initDatas();

        registerBrocastReceiver();
    }


    private void initUI() {
        LogWD.writeMsg(this, 32768, "initUI()");

        binding.rlOneSaveTopBar.setBackgroundResource(R.color.apptopbgcolor);

    }


    private void initDatas() {
        LogWD.writeMsg(this, 32768, "initDatas()");

        binding.tvOneSaveTopBarTitle.setText(Strings.getString(R.string.OneSaveActivity_OneSave,this));
        binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(R.string.Backup_Label_Start_Backup, this));
        oneSaveHanlder = new OneSaveHanlder(this);
        sharedPreferences = getSharedPreferences("OneSaveState", Context.MODE_PRIVATE);
        // Missing keys give progress 0 and flag 11. onPause writes exactly these defaults, so
        // after a pause this reads them back unless other code has written the file.
        int localCurrentProgress = sharedPreferences.getInt("currentProgress", DEFAULTPROGRESS);
        int localCurrentStartFlag = sharedPreferences.getInt("currentStartFlag", DEFAULTSTARTFLAG);
        // 根据startFlag 设置不同的状态。


        setStata(localCurrentStartFlag, localCurrentProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogWD.writeMsg(this, 32768, "onResume()");

        // Hands this activity to MainFrameHandleInstance as both the current context and the
        // context of its centre progress dialog, before this screen's later show and hide calls.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        MainFrameHandleInstance.getInstance().setCurrentContext(this);
        MobclickAgent.onResume(this);
    }


    private void registerBrocastReceiver() {
        LogWD.writeMsg(this, 32768, "registerBrocastReceiver()");

        IntentFilter filter = new IntentFilter();
        filter.addAction("getProgress");
        filter.addAction("updatesdstatus");
        filter.addAction(DiskPlugMountInstance.DISK_PLUG_ACTION);
        broadcast = new OneSaveBroadcast();
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // this activity instance.
        registerReceiver(broadcast, filter);
    }


    public class OneSaveBroadcast extends BroadcastReceiver {
        public OneSaveBroadcast() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 32768, "OneSaveBroadcast onReceive() action = " + action);

            switch (action) {
                case "getProgress":
                    // Missing extras fall back to flag 11 and progress 0, which shows the idle
                    // start state.
                    int startFlag = intent.getIntExtra("startflag", DEFAULTSTARTFLAG);
                    int progress = intent.getIntExtra("progress", DEFAULTPROGRESS);
                    Message msg = new Message();
                    msg.what = UPDATE_PROGRESS_HANDLER;
                    msg.arg1 = startFlag;
                    msg.arg2 = progress;
                    mHandler.sendMessage(msg);
                    break;
                case "updatesdstatus":
                    // A missing status defaults to 1, which setStata shows as finished with the
                    // button enabled.
                    int sdStatus = intent.getIntExtra("sdstatus", 1);
                    Message sdStatusMsg = new Message();
                    sdStatusMsg.what = UPDATE_SDSTATUS_HANDLER;
                    sdStatusMsg.arg1 = sdStatus;
                    mHandler.sendMessage(sdStatusMsg);
                    break;
                case DiskPlugMountInstance.DISK_PLUG_ACTION:
                    String plugStatus = intent.getStringExtra(DiskPlugMountInstance.DISK_PLUG_ACTION_KEY);
                    LogWD.writeMsg(this, 2, "OneSaveBroadcast onReceive() plugStatus = " + plugStatus);
                    // sendDiskPlugBroadcast always sets this extra. Only removal is acted on; the
                    // plugged-in value "0" is ignored. Removal is mapped to SD status 2, so
                    // setStata shows the failed text and disables the button.
                    if (plugStatus.equals(DiskPlugMountInstance.DISK_PLUG_OUT_VALUE)) {
                        LogWD.writeMsg(this, 32768, "OneSaveBroadcast onReceive()" + " 收到磁盘拔出广播 ");
                        Message mg = new Message();
                        mg.what = UPDATE_SDSTATUS_HANDLER;
                        mg.arg1 = 2;//定义在handler中
                        mHandler.sendMessage(mg);
                    }
                    break;
            }

        }
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and view updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs the default handleMessage first; the switch below does
            // the actual work.
            super.dispatchMessage(msg);
            LogWD.writeMsg(this,32768,"mHandler dispatchMessage() msgWhat = " + msg.what);

            switch (msg.what) {
                case UPDATE_PROGRESS_HANDLER:
                    int startFlagHandler = msg.arg1;
                    int progressHandler = msg.arg2;
                    setStata(startFlagHandler, progressHandler);
                    break;
                case UPDATE_SDSTATUS_HANDLER:
                    int sdStatus = msg.arg1;
                    // Status 3 here re-enables the start button, unlike setStata(3, ...), which
                    // disables it and shows the failed text.
                    if (sdStatus == 3) {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                        setUpdateProgress(0);
                        binding.tvOneSaveStartStopBackupBtn.setEnabled(true);
                        binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
                                R.string.Backup_Label_Start_Backup, OneSaveActivity.this));
                    } else
                        setStata(sdStatus, 0);
                    break;
            }
        }
    };


    private void setUpdateProgress(long progress) {
        LogWD.writeMsg(this, 32768, "setUpdateProgress() progress = " + progress);

        // The note shows the raw number with a percent sign; for example, 45 becomes "45%".
        binding.pvOneSaveLoadingProgress.setNote(progress + "%");
        binding.pvOneSaveLoadingProgress.setProgress(progress);
    }

    private void setStata(int startflag, int progress) {
        LogWD.writeMsg(this, 32768, "setStata()" + " startflag = " + startflag + " progress = " + progress);

        // Every state change hides the progress dialog shown after a start or cancel request.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
        switch (startflag) {
            case 0: //备份中
                setUpdateProgress(progress);
                binding.tvOneSaveStartStopBackupBtn.setEnabled(false);
                binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(R.string.PhotoBackup_Uploading_Camera_List,OneSaveActivity.this));
                break;
            // Flag 1 keeps the progress reached and enables the button with the finished text.
            case 1:
                setUpdateProgress(progress);
                binding.tvOneSaveStartStopBackupBtn.setEnabled(true);
                binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
                        R.string.Backup_MSG_Backup_Finish, OneSaveActivity.this));
                break;
            // Flags 2 and 3 both clear the progress and disable the button with the failed text.
            case 2:
                setUpdateProgress(0);
                binding.tvOneSaveStartStopBackupBtn.setEnabled(false);
                binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
                        R.string.Backup_MSG_Backup_Faild, OneSaveActivity.this));
                break;
            case 3:
                setUpdateProgress(0);
                binding.tvOneSaveStartStopBackupBtn.setEnabled(false);
                binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
                        R.string.Backup_MSG_Backup_Faild, OneSaveActivity.this));
                break;
            default:
                setUpdateProgress(0);
                binding.tvOneSaveStartStopBackupBtn.setEnabled(true);
                binding.tvOneSaveStartStopBackupBtn.setText(Strings.getString(
                        R.string.Backup_Label_Start_Backup, OneSaveActivity.this));
        }
    }


    @Override
    protected void onPause() {
        LogWD.writeMsg(this, 32768, "onPause()");

        // Stored state is reset to the defaults on every pause, so the current progress is not
        // saved.
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt("currentProgress", 0);
        edit.putInt("currentStartFlag", DEFAULTSTARTFLAG);
        edit.apply();
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        LogWD.writeMsg(this, 32768, "onDestroy()");

        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after this activity is destroyed.
        unregisterReceiver(broadcast);
        super.onDestroy();
    }


    public class BindingClickHandler {
        public void onClickListener(View view) {
            switch (view.getId()) {
                case R.id.iv_oneSave_topBar_backBtn:
                    OneSaveActivity.this.finish();
                    break;
                case R.id.tv_oneSave_start_stop_backupBtn:
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("oneSave", "一键备份点击");
                    UMengEventUtil.onOneSaveModulEvent(OneSaveActivity.this, map);
                    // Clears the displayed progress before the request, so the old value is not
                    // shown while waiting.
                    setUpdateProgress(0);
                    oneSaveHanlder.sendOneSaveInfo();
                    // The dialog stays up until a broadcast leads to setStata or to SD status 3.
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
                    break;
                default:
                    break;
            }
        }
    }


    private IBtnClickListenerRecall cancelConfirmDialogBtnListener = new IBtnClickListenerRecall() {

        @Override
        public void okBtnClickListener() {
            //	--取消对话框
            cancelConfirmDialog.dismiss();
            //	--发送取消的指令给硬件停止备份。。。。
            oneSaveHanlder.sendCancelOneSaveInfo();
            // As with a start request, the dialog stays up until the next state broadcast arrives.
            MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        }

        @Override
        public void cancelBtnClickListener() {
            //	--取消对话框
            cancelConfirmDialog.dismiss();
        }
    };
}
