/*
 * Runs the screen that moves content from the connected device to the phone, acting as the View
 * half of an MVP contract whose presenter is built in createPresenter and bound in initData. The
 * presenter pushes the list of item names and then progress, per-item and finish callbacks into
 * this class, which turns them into views. The migrationStatus field holds one of three states and
 * drives both the start button's caption (initBtn) and what a click does (onBtnClick): start,
 * confirm cancel, or close. Item names are matched back to content types by comparing them with
 * the localized strings in MigrationItemsStrings, so both must use the same resources.
 */
package com.SelvoTro.dataMigration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.MigrationStatus;
import com.SelvoTro.dataMigration.adapter.MigrationFinishAdapter;
import com.SelvoTro.dataMigration.adapter.MigrationFolderAdapter;
import com.SelvoTro.dataMigration.base.BaseMVPActivity;
import com.SelvoTro.dataMigration.contract.MigrationData2PhoneContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;
import com.SelvoTro.dataMigration.presenter.MigrationData2PhonePresenter;
import com.SelvoTro.dataMigration.util.DialogUtils;
import com.SelvoTro.dataMigration.util.PathTransTool;
import com.SelvoTro.dataMigration.widget.JumpingBeans;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.dataMigration.dbmanage.table.TransferTaskInfo;
import valsadex.BasicHandleRelated.dataMigration.migration.todevice.deletehandler.DeleteFileInstance;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Device2PhoneActivity extends BaseMVPActivity<MigrationData2PhoneContract.Presenter> implements MigrationData2PhoneContract.View {


    private View ll_migration_folder;
    private TextView tv_progress;
    private TextView tv_size;
    private ProgressBar progressBar;
    private View migrationDetailView;
    private TextView tv_fileName;
    private ImageView iv_photo;
    private TextView tv_migration_label;
    private RecyclerView recyclerView;
    private MigrationFolderAdapter migrationFolderAdapter;
    private LinearLayout migrationFinishedView;
    private RecyclerView rv_finished;
    private TextView tv_migration_finished;
    private Button btn;
    private TextView tv_migration_finished_date;
    /**
     * Starting state; every transition also calls initBtn so the button caption keeps up with it.
     */
    private MigrationStatus migrationStatus = MigrationStatus.START_TRANSFER;
    private TextView tv_folder_name;
    /**
     * Names shown in the selection list; the same list object is handed to MigrationFolderAdapter,
     * whose checkMap positions line up with its indices.
     */
    private ArrayList<String> migrationItems = new ArrayList<>();
    private List<SelectContent> selectContentList = new ArrayList<>();
    /**
     * Order matters: startMigrationDeviceToPhone maps indices 0 to 4 to contacts, photo, music,
     * video and document, matching these strings against the item names.
     */
    public String[] MigrationItemsStrings = {
            Strings.getString(R.string.FileMove_TypeContact_Message),
            Strings.getString(R.string.App_Label_Photos),
            Strings.getString(R.string.App_Label_Musics),
            Strings.getString(R.string.App_Label_Videos),
            Strings.getString(R.string.App_Label_Documents)};

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    public void showMigrationInfo(CurTransferInfo curTransferInfo) {
        // When the info carries no task, nothing on screen changes.
        TransferTaskInfo curTransferTaskInfo = curTransferInfo.transferTaskInfo;
        if (curTransferTaskInfo != null) {
            String fileName = curTransferTaskInfo.getFileName();
            String fileFolder = curTransferTaskInfo.getFileFolder();
            int fileType = curTransferTaskInfo.getFileType();
            int max = curTransferInfo.max;
            int progress = curTransferInfo.progress;
            // The incoming progress is shown one higher, so progress 4 with max 10 shows (5/10)
            // and 50 percent.
            progress = progress + 1;
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            tv_size.setText("(" + progress + "/" + max + ")");
            // Float division keeps the fraction before scaling: 5 / 10.0f = 0.5, times 100 gives
            // 50, which the cast truncates.
            int p = (int) (progress / (max * 1.0f) * 100);
            tv_progress.setText(p + "%");
            tv_fileName.setText(PathTransTool.getUTF8CodeInfoFromURL(fileName));
            LogWD.writeMsg(this, 0x100000, "备份文件  fileName = " + fileName + "--fileFolder = " + fileFolder + "-( " + progress + "/" + max + ") fileType = " + fileType);
            // Only file type 2 gets a thumbnail; any other type hides the image view.
            if (fileType != 2) {
                iv_photo.setVisibility(View.GONE);
            } else {
                iv_photo.setVisibility(View.VISIBLE);
                int picId = R.drawable.ic_explorerview_imagehumb;
                String filePath;
                filePath = AppPathInfo.getMigrationPhotoPath() + PathTransTool.getUTF8CodeInfoFromURL(fileName);
                // The current drawable is the placeholder, so the previous thumbnail stays until
                // the new one loads; a failed load shows the stock image icon.
                Glide.with(this).load(filePath).error(picId).placeholder(iv_photo.getDrawable()).centerCrop().into(iv_photo);
                LogWD.writeMsg(this, 0x100000, "加載圖片  filePath = " + filePath);
            }
        }
    }

    @Override
    public void onMigrationFinished(ArrayList<MigrationDetail> migrationDetails) {
        // Closes the dialog that onSure opens while a cancel is in progress.
        progressDialog.dismiss();
        migrationStatus = MigrationStatus.END_TRANSFER;
        // END_TRANSFER makes the button read Finished, and a later click closes the screen.
        initBtn();
        tv_migration_label.setText(Strings.getString(R.string.Migration_Msg_BackupFinished));
        // Fills the bar completely whether the run finished or was cancelled.
        progressBar.setMax(100);
        progressBar.setProgress(100);
        ll_migration_folder.setVisibility(View.GONE);
        migrationDetailView.setVisibility(View.GONE);
        migrationFinishedView.setVisibility(View.VISIBLE);
        MigrationFinishAdapter migrationFinishAdapter = new MigrationFinishAdapter(migrationDetails, this);
        rv_finished.setLayoutManager(new LinearLayoutManager(this));
        rv_finished.setAdapter(migrationFinishAdapter);
        // isCancel is set in the cancel dialog, so the same callback reports either a cancelled
        // run or a successful one.
        tv_migration_finished.setText(Strings.getString(isCancel ? R.string.Migration_Msg_CancelMigration : R.string.Migration_Msg_SuccessToPhone));
        // Shows the local date when the callback runs, for example 2024-03-09.
        tv_migration_finished_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Override
    public void onMigrationBackupItem(int what) {
        // Codes 13 to 17 pick the label for the category now being copied and clear the previous
        // file name; note 15 is videos and 16 is music.
        if (what == 13) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Contacts));
            tv_fileName.setText("");
        } else if (what == 14) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Photos));
            tv_fileName.setText("");
        } else if (what == 16) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Musics));
            tv_fileName.setText("");
        } else if (what == 15) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Videos));
            tv_fileName.setText("");
        } else if (what == 17) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Documents));
            tv_fileName.setText("");
        }
        // Runs for every code, including unknown ones, resetting the bar to 0 of 100 until the
        // next showMigrationInfo sets the real max.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
    }

    @Override
    public void deviceNoEnoughCapacity() {
        // Returns to the selection screen so the user can pick fewer items and start again.
        showToast(Strings.getString(R.string.Migration_Msg_NoCapacity));
        migrationStatus = MigrationStatus.START_TRANSFER;
        initBtn();
        migrationDetailView.setVisibility(View.GONE);
        ll_migration_folder.setVisibility(View.VISIBLE);
        // Tells the presenter to stop the run that could not fit.
        presenter.cancelMigrationData();
    }

    @Override
    public void showMigrationItems(ArrayList<String> items) {
        // The list is changed on the caller's thread, and only the adapter and RecyclerView setup
        // is posted to the UI thread.
        migrationItems.clear();
        migrationItems.addAll(items);
        LogWD.writeMsg(this, 0x100000, "startMigrationDeviceToPhone1 -- showMigrationItems = " + migrationItems.size() + "---" + items.size());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built each time, so any earlier check marks are lost.
                migrationFolderAdapter = new MigrationFolderAdapter(migrationItems, Device2PhoneActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(Device2PhoneActivity.this));
                recyclerView.setAdapter(migrationFolderAdapter);
            }
        });
    }

    /**
     * Launches this screen from another activity.
     */
    public static void startSelf(Activity act) {
        act.startActivity(new Intent(act, Device2PhoneActivity.class));
    }

    @Override
    public String setTitle() {
        return Strings.getString(R.string.Migration_Item_DeviceToPhone);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_device_to_phone;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(Strings.getString(R.string.Main_File_Move_Title));
        btn = findViewById(R.id.btn_start);
        migrationDetailView = findViewById(R.id.rl_migration_detail);
        ll_migration_folder = findViewById(R.id.ll_migration_folder);
        progressBar = findViewById(R.id.progressBar);
        tv_fileName = findViewById(R.id.tv_fileName);
        tv_progress = findViewById(R.id.tv_progress);
        // tv_title is declared outside this class; it is bound here after the title text is set.
        tv_title = findViewById(R.id.tv_title);
        tv_size = findViewById(R.id.tv_size);
        tv_folder_name = findViewById(R.id.tv_folder_name);
        tv_migration_label = findViewById(R.id.tv_migration_label);
        iv_photo = findViewById(R.id.iv_photo);
        recyclerView = findViewById(R.id.rv_migration_item);
        migrationFinishedView = findViewById(R.id.ll_migration_to_device_finished);
        rv_finished = findViewById(R.id.rv_migration_to_device_finish_detail);
        tv_migration_finished = findViewById(R.id.tv_migration_to_device_finished);
        tv_migration_finished_date = findViewById(R.id.tv_migration_to_device_finished_date);
        // The dialog is built here and only shown later when a cancel is confirmed;
        // onMigrationFinished dismisses it.
        progressDialog = DialogUtils.showProgressDialog(this, Strings.getString(R.string.Migration_Msg_CancelMigrationIng));
        // Must come after btn is bound, because initBtn writes its caption.
        initBtn();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        registerClickListener(btn);
    }

    @Override
    public void initData() {
        // The presenter must be bound before initMigrationItems is called.
        bindMVP();
        presenter.initMigrationItems();
        migrationStatus = MigrationStatus.START_TRANSFER;
        // If the migration folder already holds a file, its name replaces the folder label.
        String existFile = DeleteFileInstance.getInstance().getDeleteMigrationFileSDK().isExistFileInMigrationDir();
        if (!TextUtils.isEmpty(existFile)) {
            tv_folder_name.setText(existFile);
        }
        tv_migration_label.setText(Strings.getString(R.string.Migration_Msg_GetData));
        // Animated dots stay on the loading label until the presenter moves on.
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_start:
                onBtnClick();
                break;
        }
    }

    @Override
    public MigrationData2PhoneContract.Presenter createPresenter() {
        return new MigrationData2PhonePresenter(this);
    }

    /**
     * Maps each state to a button caption; START_TRANSFER reuses the screen title.
     */
    private void initBtn() {
        switch (migrationStatus) {
            case START_TRANSFER:
                btn.setText(Strings.getString(R.string.Main_File_Move_Title));
                break;
            case TRANSFER:
                btn.setText(Strings.getString(R.string.App_Button_Cancel));
                break;
            case END_TRANSFER:
                btn.setText(Strings.getString(R.string.Migration_Label_Finished));
                break;
        }
    }

    private void onBtnClick() {
        switch (migrationStatus) {
            case START_TRANSFER:
                // A start is only attempted while the device is online; otherwise a toast is shown
                // and the state stays unchanged.
                if (RegistDeviceUserInfoInStance.isDeviceOnline())
                    startMigrationDeviceToPhone();
                else {
                    showToast(Strings.getString(R.string.APP_Msg_DeviceDisconnect));
                }
                break;
            case TRANSFER:
                // The caption changes as soon as the cancel dialog opens; onCancel puts the
                // TRANSFER caption back.
                btn.setText(Strings.getString(R.string.Migration_Msg_Cancel));
                DialogUtils.showMsgDiaglog(this, Strings.getString(R.string.Migration_Msg_ReadyToCancel), null, new DialogUtils.OnMsgDialogClickListener() {
                    @Override
                    public void onCancel() {
                        // Dismissing the dialog clears the flag so a later finish is reported as a
                        // success.
                        isCancel = false;
                        initBtn();
                    }

                    @Override
                    public void onSure() {
                        // The flag is set before cancelMigrationData so the finish callback can
                        // choose the cancel message.
                        isCancel = true;
                        JumpingBeans.setJumpingDots(tv_migration_label, Strings.getString(R.string.Migration_Msg_CancelMigrationIng));
                        progressDialog.show();
                        presenter.cancelMigrationData();
                    }
                }).show();
                break;
            case END_TRANSFER:
                // After the finish view, a click just closes the screen.
                finish();
                break;
        }
    }

    protected void startMigrationDeviceToPhone() {
        LogWD.writeMsg(this, 0x100000, "startMigrationDeviceToPhone2 -- migrationItems = " + migrationItems.size());
        // Positions are read from the adapter's checkMap; with no items the loop never reads the
        // adapter.
        selectContentList = new ArrayList<>();
        for (int i = 0; i < migrationItems.size(); i++) {
            if (migrationFolderAdapter.checkMap.get(i)) {
                String items = migrationItems.get(i);
                LogWD.writeMsg(this, 0x100000, "startMigrationDeviceToPhone -- items = " + items);
                SelectContent bsc = new SelectContent();
                // Each checked name is compared with all five strings; a name that matches none is
                // still added, with no type set.
                if (items.equals(MigrationItemsStrings[0])) {
                    bsc.setBSCType(SelectContentType.SCT_CONTACTS);
                }
                if (items.equals(MigrationItemsStrings[1])) {
                    bsc.setBSCType(SelectContentType.SCT_PHOTO);
                }
                if (items.equals(MigrationItemsStrings[2])) {
                    bsc.setBSCType(SelectContentType.SCT_MUSIC);
                }
                if (items.equals(MigrationItemsStrings[3])) {
                    bsc.setBSCType(SelectContentType.SCT_VIDEO);
                }
                if (items.equals(MigrationItemsStrings[4])) {
                    bsc.setBSCType(SelectContentType.SCT_DOCUMENT);
                }
                // selectContentList is rebuilt on each start, so a second start after a capacity
                // failure sends only the current selections.
                selectContentList.add(bsc);
            }
        }
        // At least one checked item is needed, and only then does the state move to TRANSFER and
        // the detail view replace the folder list.
        if (selectContentList.size() > 0) {
            migrationStatus = MigrationStatus.TRANSFER;
            ll_migration_folder.setVisibility(View.GONE);
            migrationDetailView.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            initBtn();
            // Hands the selection to the presenter, which reports back through showMigrationInfo,
            // onMigrationBackupItem and onMigrationFinished.
            presenter.startMigrationData(selectContentList);
        } else {
            showToast(Strings.getString(R.string.Migration_Msg_PleaseCheckLessOne));
        }
    }
}
