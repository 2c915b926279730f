/*
 * Bottom toolbar actions for the music list's multi-select edit mode.
 */
package com.SelvoTro.newmusicplayer.imusicinterface;

/**
 * 音乐列表编辑（多选）模式下底部工具栏的操作
 */
public interface MusicEditModelHandle {

	void onEditModel(boolean isEdit);

	void add2Group();

	void deleteData();

	void shareData();

	void add2Love();
}
