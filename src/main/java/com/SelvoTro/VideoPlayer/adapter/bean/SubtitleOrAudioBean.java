/*
 * One list row: the text shown, a selected flag that the adapter turns into a check mark, and two
 * integers, id and index, that this class only stores.
 */
package com.SelvoTro.VideoPlayer.adapter.bean;

/**
 * 字幕、音轨或字幕编码列表中的一项
 */
public class SubtitleOrAudioBean {
	private int id;
	private int index;
	private String showContent;
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getShowContent() {
		return showContent;
	}

	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
