/*
 * Lists the vCard backups kept in one folder on the device's storage and passes the chosen one to
 * RestoreContactActivity. onCreate asks for the user's storage roots. The success callback for
 * task 410 picks a root and asks for the file list of that root's contacts backup folder (task
 * 2102). That answer fills mBackups through showBackups. Both callbacks do their work inside
 * runOnUiThread before touching views or mBackups, and an error or exception from either request
 * ends in the no-backup text.
 */
package com.SelvoTro.newContactBackup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.adapter.SelectOtherContactAdapter;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveWebdavProfindFileList;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Browses the contacts backups on the device (one vCard per phone in Backup/Contacts Backup);
 * the one the user picks is restored to this phone.
 */
public class BackupContactBrowseActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IRecallHandle {

    /**
     * Relative to the chosen root: recallHandleSuccess joins them with "/", so a root R becomes
     * R/Backup/Contacts Backup, which is then URL-encoded.
     */
    private static final String CONTACTS_BACKUP_DIR = "Backup/Contacts Backup";
    /**
     * Compared with getTaskTypeID() of the finished task, to tell which of the two requests has
     * answered.
     */
    private static final int TASK_GET_USER_DIRS = 410;
    private static final int TASK_LIST_FILES = 2102;

    private final WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
    /**
     * The adapter is built on this same list object, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged, never replaced.
     */
    private final List<FileNode> mBackups = new ArrayList<FileNode>();
    private SelectOtherContactAdapter mAdapter;
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_contact_browse);
        ((TextView) findViewById(R.id.tv_topBar_showTitle)).setText(
                Strings.getString(R.string.ContactBackup_Label_Browse, this));
        findViewById(R.id.iv_topBar_backbtn).setOnClickListener(this);
        findViewById(R.id.browse_contact_restore_btn).setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.browse_contact_status);
        mStatus.setText(Strings.getString(R.string.ContactBackup_MSG_Waittip, this));
        ListView listView = (ListView) findViewById(R.id.browse_contact_list);
        mAdapter = new SelectOtherContactAdapter(this, mBackups, null);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Starts the chain; the answer arrives in recallHandleSuccess as task 410, or in
        // recallHandleError.
        wifiDJniDaoImpl.getUdirList(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_topBar_backbtn) {
            finish();
        } else if (id == R.id.browse_contact_restore_btn) {
            // The first selected node is taken; onItemClick keeps at most one node selected.
            FileNode chosen = null;
            for (FileNode node : mBackups) {
                if (node.isFileIsSelected()) {
                    chosen = node;
                    break;
                }
            }
            // With nothing chosen, a toast asks for a selection and no activity is started.
            if (chosen == null) {
                Toast.makeText(this, Strings.getString(R.string.ContactBackup_MSG_SelectOne, this), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(this, RestoreContactActivity.class);
            // The device path was computed in showBackups from the listed file's path.
            intent.putExtra(RestoreContactActivity.EXTRA_BACKUP_PATH, chosen.getFileDevPath());
            startActivity(intent);
        }
    }

    /** Only one backup can be chosen at a time. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clears every other flag, so clicking position 2 of four backups leaves only index 2
        // selected.
        for (int i = 0; i < mBackups.size(); i++) {
            mBackups.get(i).setFileIsSelected(i == position);
        }
        mAdapter.notifyDataSetChanged();
    }

    /** The disk the backups are on: the saved default when it is offered, else the first one. */
    private String chooseRoot(List<AclPathInfo> roots) {
        // Without a saved default this is an empty string, which no offered root matches, so the
        // first root is used; a match must be exact.
        String defaultPath = new SpUtils(this).getString("DEFAULT_BACKUP_PATH", "");
        for (AclPathInfo info : roots) {
            if (info.getPath().equals(defaultPath)) {
                return defaultPath;
            }
        }
        // The caller has already returned on a null or empty list, so index 0 exists here.
        return roots.get(0).getPath();
    }

    private void showBackups(List<ReceiveWebdavProfindFileInfo> files) {
        mBackups.clear();
        if (files != null) {
            for (ReceiveWebdavProfindFileInfo info : files) {
                // Listed names come URL-encoded and are decoded before the extension test and
                // display.
                String name = UtilTools.getUTF8CodeInfoFromURL(info.getFileName());
                // Case-insensitive with a fixed locale, so "BACKUP.VCF" passes and locale-specific
                // lowercasing rules cannot change the test.
                if (!name.toLowerCase(Locale.US).endsWith(".vcf")) {
                    continue;
                }
                FileNode node = new FileNode();
                node.setFileName(name);
                node.setFileSize(info.getFileSize());
                node.setFileCreateTime(info.getFileTime());
                node.setFileDevPath(node.converToDevicePath(info.getFilePath(), false));
                mBackups.add(node);
            }
        }
        // A non-empty result shows the count, e.g. three vCards give the browse label followed by
        // ": 3".
        mStatus.setText(mBackups.isEmpty() ? Strings.getString(R.string.ContactBackup_MSG_NoBackup, this)
                : Strings.getString(R.string.ContactBackup_Label_Browse, this) + ": " + mBackups.size());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Used when no storage root is offered and after any failed request.
     */
    private void showNoBackup() {
        mStatus.setText(Strings.getString(R.string.ContactBackup_MSG_NoBackup, this));
    }

    @Override
    public void recallHandleSuccess(TaskSend tasksend, final TaskReceive taskreceive) {
        final int taskType = tasksend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 32768, "recallHandleSuccess() taskType = " + taskType);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (taskType == TASK_GET_USER_DIRS) {
                    List<AclPathInfo> roots = ((AclDirList) taskreceive.getReceiveData()).getListAclInfo();
                    if (roots == null || roots.isEmpty()) {
                        showNoBackup();
                        return;
                    }
                    // Only runs when roots is non-empty, which chooseRoot relies on.
                    String dir = chooseRoot(roots) + "/" + CONTACTS_BACKUP_DIR;
                    // The path is URL-encoded before it is sent.
                    wifiDJniDaoImpl.queryFileList(UtilTools.getURLCodeInfoFromUTF8(dir), BackupContactBrowseActivity.this, 1);
                } else if (taskType == TASK_LIST_FILES) {
                    // A null file list is handled in showBackups and shows the no-backup text.
                    showBackups(((ReceiveWebdavProfindFileList) taskreceive.getReceiveData()).getListAppInfo());
                }
            }
        });
    }

    @Override
    public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
        // There is no retry: a failure of either task just shows the no-backup text.
        LogWD.writeMsg(this, 32768, "recallHandleError() taskType = " + tasksend.getTaskSendInfo().getTaskTypeID());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNoBackup();
            }
        });
    }

    @Override
    public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
        // Exceptions are handled the same way as errors.
        recallHandleError(tasksend, taskreceive);
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
    }
}
