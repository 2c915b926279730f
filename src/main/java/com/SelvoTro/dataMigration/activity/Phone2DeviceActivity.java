/*
 * Backs up chosen kinds of phone data to a device through a presenter that this screen creates and
 * binds. The user ticks content types in a list and presses the single button. The screen turns
 * the ticks into SelectContent entries and hands them to the presenter. The presenter then calls
 * back onMigrationBackupItem when a category starts, showMigrationInfo for each file,
 * onMigrationFinished at the end, and deviceNoEnoughCapacity when space runs out. The shared
 * migrationStatus field moves from START_TRANSFER to TRANSFER to END_TRANSFER, and it decides both
 * the button's label and what a click does.
 */
package com.SelvoTro.dataMigration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.SelvoTro.dataMigration.contract.MigrationData2DeviceContract;
import com.SelvoTro.dataMigration.mode.bean.CurTransferInfo;
import com.SelvoTro.dataMigration.mode.bean.MigrationDetail;
import com.SelvoTro.dataMigration.presenter.MigrationData2DevicePresenter;
import com.SelvoTro.dataMigration.util.DialogUtils;
import com.SelvoTro.dataMigration.util.PathTransTool;
import com.SelvoTro.dataMigration.widget.JumpingBeans;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.dataMigration.basicmodule.handleenum.SelectContentType;
import valsadex.BasicHandleRelated.dataMigration.basicmodule.selectcontent.SelectContent;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 备份手机里的资料到设备
 */

public class Phone2DeviceActivity extends BaseMVPActivity<MigrationData2DeviceContract.Presenter> implements MigrationData2DeviceContract.View {

    private TextView tv_fileName, tv_progress, tv_size, tv_migration_label, tv_migration_finished, tv_migration_finished_date;
    private ImageView iv_photo;
    private Button btn;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private View migrationDetailView, ll_migration_folder;
    private LinearLayout migrationFinishedView;
    private RecyclerView migrationItemRecyclerView;
    /**
     * Read by initBtn for the label and by onBtnClick for the action, so both must see the same
     * value; set before calling initBtn.
     */
    private MigrationStatus migrationStatus = MigrationStatus.START_TRANSFER;
    /**
     * Position matters: startMigrationPhoneToDevice maps index 0 to contacts, 1 to photos, 2 to
     * videos, 3 to documents and 4 to music, so this list must be filled in that order.
     */
    private ArrayList<String> migrationItems = new ArrayList<>();
    private MigrationFolderAdapter migrationFolderAdapter;
    /**
     * Reused across attempts and cleared at the start of each one, so a second start does not
     * carry over earlier choices.
     */
    List<SelectContent> selectContents = new ArrayList<>();


