/*
 * Holds one current-play record, made of a song id, its group id and a device uuid; the
 * constructor sets all three and they can only be read afterwards.
 */
package com.SelvoTro.newmusicplayer.bean;

/**
 * 当前播放记录：歌曲 id、所在分组 id 和设备 uuid（表 currentPlayMusic 的一行）
 */
public class CurrentPlayMusicInfo {
	private int songId;
	private int groupId;
	private String uuid;

	public CurrentPlayMusicInfo(int songId, int groupId, String uuid) {
		this.songId = songId;
		this.groupId = groupId;
		this.uuid = uuid;
	}

	public int getSongId() {
		return songId;
	}

	public int getGroupId() {
		return groupId;
	}

	public String getUuid() {
		return uuid;
	}
}
