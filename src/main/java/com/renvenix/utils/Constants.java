/*
 * Shared enums and public static fields that any class can read or reassign; loginDeviceType, the
 * DLNA sort defaults and the card flags hold program-wide state.
 */
package com.renvenix.utils;

/**
 * USB存储(U盘/读卡器)模块和程序共用的常量与状态.
 */
public class Constants {

	/**
	 * 登录的设备类型
	 */
	public enum LoginDdevice {
		/**
		 * loginDeviceType starts at SMARTHDDDEVICE, not this first constant.
		 */
		DEFAULTDEVICE,
		SMARTHDDDEVICE,
		WIFIDISKDEVICE,
		PRINCETONDEVICE,
		AIGODEVICE,
		EMTEC_WiFi_STORAGE,
		USTORAGE_AOADEVICE,
		USTORAGE_OTGDEVICE
	}

	/**
	 * 当前程序登录的设备类型 (InitFrameActivity 启动时设置)
	 */
	public static LoginDdevice loginDeviceType = LoginDdevice.SMARTHDDDEVICE;

	/**
	 * 文件列表排序方式
	 */
	public enum FileListSortType {
		/**
		 * Codes follow declaration order 0 to 7: even for ascending, odd for descending.
		 */
		FileListSortTypeWithNameAscending(0),
		FileListSortTypeWithNameDescending(1),
		FileListSortTypeWithTimeAscending(2),
		FileListSortTypeWithTimeDescending(3),
		FileListSortTypeWithSizeAscending(4),
		FileListSortTypeWithSizeDescending(5),
		FileListSortTypeWithTypeAscending(6),
		FileListSortTypeWithTypeDescending(7);

		private final int sortType;

		FileListSortType(int sortType) {
			this.sortType = sortType;
		}

		public int getSortType() {
			return sortType;
		}
	}

	/**
	 * 文件分类
	 */
	public enum FileClassifiesType {
		/**
		 * Codes 0 to 4 in declaration order, None being 0.
		 */
		FileTypeWithNone(0),
		FileTypeWithPic(1),
		FileTypeWithMusic(2),
		FileTypeWithMovie(3),
		FileTypeWithDocument(4);

		private final int fileType;

		FileClassifiesType(int fileType) {
			this.fileType = fileType;
		}

		public int getFileType() {
			return fileType;
		}
	}

	/**
	 * DLNA 各分类的默认排序 (SDK 的排序值, 5: 时间降序)
	 */
	public static int DLNA_PHOTO_SORTTYPE = 5;
	public static int DLNA_MUSIC_SORTTYPE = 5;
	public static int DLNA_VIDEO_SORTTYPE = 5;
	/**
	 * Unlike the three defaults above, the explorer default is 1.
	 */
	public static int DLNA_EXPLOR_SORTTYPE = 1;

	/**
	 * 在线的存储卡数量
	 */
	public static int CARD = 0;

	/**
	 * 卡0 / 卡1 是否在线
	 */
	public static boolean CARD0_IS_ONLINE = false;
	/**
	 * Both cards start offline, matching CARD at 0.
	 */
	public static boolean CARD1_IS_ONLINE = false;
}