    // 更新备份信息
    @Override
    public void showMigrationInfo(CurTransferInfo curTransferInfo) {
        // Stops the wave animation on the file name before the null check, so it stops even when
        // the callback carries no task info.
        JumpingBeans.with(tv_fileName).setIsWave(false);

        // With no task info, the progress bar and texts keep their previous values.
        if (curTransferInfo.transferTaskInfo == null) return;
        String fileName = curTransferInfo.transferTaskInfo.getFileName();
        String fileFolder = curTransferInfo.transferTaskInfo.getFileFolder();
        int fileType = curTransferInfo.transferTaskInfo.getFileType();
        int progress = curTransferInfo.progress;
        int max = curTransferInfo.max;
        // Makes the count one-based for display, so callback progress 0 of max 10 shows "(1/10)"
        // and 10%.
        progress += 1;
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        tv_size.setText("(" + progress + "/" + max + ")");
        // Divides in float to avoid integer division, then truncates; progress 3 of max 8 gives
        // 0.375, which shows as 37%.
        int p = (int) ((progress / (max * 1f)) * 100);
        tv_progress.setText(p + "%");
        tv_fileName.setText(PathTransTool.getUTF8CodeInfoFromURL(fileName));
        LogWD.writeMsg(this, 1048576, "备份文件  fileName = " + fileName + "--fileFolder = " + fileFolder + "-( " + progress + "/" + max + ") fileType = " + fileType);

        // Only file type 2 gets a thumbnail preview; every other type hides the image view.
        if (fileType != 2) {
            iv_photo.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.VISIBLE);
            int picId = R.drawable.ic_explorerview_imagehumb;
            // Builds the same decoded name that is shown in tv_fileName, joined to the folder with
            // the platform separator.
            String filePath = fileFolder + File.separator + PathTransTool.getUTF8CodeInfoFromURL(fileName);
            LogWD.writeMsg(this, 1048576, "加載圖片  filePath = " + filePath);

            // Uses the current drawable as the placeholder, so the previous thumbnail stays
            // visible until the new one loads; a failed load falls back to the generic image icon.
            Glide.with(this).load(filePath)
                    .error(picId)
                    .placeholder(iv_photo.getDrawable())
                    .centerCrop()
                    .into(iv_photo);
        }
    }


    // 备份结束， 生成明细
    @Override
    public void onMigrationFinished(ArrayList<MigrationDetail> migrationDetails) {
        // Closes the dialog that onSure shows while cancelling; on a normal finish the dialog was
        // never shown.
        progressDialog.dismiss();
        // From here on the button reads as finished, and a click closes the screen.
        migrationStatus = MigrationStatus.END_TRANSFER;
        initBtn();

        tv_migration_label.setText(Strings.getString(R.string.Migration_Msg_BackupFinished));
        // Fills the bar completely whatever the file count was, including after a cancel.
        progressBar.setMax(100);
        progressBar.setProgress(100);
        migrationDetailView.setVisibility(View.GONE);
        migrationFinishedView.setVisibility(View.VISIBLE);
        MigrationFinishAdapter adapter = new MigrationFinishAdapter(migrationDetails, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // isCancel is true only if the user confirmed cancellation in the dialog, so the summary
        // reports cancel or success accordingly.
        tv_migration_finished.setText(Strings.getString(isCancel ? R.string.Migration_Msg_CancelBackup : R.string.Migration_Msg_SuccessToDevice));
        // Shows today's date taken from the device clock at the moment of finishing.
        tv_migration_finished_date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }


    @Override
    public void deviceNoEnoughCapacity() {
        // Returns to the selection state with the folder list visible so the user can pick again,
        // then tells the presenter to stop the transfer.
        migrationStatus = MigrationStatus.START_TRANSFER;
        initBtn();
        migrationDetailView.setVisibility(View.GONE);
        migrationFinishedView.setVisibility(View.GONE);
        ll_migration_folder.setVisibility(View.VISIBLE);
        presenter.cancelMigrationData();
    }


    // 开始备份的某个文件夹
    @Override
    public void onMigrationBackupItem(int what) {
        // Category codes map to labels as follows: 13 contacts, 14 photos, 15 videos, 16 music, 17
        // documents. Any other value keeps the old label but still restarts the dots and resets
        // the bar.
        if (what == 13) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Contacts));
            tv_fileName.setText("");
        } else if (what == 14) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Photos));
            tv_fileName.setText("");
        } else if (what == 16) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Musics));
            tv_fileName.setText("");
        }
        else if (what == 15) {
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Videos));
            tv_fileName.setText("");
        }else if(what == 17){
            tv_migration_label.setText(Strings.getString(R.string.Migration_Label_Documents));
            tv_fileName.setText("");
        }
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
        // The bar resets to 0 of 100 for each category until the first showMigrationInfo for it
        // sets the real file count as max.
        progressBar.setMax(100);
        progressBar.setProgress(0);
    }


    /**
     * Entry point for other screens; it needs only an Activity to launch from.
     */
    public static void startSelf(Activity act) {
        act.startActivity(new Intent(act, Phone2DeviceActivity.class));
    }

    @Override
    public String setTitle() {
        return Strings.getString(R.string.Migration_Item_PhoneToDevice);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_phone_to_device;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        btn = (Button) findViewById(R.id.btn_start);
        migrationDetailView = findViewById(R.id.rl_migration_detail);
        ll_migration_folder = findViewById(R.id.ll_migration_folder);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_fileName = (TextView) findViewById(R.id.tv_fileName);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_migration_label = (TextView) findViewById(R.id.tv_migration_label);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        migrationFinishedView = (LinearLayout) findViewById(R.id.ll_migration_to_device_finished);
        recyclerView = (RecyclerView) findViewById(R.id.rv_migration_to_device_finish_detail);
        migrationItemRecyclerView = (RecyclerView) findViewById(R.id.rv_migration_item);

        tv_migration_finished = (TextView) findViewById(R.id.tv_migration_to_device_finished);
        tv_migration_finished_date = (TextView) findViewById(R.id.tv_migration_to_device_finished_date);

        // Built here but only shown in onSure, after the user confirms cancellation.
        progressDialog = DialogUtils.showProgressDialog(this, Strings.getString(R.string.Migration_Msg_CancelBackupIng));

        // Must run after btn is looked up above; the status is START_TRANSFER at this point, so
        // the button shows the start label.
        initBtn();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Routes the button's taps to onClick.
        registerClickListener(btn);
    }

    @Override
    public void initData() {
        bindMVP();
        // These five entries must keep this order to match the index switch in
        // startMigrationPhoneToDevice.
        migrationItems.add(Strings.getString(R.string.FileMove_TypeContact_Message));
        migrationItems.add(Strings.getString(R.string.App_Label_Photos));
        migrationItems.add(Strings.getString(R.string.App_Label_Videos));
        migrationItems.add(Strings.getString(R.string.App_Label_Documents));
        migrationItems.add(Strings.getString(R.string.App_Label_Musics));


        migrationFolderAdapter = new MigrationFolderAdapter(migrationItems, this);
        migrationItemRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        migrationItemRecyclerView.setAdapter(migrationFolderAdapter);

        // Shows the loading label with animated dots while the screen waits for the user to
        // choose.
        migrationStatus = MigrationStatus.START_TRANSFER;
        tv_migration_label.setText(Strings.getString(R.string.Migration_Msg_GetData));
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the start button is handled; other ids are passed to the superclass handler only.
        switch (v.getId()) {
            case R.id.btn_start:
                onBtnClick();
                break;
        }
    }

    @Override
    public MigrationData2DeviceContract.Presenter createPresenter() {
        return new MigrationData2DevicePresenter(this);
    }

    /**
     * Sets the button label from migrationStatus; call it after every status change.
     */
    private void initBtn() {
        switch (migrationStatus) {
            case START_TRANSFER:
                btn.setText(Strings.getString(R.string.Main_File_Move_Title));
                break;
            case TRANSFER:
                btn.setText(Strings.getString(R.string.Migration_Msg_Cancel));
                break;
            case END_TRANSFER:
                btn.setText(Strings.getString(R.string.Migration_Label_Finished));
                break;
        }
    }

    /**
     * The same button starts the backup, cancels it, or closes the screen, depending on
     * migrationStatus.
     */
    private void onBtnClick() {
        switch (migrationStatus) {
            case START_TRANSFER:  // 选择要备份的文件类型
                startMigrationPhoneToDevice();
                break;
            case END_TRANSFER:    // 备份完成，点击关闭
                finish();
                break;
            case TRANSFER:        // 正在备份，点击取消备份
                // Re-sets the cancel label while the confirmation dialog is open.
                btn.setText(Strings.getString(R.string.Migration_Msg_Cancel));
                DialogUtils.showMsgDiaglog(this,
                        Strings.getString(R.string.Migration_Msg_ReadyToCancel),
                        null,
                        new DialogUtils.OnMsgDialogClickListener() {
                            @Override
                            public void onCancel() {
                                // Declining leaves the backup running and clears the cancel flag.
                                isCancel = false;
                            }

                            @Override
                            public void onSure() {
                                // Marks the run as cancelled so onMigrationFinished shows the
                                // cancel text, and keeps the progress dialog up until that
                                // callback dismisses it.
                                isCancel = true;
                                JumpingBeans.setJumpingDots(tv_migration_label, Strings.getString(R.string.Migration_Msg_CancelBackupIng));
                                progressDialog.show();
                                presenter.cancelMigrationData();
                            }
                        })
                        .show();
                break;
        }
    }


    // 启动备份
    private void startMigrationPhoneToDevice() {
        selectContents.clear();
        boolean hasChecked = false;
        for (int i = 0; i < migrationItems.size(); i++) {
            // Index i in checkMap is the same position as in migrationItems and the adapter's
            // rows.
            if (migrationFolderAdapter.checkMap.get(i)) {
                hasChecked = true;
                SelectContent bsc = null;
                switch (i) {
                    case 0:
                        bsc = new SelectContent();
                        bsc.setBSCType(SelectContentType.SCT_CONTACTS);
                        break;
                    case 1:
                        bsc = new SelectContent();
                        bsc.setBSCType(SelectContentType.SCT_PHOTO);
                        break;
                    case 2:
                        bsc = new SelectContent();
                        bsc.setBSCType(SelectContentType.SCT_VIDEO);
                        break;
                    case 3:
                        bsc = new SelectContent();
                        bsc.setBSCType(SelectContentType.SCT_DOCUMENT);
                        break;
                    case 4:
                        bsc = new SelectContent();
                        bsc.setBSCType(SelectContentType.SCT_MUSIC);
                        break;
                }
                // Each ticked row adds exactly one entry, in list order.
                selectContents.add(bsc);
            }
        }

        // If nothing is ticked, the screen shows a hint and stays in START_TRANSFER, so the
        // presenter is not called.
        if (!hasChecked) {
            showToast(Strings.getString(R.string.Migration_Msg_PleaseCheckLessOne));
        } else {
            // Switches to TRANSFER before starting, so a later tap offers cancel, and swaps the
            // folder list for the progress view.
            migrationStatus = MigrationStatus.TRANSFER;
            initBtn();
            ll_migration_folder.setVisibility(View.GONE);
            migrationDetailView.setVisibility(View.VISIBLE);
            tv_migration_label.setText(Strings.getString(R.string.Migration_Msg_GetData));
            JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
            presenter.startMigrationData(selectContents);
        }
    }
}
