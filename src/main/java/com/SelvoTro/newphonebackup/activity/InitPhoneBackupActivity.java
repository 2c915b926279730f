package com.SelvoTro.newphonebackup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.AutoBackup.Util.InitBackupDataInstance;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Entry of the phone backup: finds this phone's backup folder on the device, sorts the phone's
 * pictures and videos and checks which are already backed up, reads the camera lists on the
 * device, then shows what is new since the last backup or, with nothing new, the camera lists.
 */
public class InitPhoneBackupActivity extends Activity {

    /** The camera list new pictures go to when the user picks none. */
    public static final String DEFAULTCAMERA = "Default";

    /** This phone's backup folder on the device (URL-encoded), set once the device answered. */
    public static String uploadDevicePhoneDir = "";

    private static final int MSG_LOAD_DATA_FINISH = 0;
    private static final int MSG_CAMERA_LIST_FINISH = 4;
    private static final long WAIT_OTHER_LOAD_MS = 500;

    private TextView mStatusText;
    private boolean mIsFinished = false;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogWD.writeMsg(this, 32768, "handleMessage() what = " + msg.what);
            switch (msg.what) {
                case MSG_LOAD_DATA_FINISH:
                    uploadDevicePhoneDir = InitBackupDataInstance.getInstance().uploadDevicePhoneDir;
                    DataSourceManager.getInstance().initCameraListData(mHandler);
                    break;
                case MSG_CAMERA_LIST_FINISH:
                    showBackupScreen();
                    break;
                default:
                    break;
            }
        }
    };

    /** Another screen is already loading the backup data: wait for it instead of loading twice. */
    private final Runnable mWaitOtherLoad = new Runnable() {
        @Override
        public void run() {
            if (mIsFinished) {
                return;
            }
            if (InitBackupDataInstance.getInstance().isGetData()) {
                mHandler.postDelayed(this, WAIT_OTHER_LOAD_MS);
            } else {
                mHandler.sendEmptyMessage(MSG_LOAD_DATA_FINISH);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_phone_backup);
        ((TextView) findViewById(R.id.tv_topBar_showTitle)).setText(
                Strings.getString(R.string.Backup_Label_Phone, this));
        findViewById(R.id.iv_topBar_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStatusText = (TextView) findViewById(R.id.init_phone_backup_status);
        mStatusText.setText(Strings.getString(R.string.PhotoBackup_Waiting_Camera_List, this));
        if (InitBackupDataInstance.getInstance().isGetData()) {
            mHandler.post(mWaitOtherLoad);
        } else {
            InitBackupDataInstance.getInstance().initBackupData(this, mHandler);
        }
    }

    private void showBackupScreen() {
        if (mIsFinished) {
            return;
        }
        mIsFinished = true;
        if (DataSourceManager.getInstance().getNoBackupData().size() > 0) {
            MainFrameHandleInstance.getInstance().showNotBackupPhoneActivity(this);
        } else {
            MainFrameHandleInstance.getInstance().showBackupPhoneTransferActivity(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        mIsFinished = true;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
