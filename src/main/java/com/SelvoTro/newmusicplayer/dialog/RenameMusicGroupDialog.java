/*
 * Lets the user edit a music group's name and saves it through MusicSQLManager. The text field
 * starts with the current name. On OK, renameGroup rejects an empty name and the two built-in
 * group titles, then calls updataGroupList and turns its result into a toast. Only a SUCC result
 * sends what 0 to the caller's Handler, and cancel only dismisses.
 */
package com.SelvoTro.newmusicplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.valnofen.application.R;

/**
 * 
 * Description：重命名歌单
 * 
 */
public class RenameMusicGroupDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView mCreatTitle;
    private EditText mEditGroupName;
    private BaseButtonDialog mBtnOkOrCancel; // 确定取消键
    private Context mContext;
    private Handler mHandler;
    /**
     * The group being renamed; its name fills the field, and the object itself is passed to
     * updataGroupList.
     */
    private MusicGroupInfo musicGroupInfo;

    public RenameMusicGroupDialog(Context context, int theme, Handler handler, MusicGroupInfo musicGroupInfo) {
        super(context, theme);
        mHandler = handler;
        this.mContext = context;
        this.musicGroupInfo = musicGroupInfo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.creat_music_group);
        mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        mEditGroupName = (EditText) findViewById(R.id.creat_music_dialog_edit);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
        mCreatTitle.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename, mContext));
        // Prefilled with the current name; submitting it unchanged still goes through the checks
        // and updataGroupList.
        mEditGroupName.setText(musicGroupInfo.getGroupName());
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            renameGroup();
        }
    }

    private void renameGroup() {
        // Taken as typed, without trimming, so a name made only of spaces passes the empty check.
        String groupName = mEditGroupName.getText().toString();
        if (TextUtils.isEmpty(groupName)) {
            Toast.makeText(mContext, Strings.getString(R.string.music_group_not_empty, mContext), Toast.LENGTH_SHORT).show();
            return;
        }
        // The built-in group titles are refused like existing names, as when creating a group.
        if (groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title, mContext))
                || groupName.equals(Strings.getString(R.string.MusicPlay_EditMenu_Addlike, mContext))) {
            Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext), Toast.LENGTH_SHORT).show();
            return;
        }
        // EXIST and SUCC are the two results told apart, each with its own toast; any other value
        // shows music_group_error.
        int value = MusicSQLManager.getInstance().updataGroupList(groupName, musicGroupInfo);
        // On EXIST the dialog stays open with the typed text, so another name can be tried.
        if (value == MusicSQLManager.EXIST) {
            Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext), Toast.LENGTH_SHORT).show();
        } else if (value == MusicSQLManager.SUCC) {
            Toast.makeText(mContext, Strings.getString(R.string.music_group_succ, mContext), Toast.LENGTH_SHORT).show();
            // what 0 (RENAME_OR_DELETE_MUSIC_GROUP_SUCC) makes the list adapter dismiss this dialog and reload
            mHandler.sendEmptyMessage(0);
        } else {
            // Any other result only shows the error toast and sends nothing to the handler.
            Toast.makeText(mContext, Strings.getString(R.string.music_group_error, mContext), Toast.LENGTH_SHORT).show();
        }
    }
}
