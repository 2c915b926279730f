/*
 * Holds one music group's id, type, name and uuid, all fixed at construction, plus isOpenMore, the
 * only field that can change.
 */
package com.SelvoTro.newmusicplayer.bean;

/**
 * 音乐分组（表 musicGroup 的一行）及列表中是否展开操作栏
 */
public class MusicGroupInfo {
	private int groupId;
	private int groupType;
	private String groupName;
	private String uuid;
	/**
	 * List-only state that is not a constructor argument; it starts false and changes through
	 * setIsOpenMore.
	 */
	private boolean isOpenMore = false;

	public MusicGroupInfo(int groupId, int groupType, String groupName, String uuid) {
		this.groupId = groupId;
		this.groupType = groupType;
		this.groupName = groupName;
		this.uuid = uuid;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getGroupType() {
		return groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getUuid() {
		return uuid;
	}

	public boolean isOpenMore() {
		return isOpenMore;
	}

	public void setIsOpenMore(boolean isOpenMore) {
		this.isOpenMore = isOpenMore;
	}
}
