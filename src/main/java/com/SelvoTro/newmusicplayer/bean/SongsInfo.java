/*
 * Holds one song's id, name, path, uuid and FileNode, all fixed at construction, plus three flags
 * that the list changes through setters.
 */
package com.SelvoTro.newmusicplayer.bean;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * 歌曲（表 songs 的一行）及列表中的勾选、复选框显示和操作栏展开状态
 */
public class SongsInfo {
	private int songId;
	private String songName;
	private String path;
	private String uuid;
	/**
	 * Kept as passed to the constructor and returned by getFileNode.
	 */
	private FileNode fileNode;
	/**
	 * The three list flags are not constructor arguments and start false on each new instance:
	 * checked, check box shown, and action bar open.
	 */
	private boolean isChecked = false;
	private boolean showCb = false;
	private boolean isOpenMore = false;

	public SongsInfo(int songId, String songName, String path, String uuid, FileNode fileNode) {
		this.songId = songId;
		this.songName = songName;
		this.path = path;
		this.uuid = uuid;
		this.fileNode = fileNode;
	}

	public int getSongId() {
		return songId;
	}

	public String getSongName() {
		return songName;
	}

	public String getPath() {
		return path;
	}

	public String getUuid() {
		return uuid;
	}

	public FileNode getFileNode() {
		return fileNode;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public boolean getShowCb() {
		return showCb;
	}

	public void setShowCb(boolean showCb) {
		this.showCb = showCb;
	}

	public boolean isOpenMore() {
		return isOpenMore;
	}

	public void setIsOpenMore(boolean isOpenMore) {
		this.isOpenMore = isOpenMore;
	}
}
