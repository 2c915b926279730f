/*
 * Combines the four table helpers behind one lazily created singleton, so callers reach songs,
 * groups, group membership and the current song through a single object. initDao must run with a
 * Context before any method that uses a helper. Only getGroupId and getCurSong check for a null
 * helper, falling back to 0 or null. Adding or renaming a group first calls getGroupId to refuse
 * duplicate names. addSong2Group resolves a group by type, uuid and name, then checks its song ids
 * before linking. Add and update results come back as EXIST, SUCC or ERR.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.Context;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class MusicSQLManager {
    /**
     * Status codes returned by addGroupList, updataGroupList and addSong2Group.
     */
    public static final int EXIST = 0; // 存在
    public static final int SUCC = 1; // 成功
    public static final int ERR = 2; // 失败
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MusicSQLManager musicSQLManager = null;
    private CurrentPlayMusicOpt mCurrentPlayMusicOpt;
    private MusicGroupWithSongsOpt mMusicGroupWithSongsOpt;
    private MusicGroupOpt mMusicGroupOpt;
    private SongsListOpt mSongsListOpt;

    private MusicSQLManager() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads that both saw null still
     * create only one instance.
     */
    public static MusicSQLManager getInstance() {
        if (musicSQLManager == null) {
            synchronized (MusicSQLManager.class) {
                if (musicSQLManager == null) {
                    musicSQLManager = new MusicSQLManager();
                }
            }
        }
        return musicSQLManager;
    }

    /**
     * Replaces all four helpers on every call. Each helper builds its own MusicOpenHelper from the
     * given context.
     */
    public void initDao(Context context) {
        mCurrentPlayMusicOpt = new CurrentPlayMusicOpt(context);
        mMusicGroupWithSongsOpt = new MusicGroupWithSongsOpt(context);
        mMusicGroupOpt = new MusicGroupOpt(context);
        mSongsListOpt = new SongsListOpt(context);
    }

	/**
	 * 仅仅是删除表SongsList中的某一列songId数据，并没有删除musicsongs表中的数据
     *
     * @param songId
     * @param uuid
     * @return
     */
    public boolean removeMusic2All(int songId, String uuid) {
        return mSongsListOpt.deleteSong(songId, uuid);
    }

	/**
	 * 仅从musicsongs表中移除此musicid歌曲，并没有删除songslists表中的数据
     *
     * @param groupId
     * @param songId
     * @param uuid
     * @return
     */
    public boolean removeSongFromGroup(int groupId, int songId, String uuid) {
        return mMusicGroupWithSongsOpt.deleteSongWithMusicGroup(groupId, songId, uuid);
    }

    /**
     * 删除musicgrou表这一项，并且删除musicgroupwithsongs表中有关于该歌单的全部信息
     *
     * @param uuid
     * @param groupId
     * @return
     */
    public boolean deleteGroupWithoutSongs(String uuid, int groupId) {
        // Links are removed before the group row. The return value reflects only the group
        // deletion, so a group with no songs still returns true if its row existed.
        mMusicGroupWithSongsOpt.deleteMusicGroupWithSongs(uuid, groupId);
        return mMusicGroupOpt.deleteMusicGroup(uuid, groupId);
    }

    /**
     * 添加歌曲到songslists列表中，通过songname查询是否存在，如果存在，更新songsinfo信息；否则不存在，添加歌曲信息
     *
     * @param songName
     * @param path
     * @param uuid
     * @param fileNode
     */
    public void add2SongList(String songName, String path, String uuid, FileNode fileNode) {
        // Only the name is passed to the lookup. Any entry returned for that name leads to
        // updataSong instead of addSong.
        SongsInfo songInfo = mSongsListOpt.getSongInfo(songName);
        if (songInfo == null) { // 不存在
            mSongsListOpt.addSong(songName, path, uuid, fileNode);
        } else {
            mSongsListOpt.updataSong(songName, path, uuid, fileNode);
        }
    }

    /**
     * 添加一个歌单到musicgroup表中,返回0：存在, 1:成功, 2:失败
     *
     * @param groupType
     * @param groupName
     * @param uuid
     * @return
     */
    public int addGroupList(int groupType, String groupName, String uuid) {
        int result;
        // Returns EXIST when a group with the same type, uuid and name already exists. Otherwise
        // the insert result decides between SUCC and ERR.
        if (mMusicGroupOpt.getGroupId(groupType, uuid, groupName) == -1) { // 不存在
            boolean isSucc = mMusicGroupOpt.addMusicGroup(groupType, groupName, uuid);
            if (isSucc) {
                result = SUCC;
            } else {
                result = ERR;
            }
        } else {
            result = EXIST;
        }
        return result;
    }

    /**
     * 修改歌单表musicgroup的一项，groupname列
     *
     * @param groupName
     * @param musicGroupInfo
     * @return
     */
    public int updataGroupList(String groupName, MusicGroupInfo musicGroupInfo) {
        int result;
        int groupType = musicGroupInfo.getGroupType();
        String uuid = musicGroupInfo.getUuid();
        // The duplicate check uses the new name with the existing group's type and uuid. Renaming
        // a group to its current name therefore finds the group itself and returns EXIST.
        if (mMusicGroupOpt.getGroupId(groupType, uuid, groupName) == -1) { // 不存在
            boolean isSucc = mMusicGroupOpt.updateMusicGroup(groupName, musicGroupInfo.getGroupId() + "");
            if (isSucc) {
                result = SUCC;
            } else {
                result = ERR;
            }
        } else { // 存在
            result = EXIST;
        }
        return result;
    }

    /**
     * 获取歌单表musicgroup中的某一项groupid
     *
     * @param groupType
     * @param groupName
     * @param uuid
     * @return -1:不存在，0:未初始化，其他:groupid
     */
    public int getGroupId(int groupType, String groupName, String uuid) {
        // Stays 0 when initDao has not run. Otherwise the helper returns -1 for no match, or the
        // group's _id.
        int groupId = 0;
        if (mMusicGroupOpt != null) {
            groupId = mMusicGroupOpt.getGroupId(groupType, uuid, groupName);
        }
        return groupId;
    }

    public String getGroupName(String uuid, int groupId) {
        return mMusicGroupOpt.getGroupName(uuid, groupId);
    }

    /**
     * 保存歌曲到musicgroup表中某一项groupid下
     *
     * @param songId
     * @param groupType
     * @param uuid
     * @param groupName
     * @return
     */
    public int addSong2Group(int songId, int groupType, String uuid, String groupName) {
        int result = ERR;
        // If the group is not found, groupId is -1 and ERR is returned without linking the song.
        int groupId = mMusicGroupOpt.getGroupId(groupType, uuid, groupName);
        if (groupId == -1) {
            return ERR;
        }
        boolean isExist = false;
        // If the group holds songs 4 and 9 and songId is 9, the result is EXIST and no row is
        // inserted. For songId 5, a link is inserted and the insert decides between SUCC and ERR.
        List<Integer> groupMusicIds = getGroupMusicIds(uuid, groupId);
        for (Integer groupMusicId : groupMusicIds) {
            // Comparing an Integer with an int unboxes it, so values are compared rather than
            // references.
            if (groupMusicId == songId) {
                result = EXIST;
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            boolean isSucc = mMusicGroupWithSongsOpt.addMusicGroup(songId, groupId, uuid);
            if (isSucc) {
                result = SUCC;
            } else {
                result = ERR;
            }
        }
        return result;
    }

    /**
     * 某一歌单加入歌曲集
     *
     * @param infos
     * @param groupType
     * @param groupName
     */
    public void addSongList2Group(List<SongsInfo> infos, int groupType, String groupName) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        // Each song uses its own uuid, so the group is resolved separately for every song by
        // groupType, that uuid and groupName. The per-song status results are discarded.
        for (SongsInfo info : infos) {
            String uuid = info.getUuid();
            int songId = info.getSongId();
            addSong2Group(songId, groupType, uuid, groupName);
        }
    }

    /*---          musicgroup表中查找所有歌单          ---*/
    public List<MusicGroupInfo> getAllGroupList() {
        return mMusicGroupOpt.getAllMusicGroup();
    }

    /*---          获取songslists表中的数据          ---*/
    public List<SongsInfo> getAllSongsList() {
        return mSongsListOpt.getAllSongsList();
    }

    public SongsInfo getSongInfo(String name) {
        return mSongsListOpt.getSongInfo(name);
    }

    /**
     * 获得歌曲在哪个歌单里
     *
     * @param songsInfo
     * @return
     */
    public int getGroupId2SongId(SongsInfo songsInfo) {
        // Returns 0 when the song is in no group, and the last matching group when it is in
        // several.
        int songId = songsInfo.getSongId();
        String uuid = songsInfo.getUuid();
        return mMusicGroupWithSongsOpt.getGroupId2Songid(uuid, songId);
    }

    /**
     * 获取此歌单groupid中有多少个歌曲id
     *
     * @param uuid
     * @param groupId
     * @return
     */
    public List<Integer> getGroupMusicIds(String uuid, int groupId) {
        return mMusicGroupWithSongsOpt.getSongsIdList(uuid, groupId);
    }

    /**
     * 获取歌曲详细信息
     *
     * @param songid
     * @return
     */
    public SongsInfo getSongInfo(int songid) {
        return mSongsListOpt.getSongInfo(songid);
    }

    /**
     * 获取某一歌单下的所有歌曲信息集
     *
     * @param uuid
     * @param groupId
     * @return
     */
    public List<SongsInfo> getGrooupMusics(String uuid, int groupId) {
        // Ids for which getSongInfo returns null are skipped, so the result can be shorter than
        // the id list.
        List<SongsInfo> songsInfoList = new ArrayList<>();
        List<Integer> musicIds = getGroupMusicIds(uuid, groupId);
        for (Integer musicId : musicIds) {
            SongsInfo songInfo = mSongsListOpt.getSongInfo(musicId);
            if (songInfo != null) {
                songsInfoList.add(songInfo);
            }
        }
        return songsInfoList;
    }

    /**
     * 添加当前歌曲播放列表项到currentplaymusic表
     *
     * @param uuid   共享目录的唯一标识
     * @param songid 歌曲id
     * @param groupid 歌曲所在分组id
     * @return
     */
    public boolean addCurrentPlaySong(String uuid, int songid, int groupid) {
        // Deleting any existing row before inserting keeps one row per uuid and songid. It also
        // puts the replayed song in a fresh row, which can become the one getCurSong reads last.
        CurrentPlayMusicInfo songInfo = mCurrentPlayMusicOpt.getSongInfo(uuid, songid);
        if (songInfo != null) { // 表中存在此歌曲信息项
            mCurrentPlayMusicOpt.deleteCurSong(uuid, songid);
        }
        // 添加此歌曲信息项
        return mCurrentPlayMusicOpt.addCurrentPlaySong(uuid, songid, groupid);
    }

    /**
     * 获取当前播放的歌曲（currentplaymusic表中最后一项）
     *
     * @return
     */
    public CurrentPlayMusicInfo getCurSong() {
        LogWD.writeMsg(this, 262144, "getCurSong()");
        CurrentPlayMusicInfo curSong = null;
        // Returns null instead of failing when initDao has not run yet.
        if (mCurrentPlayMusicOpt != null) {
            curSong = mCurrentPlayMusicOpt.getCurSong();
        }
        LogWD.writeMsg(this, 262144, "getCurSong() curSong = " + curSong);
        return curSong;
    }

    /**
     * 删除currentplaymusic表中字段是uuid和songid的那一行
     *
     * @param uuid
     * @param songid
     * @return
     */
    public boolean deleteCurSong(String uuid, int songid) {
        return mCurrentPlayMusicOpt.deleteCurSong(uuid, songid);
    }

}
