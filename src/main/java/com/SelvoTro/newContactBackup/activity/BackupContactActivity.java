/*
 * Runs one backup at a time. Counting and reading contacts happen on plain threads, and every
 * result comes back to the main thread through mHandler, either as a message or as a posted
 * Runnable. startBackup reads the contacts and has VCardHelper write the vCard file into the
 * backup cache folder. It then starts ConstantsFileUpload with mHandler, and the MSG_UPLOAD_FINISH
 * reply ends the run. mIsBackingUp and the disabled button stop another run from starting until
 * finishBackup clears them.
 */
package com.SelvoTro.newContactBackup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.contacthandler.ConstantsFileUpload;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.ContactHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

/**
 * Contacts backup: writes the phone's contacts to a vCard file and uploads it to this phone's
 * contacts folder on the device; from here the user also restores a backup or browses the
 * backups on the device.
 */
public class BackupContactActivity extends Activity implements View.OnClickListener {

    /** ConstantsFileUpload's answer: obj is true when the file is on the device. */
    private static final int MSG_UPLOAD_FINISH = 0;
    /**
     * countContacts sends this with the number of contacts in arg1.
     */
    private static final int MSG_CONTACTS_READ = 100;

    private TextView mContactCount;
    private TextView mStatus;
    private Button mBackupButton;
    /**
     * Set before the worker starts and cleared only in finishBackup, so every way a run can end
     * has to pass through finishBackup.
     */
    private boolean mIsBackingUp = false;

    /**
     * Created together with the activity on the main thread, so the worker threads touch the views
     * only through it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_FINISH:
                    // Anything other than a Boolean true, including a null obj, counts as a failed
                    // upload.
                    boolean success = msg.obj instanceof Boolean && (Boolean) msg.obj;
                    finishBackup(Strings.getString(success ? R.string.Backup_MSG_Backup_Finish
                            : R.string.Backup_MSG_Backup_Faild, BackupContactActivity.this));
                    break;
                case MSG_CONTACTS_READ:
                    // Shows the label text, then ': ', then the count from arg1.
                    mContactCount.setText(Strings.getString(R.string.Backup_Label_Contacts,
                            BackupContactActivity.this) + ": " + msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_contact);
        ((TextView) findViewById(R.id.tv_topBar_showTitle)).setText(
                Strings.getString(R.string.ContactsBackupVC_title, this));
        findViewById(R.id.iv_topBar_backbtn).setOnClickListener(this);
        mContactCount = (TextView) findViewById(R.id.backup_contact_count);
        mStatus = (TextView) findViewById(R.id.backup_contact_status);
        mBackupButton = (Button) findViewById(R.id.backup_contact_start_btn);
        mBackupButton.setOnClickListener(this);
        findViewById(R.id.backup_contact_restore_btn).setOnClickListener(this);
        findViewById(R.id.backup_contact_browse_btn).setOnClickListener(this);
        // The count is read off the main thread and shown when MSG_CONTACTS_READ arrives.
        countContacts();
    }

    private void countContacts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = ContactHelper.getPhoneContacts(BackupContactActivity.this).size();
                mHandler.obtainMessage(MSG_CONTACTS_READ, count, 0).sendToTarget();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topBar_backbtn) {
            finish();
        } else if (id == R.id.backup_contact_start_btn) {
            startBackup();
        } else if (id == R.id.backup_contact_restore_btn) {
            MainFrameHandleInstance.getInstance().showRestoreContactActivity(this);
        } else if (id == R.id.backup_contact_browse_btn) {
            MainFrameHandleInstance.getInstance().showBackupContactBrowseActivity(this);
        }
    }

    /** Writes the vCard off the main thread, then hands it to the upload. */
    private void startBackup() {
        if (mIsBackingUp) {
            return;
        }
        mIsBackingUp = true;
        mBackupButton.setEnabled(false);
        mStatus.setText(Strings.getString(R.string.ContactBackup_MSG_Waittip, this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<UserBean> contacts = ContactHelper.getPhoneContacts(BackupContactActivity.this);
                LogWD.writeMsg(this, 32768, "startBackup() contacts = " + contacts.size());
                // With no contacts, nothing is written or uploaded, and the run ends with the
                // cannot-backup message.
                if (contacts.isEmpty()) {
                    postFinish(Strings.getString(R.string.Backup_MSG_Cannot_Backup, BackupContactActivity.this));
                    return;
                }
                // The folder must exist before the vCard is written. If either step fails, the
                // upload is never started, and the write is not attempted when the folder check
                // fails.
                if (!FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA)
                        || !VCardHelper.writeVCardFile(contacts)) {
                    postFinish(Strings.getString(R.string.Backup_MSG_Backup_Faild, BackupContactActivity.this));
                    return;
                }
                // startUpload is called on the main thread and is given mHandler, so its finish
                // message ends the run through MSG_UPLOAD_FINISH.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ConstantsFileUpload.getInstance().startUpload(mHandler, 0, BackupContactActivity.this);
                    }
                });
            }
        }).start();
    }

    /**
     * Lets a worker thread end the run on the main thread, where the views may be changed.
     */
    private void postFinish(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishBackup(msg);
            }
        });
    }

    private void finishBackup(String msg) {
        mIsBackingUp = false;
        mBackupButton.setEnabled(true);
        mStatus.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages and posted Runnables so that none of them reaches the views after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
