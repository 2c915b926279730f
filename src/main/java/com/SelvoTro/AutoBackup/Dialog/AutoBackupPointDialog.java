/*
 * Shows a four-second countdown before an automatic backup, then either starts the backup or lets
 * the user decline it. A Timer started in onCreate ticks once a second on its own thread. Each
 * tick posts a message to a Handler that refreshes the seconds label and, when the count runs out,
 * cancels the timer, dismisses the dialog and starts the backup. The OK button takes the same end
 * path at once. Cancel clears the dialog's registration in the user-info singleton, sets its
 * get-data flag and turns the backup off.
 */
package com.SelvoTro.AutoBackup.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动备份提示框
 */
public class AutoBackupPointDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    private BaseButtonDialog mBtnOkOrCancel;
    private TextView mTimePoint;
    private TextView mTimePointTitle;//备份提示
    /**
     * Counts down only on ticks where the home page is shown or the screen is off. The first tick
     * runs at once, so with that condition held the label reads 3 s, 2 s, 1 s, 0 s, and the backup
     * starts about three seconds after the dialog opens.
     */
    private int mTime = 4; //倒计时秒数
    /**
     * Message code posted by each timer tick and matched by the handler's switch.
     */
    public static final int UPDATA_TIME = 0;
    private Timer timer;
    /**
     * Read by joinAutoBackup on every end path; only the Cancel button sets it false.
     */
    private boolean isAutoBackup = true; //是否自动备份

    public AutoBackupPointDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public AutoBackupPointDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, because the first tick fires with no delay and the handler then writes to
        // mTimePoint.
        setContentView(R.layout.auto_backup_point_dialog);

        initView();
        initData();
        initListener();

    }

    private void initView() {
        mTimePoint = (TextView) findViewById(R.id.auto_backup_point_time);
        mTimePointTitle = (TextView) findViewById(R.id.auto_backup_point_title);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.auto_backup_point_button);
    }

    private void initData() {
        mTimePointTitle.setText(Strings.getString(R.string.PhotoBackup_Autobackup_MessageTitle, mContext));

        timer = new Timer();
        // Zero delay and a 1000 ms period; Timer runs the task on a background thread, so the task
        // itself only posts a message and leaves the views to the handler.
        timer.schedule(timerTask, 0, 1000);
    }

    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            //取消
            RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
            RegistDeviceUserInfoInStance.getInstance().setGetData(true);
            // Clearing the flag makes any later joinAutoBackup call a no-op. The timer is
            // cancelled on this path as well, so no further ticks are scheduled after dismiss.
            isAutoBackup = false;
            timer.cancel();
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            //确定
            dismiss();
            // Cancelling before joinAutoBackup means the timer schedules no further ticks, so the
            // countdown cannot reach zero later and start a second backup.
            timer.cancel();
            joinAutoBackup();
        }
    }

    /**
     * 自动备份
     */
    private void joinAutoBackup() {
        // Both the OK button and a countdown reaching zero come through this check, so once Cancel
        // has cleared the flag nothing is started.
        if (isAutoBackup) {
            //开始同步数据到wifi盒子
            StartBackupClassDataAllUtil.getInstance().startBackupClassDataAll(mContext);

            //去判断是否息屏了
            boolean screenOFF = UtilTools.isScreenOFF();
            // The notification is sent only while the screen is off, when the dismissed dialog
            // could not have been seen; it opens InitPhoneBackupActivity.
            if(screenOFF){
                //推送
                UtilTools.sendNotification(mContext, InitPhoneBackupActivity.class,
                        Strings.getString(R.string.PhotoBackup_Baground_Ready, mContext),
                        Strings.getString(R.string.PhotoBackup_Baground_Start, mContext));
            }
        }
    }

    /**
     * 自动备份
     */
    private void startAutoBackup() {
        //获取到没有备份过的数据
        List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();

        if (noBackupData.size() != 0) {
            FileNode fileNode = new FileNode();
            String filePath = InitPhoneBackupActivity.uploadDevicePhoneDir + "/" + InitPhoneBackupActivity.DEFAULTCAMERA;
            filePath = UtilTools.getURLCodeInfoFromUTF8(UtilTools.getUTF8CodeInfoFromURL(filePath));
            fileNode.setFileName(InitPhoneBackupActivity.DEFAULTCAMERA);
            fileNode.setFilePath(filePath);
            fileNode.setFileDevPath(filePath);
            //跳转到传输界面
            MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(mContext);
            //将数据添加到传输队列中
            BackupTransferManager.getInstance().startBackupTransfer(noBackupData, fileNode, mContext, true);
        }
    }

    //定时器
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // Ticks outside these states leave mTime unchanged but still post a refresh, so the
            // label keeps showing the paused value.
            if (Constant.isHomepageShow || Constant.isScreenOFF) { //主界面显示或屏幕关了才倒计时
                mTime --;
            }
            mHandler.sendEmptyMessage(UPDATA_TIME);
        }
    };
    /**
     * Created by a field initializer while the dialog is constructed, so it is bound to the looper
     * of the thread that builds the dialog, and label updates and dismiss run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case UPDATA_TIME:
                    mTimePoint.setText(mTime + " s");
                    // Once the count reaches zero the timer is cancelled first, so no further tick
                    // repeats the dismiss and backup steps.
                    if (mTime <= 0) {
                        timer.cancel();
                        dismiss();
                        joinAutoBackup();
                    }
                    break;
            }
        }
    };
}
