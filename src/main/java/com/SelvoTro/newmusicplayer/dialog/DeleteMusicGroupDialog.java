/*
 * Confirmation dialog for deleting one song group. It reuses the create-group layout with the text
 * field hidden and a title built from the group's name. Pressing OK calls
 * MusicSQLManager.deleteGroupWithoutSongs with the group's uuid and id, then shows a toast. Only
 * on success does it send message 0 to its handler, which OurCreatSongListAdapter handles by
 * dismissing this dialog and reloading.
 */
package com.SelvoTro.newmusicplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

/**
 * 
 * Description：删除歌单
 * 
 */
public class DeleteMusicGroupDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView mCreatTitle;
    private EditText mEditGroupName;
    private BaseButtonDialog mBtnOkOrCancel; // 确定取消键
    private Context mContext;
    private Handler mHandler;
    /**
     * The group to delete, fixed when the dialog is built. initView reads its name, and
     * deleteGroup reads its uuid and id.
     */
    private MusicGroupInfo musicGroupInfo; 
    
    /**
     * Sets none of the group, context or handler. Only the four-argument constructor sets what
     * onCreate and deleteGroup read.
     */
    public DeleteMusicGroupDialog(Context context) {
        super(context);
    }

    public DeleteMusicGroupDialog(Context context, int theme,Handler handler, MusicGroupInfo musicGroupInfo) {
        super(context, theme);
        mHandler = handler;
        this.mContext = context;
        this.musicGroupInfo = musicGroupInfo;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.creat_music_group);
        initView();
        initListener();
    }

    private void initView() {
        mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        mEditGroupName = (EditText) findViewById(R.id.creat_music_dialog_edit);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
        mEditGroupName.setVisibility(View.GONE);
        
        // Every literal occurrence of "name" in the localized text is replaced with the group's
        // name.
        mCreatTitle.setText(Strings.getString(R.string.MusicPlay_Ensure_Delete_Group, mContext).replace("name", musicGroupInfo.getGroupName()));
    }

    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            deleteGroup();
        }
    }

    private void deleteGroup() {
         int groupId = musicGroupInfo.getGroupId();
         String uuid = musicGroupInfo.getUuid();
         boolean  isDeleteSucc = MusicSQLManager.getInstance().deleteGroupWithoutSongs(uuid, groupId);
         // On failure the dialog stays open and the handler is not notified, so the list keeps its
         // rows.
         if (isDeleteSucc) {
            UtilTools.showToast(mContext, Strings.getString(R.string.Explorer_MSG_Delete_Successfully, mContext));
            mHandler.sendEmptyMessage(0);
        }else {
            Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Delete_Fail, mContext), Toast.LENGTH_SHORT).show();
        }
    }
}
