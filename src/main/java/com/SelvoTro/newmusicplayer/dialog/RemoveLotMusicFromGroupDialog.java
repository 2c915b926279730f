/*
 * Removes several selected songs from a group by reusing RemoveMusicFromGroupDialog with the list
 * and its own reply code.
 */
package com.SelvoTro.newmusicplayer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;

import java.util.List;

/**
 * 
 * Description：从歌单中移除选中的多首歌曲；确定后把 REMOVE_MUSIC_BACK（105）和歌单发回列表页
 * 
 */
public class RemoveLotMusicFromGroupDialog extends RemoveMusicFromGroupDialog {

    /**
     * Hides the parent's 53, so the receiving handler can tell a batch removal (105) from a single
     * one.
     */
    public static final int REMOVE_MUSIC_BACK = 105;

    public RemoveLotMusicFromGroupDialog(Context context, int theme, List<SongsInfo> songsInfoList,
            MusicGroupInfo musicGroupInfo, Handler handler) {
        super(context, theme, songsInfoList, musicGroupInfo, handler, REMOVE_MUSIC_BACK);
    }
}
