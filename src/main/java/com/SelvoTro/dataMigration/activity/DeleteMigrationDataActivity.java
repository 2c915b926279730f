/*
 * Runs the deletion of migrated data, showing progress, the current item and a single button. The
 * first onResume starts deletion through the presenter, and pressing the button while deleting
 * marks the run as cancelled and asks the presenter to stop. The presenter reports back through
 * showDeleteDataInfo for progress, onDeleteDataItem for each new item and onDeleteDataFinished at
 * the end. On finishing, the screen closes after 500 ms, first opening Phone2DeviceActivity when
 * it was started with FROM_WHAT 0 and was not cancelled.
 */
package com.SelvoTro.dataMigration.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dataMigration.MigrationStatus;
import com.SelvoTro.dataMigration.base.BaseMVPActivity;
import com.SelvoTro.dataMigration.contract.DeleteMigrationContract;
import com.SelvoTro.dataMigration.mode.bean.DeleteMigrationFileInfo;
import com.SelvoTro.dataMigration.presenter.DeleteMigrationPresenter;
import com.SelvoTro.dataMigration.widget.JumpingBeans;
import com.SelvoTro.newContactBackup.a_vcard.android.text.TextUtils;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class DeleteMigrationDataActivity extends BaseMVPActivity<DeleteMigrationPresenter> implements DeleteMigrationContract.View {

    public static final String FROM_WHAT = "fromWhat";

    /**
     * 0 when opened from the reminder dialog and 1 from the delete confirm in
     * DataMigrationActivity; it is read from the intent in initData.
     */
    private int fromWhat = 0;

    public static void startSelf(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, DeleteMigrationDataActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private ProgressBar progressBar; // 进度条
    private TextView tv_fileName; // 图标左侧
    private TextView tv_progress; // 图标右侧上方
    private TextView tv_size; // 图标右侧下方
    private TextView tv_migration_label; // 图标下方
    private Button mButton;
    //当前按钮状态在那个位置
    private MigrationStatus mMigrationStatus = MigrationStatus.DELETE;
    /**
     * onResume runs on every return to the foreground, so this flag makes deletion start only once
     * per instance.
     */
    private boolean mDeleteStarted = false;

    @Override
    public DeleteMigrationPresenter createPresenter() {
        return new DeleteMigrationPresenter(this);
    }

    @Override
    public String setTitle() {
        return Strings.getString(R.string.Migration_Item_DeleteData);
    }

    @Override
    public int setContentViewId() {
        return R.layout.activity_delete_migration;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tv_fileName = (TextView) findViewById(R.id.tv_fileName);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_migration_label = (TextView) findViewById(R.id.tv_migration_label);
        mButton = (Button) findViewById(R.id.btn_start);
        tv_title = findViewById(R.id.tv_title);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        registerClickListener(mButton);

    }

    @Override
    public void initData() {
        bindMVP();
        Bundle bundle = getIntent().getExtras();
        fromWhat = bundle.getInt(FROM_WHAT);
        mButton.setText(Strings.getString(R.string.App_Button_Cancel));
        tv_migration_label.setText(Strings.getString(R.string.Migration_Label_DeleteData));
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mDeleteStarted) {
            mDeleteStarted = true;
            mMigrationStatus = MigrationStatus.DELETE;
            presenter.startDeleteData();
        }
        initBtn();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mButton) {
            // Only START_DELETE and DELETE react to a press, so in END_DELETE the button does
            // nothing.
            switch (mMigrationStatus) {
                case START_DELETE:
                    isCancel = false;
                    mMigrationStatus = MigrationStatus.DELETE;
                    initBtn();
                    presenter.startDeleteData();
                    break;
                case DELETE:
                    // isCancel is set before the cancel request, so the finished callback skips
                    // both the toast and the onward navigation.
                    isCancel = true;
                    initBtn();
                    presenter.cancelDeleteData();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeleteDataFinished() {
        if (!isCancel) {
            showToast(Strings.getString(R.string.APP_Msg_DeleteFinished));
        }
        mMigrationStatus = MigrationStatus.END_DELETE;
        initBtn();
        // Closing is delayed 500 ms, so the Finished button text is visible briefly before
        // finish().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fromWhat == 0 && (!isCancel)) {
                    Phone2DeviceActivity.startSelf(DeleteMigrationDataActivity.this);
                }
                finish();
            }
        }, 500);
    }

    private void initBtn() {
        switch (mMigrationStatus) {
            case START_DELETE:
                mButton.setText(Strings.getString(R.string.App_Label_Delete));
                break;
            case DELETE:
                mButton.setText(Strings.getString(R.string.App_Button_Cancel));
                break;
            case END_DELETE:
                mButton.setText(Strings.getString(R.string.Migration_Label_Finished));
                break;
        }
    }

    @Override
    public void showDeleteDataInfo(DeleteMigrationFileInfo deleteMigrationFileInfo) {
        // An empty file name is shown as blank text.
        tv_fileName.setText(TextUtils.isEmpty(deleteMigrationFileInfo.curDeleteFileName)?"":deleteMigrationFileInfo.curDeleteFileName);
        progressBar.setMax(deleteMigrationFileInfo.max);
        progressBar.setProgress(deleteMigrationFileInfo.progress);
        // The percentage uses float division and is then truncated. Progress 3 of max 8 gives
        // 0.375 × 100 = 37.5, shown as 37%, and 0 of 0 gives NaN, which the int cast turns into
        // 0%.
        int progress = (int) ((deleteMigrationFileInfo.progress / (deleteMigrationFileInfo.max * 1f)) * 100);
        tv_progress.setText(progress + "%");

        LogWD.writeMsg(this, 1048576, "deleteMigration Data Max = " + deleteMigrationFileInfo.max + " progress = " + deleteMigrationFileInfo.progress + " 进度 = " + progress + "%  文件名 = " + deleteMigrationFileInfo.curDeleteFileName);
    }

    @Override
    public void onDeleteDataItem(String itemName) {
        tv_migration_label.setText(itemName);
        // Each new item resets the bar to 0 of 100 and clears the size. The dots are added again
        // because setText replaced the label.
        progressBar.setMax(100);
        progressBar.setProgress(0);
        tv_size.setText("");
        tv_progress.setText("0%");
        JumpingBeans.with(tv_migration_label).appendJumpingDots().build();
    }
}
