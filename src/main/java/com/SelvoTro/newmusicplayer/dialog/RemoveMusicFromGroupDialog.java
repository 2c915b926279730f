/*
 * Confirms and performs the removal of one or more songs from a music group, then reports back
 * through the caller's Handler. The public constructor wraps a single song in a list and uses
 * reply code 53. The protected constructor lets RemoveLotMusicFromGroupDialog pass a list and its
 * own code. On OK, removeSongs makes one MusicSQLManager call per song, shows one failure toast if
 * any call failed, and sends mBackWhat with the group as obj.
 */
package com.SelvoTro.newmusicplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.BaseButtonDialog;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.valnofen.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Description：从歌单中移除一首歌曲；确定后把 REMOVE_MUSIC_BACK（53）和歌单发回界面
 * 
 */
public class RemoveMusicFromGroupDialog extends Dialog implements
        android.view.View.OnClickListener {

    public static final int REMOVE_MUSIC_BACK = 53;

    protected TextView mCreatTitle;
    protected BaseButtonDialog mBtnOkOrCancel; // 确定取消键
    protected Context mContext;
    protected Handler mHandler;
    protected List<SongsInfo> mSongsInfoList;
    protected MusicGroupInfo mMusicGroupInfo;
    /**
     * The message what sent on OK: 53 for one song, or 105 from the batch subclass.
     */
    private final int mBackWhat;

    public RemoveMusicFromGroupDialog(Context context, int theme, SongsInfo songsInfo,
            MusicGroupInfo musicGroupInfo, Handler handler) {
        // Wraps the single song so both constructors share the list-based path.
        this(context, theme, single(songsInfo), musicGroupInfo, handler, REMOVE_MUSIC_BACK);
    }

    /**
     * Protected so subclasses can pass a list and a different reply code.
     */
    protected RemoveMusicFromGroupDialog(Context context, int theme, List<SongsInfo> songsInfoList,
            MusicGroupInfo musicGroupInfo, Handler handler, int backWhat) {
        super(context, theme);
        mContext = context;
        mSongsInfoList = songsInfoList;
        mMusicGroupInfo = musicGroupInfo;
        mHandler = handler;
        mBackWhat = backWhat;
    }

    private static List<SongsInfo> single(SongsInfo songsInfo) {
        List<SongsInfo> list = new ArrayList<SongsInfo>();
        list.add(songsInfo);
        return list;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the create layout without its text field, as DeleteMusicGroupDialog does.
        this.setContentView(R.layout.creat_music_group);
        mCreatTitle = (TextView) findViewById(R.id.creat_music_dialog_title);
        ((EditText) findViewById(R.id.creat_music_dialog_edit)).setVisibility(View.GONE);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.creat_group_button);
        mCreatTitle.setText(Strings.getString(R.string.MusicPlay_EditMenu_Remove, mContext));
        mBtnOkOrCancel.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both button ids come from BaseButtonDialog; a click on any other view does nothing.
        if (v.getId() == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (v.getId() == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            removeSongs();
        }
    }

    /**
     * The built-in "all songs" group holds every song, so removing from it deletes the song rows;
     * other groups only lose the link.
     */
    private void removeSongs() {
        boolean allSucc = true;
        // Decided once for the whole batch, since every song is removed from the same group.
        boolean isAllGroup = mMusicGroupInfo.getGroupType()
                == MusicConstants.GroupType.AllGroupType.getGroupType();
        for (SongsInfo songsInfo : mSongsInfoList) {
            boolean succ;
            if (isAllGroup) {
                succ = MusicSQLManager.getInstance().removeMusic2All(songsInfo.getSongId(), songsInfo.getUuid());
            } else {
                succ = MusicSQLManager.getInstance().removeSongFromGroup(mMusicGroupInfo.getGroupId(),
                        songsInfo.getSongId(), songsInfo.getUuid());
            }
            // A failure does not stop the loop; every remaining song is still tried, and allSucc
            // only records that at least one call failed.
            allSucc &= succ;
        }
        // One toast for the whole batch, e.g. two failures out of five still give a single
        // message.
        if (!allSucc) {
            Toast.makeText(mContext, Strings.getString(R.string.Explorer_MSG_Delete_Fail, mContext), Toast.LENGTH_SHORT).show();
        }
        // Sent whether or not every removal succeeded; obj is the group the songs were removed
        // from.
        Message msg = mHandler.obtainMessage(mBackWhat);
        msg.obj = mMusicGroupInfo;
        msg.sendToTarget();
    }
}
