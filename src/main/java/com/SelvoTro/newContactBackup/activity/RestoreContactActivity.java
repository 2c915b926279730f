/*
 * Restores contacts from a vCard backup in four steps, each reporting to mHandler.
 * ConstantsFileDownload fetches the backup and posts message 1. parseBackup then reads it on a
 * worker thread and posts 100, and showContacts lists the contacts. restoreSelected saves the
 * checked ones on another thread and posts 101. Because the handler is created with the activity,
 * every view change happens on the thread that created the activity. mIsSelectAll mirrors the
 * select-all label, and mIsSaving blocks a second save while one is running.
 */
package com.SelvoTro.newContactBackup.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.adapter.IUpdateViewStatus;
import com.SelvoTro.newContactBackup.adapter.RestoreAdapter;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.contacthandler.ConstantsFileDownload;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.ContactHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * Restores contacts from a backup on the device: downloads this phone's backup (or the one passed
 * in {@link #EXTRA_BACKUP_PATH}), lists its contacts, and writes the chosen ones into the phone's
 * contacts.
 */
public class RestoreContactActivity extends Activity implements View.OnClickListener, IUpdateViewStatus {

    /** Device path of the backup to restore; without it, this phone's own backup. */
    public static final String EXTRA_BACKUP_PATH = "BackupPath";

    /** ConstantsFileDownload's answer: obj is true when the file was downloaded. */
    private static final int MSG_DOWNLOAD_FINISH = 1;
    /**
     * Carries the parsed List<UserBean> in obj.
     */
    private static final int MSG_CONTACTS_PARSED = 100;
    /**
     * arg1 is 1 on success and 0 on failure.
     */
    private static final int MSG_SAVE_FINISH = 101;

    /**
     * The same list object is handed to RestoreAdapter, so it is refilled with clear and addAll
     * rather than replaced.
     */
    private final List<UserBean> mContacts = new ArrayList<UserBean>();
    private RecyclerView mRecyclerView;
    private TextView mStatus;
    private TextView mSelectAll;
    private Button mRestoreButton;
    private boolean mIsSelectAll = false;
    private boolean mIsSaving = false;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_FINISH:
                    // Anything but Boolean true, including a null obj, counts as failure and shows
                    // the no-backup text.
                    if (msg.obj instanceof Boolean && (Boolean) msg.obj) {
                        parseBackup();
                    } else {
                        mStatus.setText(Strings.getString(R.string.ContactBackup_MSG_NoBackup, RestoreContactActivity.this));
                    }
                    break;
                case MSG_CONTACTS_PARSED:
                    // This unchecked cast matches what parseBackup puts in obj.
                    showContacts((List<UserBean>) msg.obj);
                    break;
                case MSG_SAVE_FINISH:
                    // Cleared here so that restoreSelected accepts the next tap.
                    mIsSaving = false;
                    mRestoreButton.setEnabled(true);
                    String text = Strings.getString(msg.arg1 == 1 ? R.string.ContactsRecoverVC_savesuccess
                            : R.string.ContactBackup_MSG_Restore_Fail, RestoreContactActivity.this);
                    mStatus.setText(text);
                    Toast.makeText(RestoreContactActivity.this, text, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore_contact);
        ((TextView) findViewById(R.id.tv_topBar_showTitle)).setText(
                Strings.getString(R.string.ContactBackup_Label_Restore, this));
        findViewById(R.id.iv_topBar_backbtn).setOnClickListener(this);
        mSelectAll = (TextView) findViewById(R.id.tv_topBar_selectall);
        mSelectAll.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.restore_contact_status);
        mRecyclerView = (RecyclerView) findViewById(R.id.restore_contact_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRestoreButton = (Button) findViewById(R.id.restore_contact_start_btn);
        mRestoreButton.setOnClickListener(this);
        mStatus.setText(Strings.getString(R.string.ContactBackup_MSG_Waittip, this));
        // Runs before startDownload, so its work on the backup cache folder is done before the
        // download begins.
        FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA);
        String path = getIntent().getStringExtra(EXTRA_BACKUP_PATH);
        // Without the extra, the two-argument overload fetches this phone's own backup; with it,
        // the given device path is fetched.
        if (path == null) {
            ConstantsFileDownload.getInstance().startDownload(mHandler, this);
        } else {
            ConstantsFileDownload.getInstance().startDownload(mHandler, this, path);
        }
    }

    private void parseBackup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes no path, so it reads whatever file the download step has left.
                List<UserBean> contacts = VCardHelper.readVCardFile();
                mHandler.obtainMessage(MSG_CONTACTS_PARSED, contacts).sendToTarget();
            }
        }).start();
    }

    private void showContacts(List<UserBean> contacts) {
        LogWD.writeMsg(this, 32768, "showContacts() size = " + contacts.size());
        mContacts.clear();
        mContacts.addAll(contacts);
        mStatus.setText(Strings.getString(R.string.Backup_Label_Contacts, this) + ": " + mContacts.size());
        // A fresh adapter each time; passing this as IUpdateViewStatus lets the adapter report the
        // select-all state.
        mRecyclerView.setAdapter(new RestoreAdapter(this, mContacts, this));
        // Resets the label to "Select all" after a load.
        updateViewStatus(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topBar_backbtn) {
            finish();
        } else if (id == R.id.tv_topBar_selectall) {
            // Toggles everything: when all are selected, every contact is unchecked and the label
            // returns to "Select all"; otherwise every contact is checked.
            for (UserBean bean : mContacts) {
                bean.setCheck(!mIsSelectAll);
            }
            updateViewStatus(mIsSelectAll ? 0 : 1);
            // The adapter is null until the parse has finished, and mContacts is still empty then.
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else if (id == R.id.restore_contact_start_btn) {
            restoreSelected();
        }
    }

    private void restoreSelected() {
        // Ignores taps while a save is running.
        if (mIsSaving) {
            return;
        }
        final List<UserBean> selected = new ArrayList<UserBean>();
        for (UserBean bean : mContacts) {
            if (bean.isCheck()) {
                selected.add(bean);
            }
        }
        // With nothing checked, a toast asks for a selection and no thread is started.
        if (selected.isEmpty()) {
            Toast.makeText(this, Strings.getString(R.string.ContactBackup_MSG_SelectOne, this), Toast.LENGTH_SHORT).show();
            return;
        }
        // Both are set before the thread starts, so a quick second tap cannot start a second save.
        mIsSaving = true;
        mRestoreButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = ContactHelper.saveContact(RestoreContactActivity.this, selected, "");
                // Turns the boolean into arg1, which handleMessage reads to choose the success or
                // failure text.
                mHandler.obtainMessage(MSG_SAVE_FINISH, ok ? 1 : 0, 0).sendToTarget();
            }
        }).start();
    }

    /** 1 when every contact is chosen, 0 otherwise. */
    @Override
    public void updateViewStatus(int status) {
        // 1 switches the label to "Unselect all"; any other value switches it to "Select all".
        mIsSelectAll = status == 1;
        mSelectAll.setText(Strings.getString(mIsSelectAll ? R.string.Explorer_Button_File_Operate_Unselect_All
                : R.string.Explorer_Button_File_Operate_Select_All, this));
    }

    @Override
    protected void onDestroy() {
        // Drops messages still queued, so handleMessage does not run for them after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
