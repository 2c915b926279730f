/*
 * Dialog that asks for a new song group name and saves it through MusicSQLManager as an
 * other-group type group, tagged with the device serial number. onCreate inflates the layout and
 * wires the shared OK/Cancel button bar to onClick. onClick either dismisses the dialog or runs
 * creatMusicGroup. On success, creatMusicGroup sends an empty message 0 to the handler passed in
 * by the creator and does not dismiss the dialog itself.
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
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

/**
 * 
 * Description：新建歌单
 * 
 */
public class CreatMusicGroupDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView mCreatTitle;
    private EditText mEditGroupName;
    private BaseButtonDialog mBtnOkOrCancel; // 确定取消键
    private Context mContext;
    private Handler mHandler;

    /**
     * Leaves mContext and mHandler unset. Only the three-argument constructor supplies what
     * creatMusicGroup uses.
     */
    public CreatMusicGroupDialog(Context context) {
        super(context);
    }

    public CreatMusicGroupDialog(Context context, int theme,Handler handler) {
        super(context, theme);
        mHandler = handler;
        this.mContext = context;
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
        mCreatTitle.setText(Strings.getString(R.string.MusicPlay_Create_NewGroup, mContext));
    }

    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            creatMusicGroup();
        }
    }

    private void creatMusicGroup() {
        String groupName = mEditGroupName.getText().toString();
        // A null or zero-length name stops here with a toast. A name made only of spaces passes
        // this check.
        if(TextUtils.isEmpty(groupName)){
            Toast.makeText(mContext, Strings.getString(R.string.music_group_not_empty, mContext), Toast.LENGTH_SHORT).show();
            return ;
        }
        
        // A name equal to the localized MusicPlay_AllGroup_Title or MusicPlay_EditMenu_Addlike
        // string gets the already-exists toast without any database call.
        if (groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title, mContext))
                ||groupName.equals(Strings.getString(R.string.MusicPlay_EditMenu_Addlike, mContext))) {
            Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext), Toast.LENGTH_SHORT).show();
        }else {
            String devGuid = UStorageDeviceCommandAPI.getInstance()
                    .getDeviceSN();
            // This is the other-group type, the same type OurCreatSongListAdapter keeps when it
            // reloads.
            int loveGroupType = MusicConstants.GroupType.OtherGroupType.getGroupType();
            int value = MusicSQLManager.getInstance().addGroupList(loveGroupType, groupName, devGuid);
            
            // 0: 已存在, 1: 创建成功, 2: 创建失败
            if (value == 0) {
                Toast.makeText(mContext, Strings.getString(R.string.DLNA_MSG_Add_File_is_Exist, mContext), Toast.LENGTH_SHORT).show();
            }else if (value == 1) {
                Toast.makeText(mContext, Strings.getString(R.string.music_group_succ, mContext), Toast.LENGTH_SHORT).show();
                // Only success notifies the handler. A return value outside 0 to 2 shows no toast
                // at all.
                mHandler.sendEmptyMessage(0);
            }else if (value == 2) {
                Toast.makeText(mContext, Strings.getString(R.string.music_group_error, mContext), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
