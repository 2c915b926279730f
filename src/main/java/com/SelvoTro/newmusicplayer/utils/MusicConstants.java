/*
 * Integer and string constants for the music player: group kinds, playback states, a broadcast
 * action and a SharedPreferences key, plus an enum that wraps the group codes.
 */
package com.SelvoTro.newmusicplayer.utils;

public class MusicConstants {

    public static final int GROUP_TYPE_ALL = 0;       	//全部歌曲，不可见只作为判断使用
    public static final int GROUP_TYPE_OTHER = 2;       //自定义歌单

    public static final int MUSIC_STATUS_ISPLAYING = 3;//播放当前歌曲
    public static final int MUSIC_STATUS_ISPAUSE = 4;//暂停当前歌曲
    public static final int MUSIC_STATUS_ISODLE = 5;//停止播放

    public static final String ACTION_ISEDIT_STATUS = "com.valsadex.musicplayer.isEdit";//通知刷新listview的select（是否选中）状态，编辑时用到。
    public static final String SP_NEW_GROUP_NAME = "newGroupName";//新增歌单名SP用于记录

    /**
     * Each enum value carries an int code read through getGroupType: AllGroupType gives 0,
     * LoveGroupType gives 1 and OtherGroupType gives 2. The code 1 has no named constant of its
     * own.
     */
    public enum GroupType{
        AllGroupType(GROUP_TYPE_ALL),       //全部歌曲，不可见只作为判断使用
        LoveGroupType(1),                   //我的收藏 ，不可见只作为判断使用
        OtherGroupType(GROUP_TYPE_OTHER);   //自定义歌单
        private int groupType = 0;
        GroupType(int groupType){
            this.groupType = groupType;
        }
        public int getGroupType(){
            return groupType;
        }
    }

}
