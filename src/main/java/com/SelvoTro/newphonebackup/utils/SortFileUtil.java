/*
 * Turns a list of backed-up photo nodes into day groups for display. Each node is wrapped in a
 * SortFile that holds its original index, its parsed time and its day tag. The wrappers are sorted
 * newest first, and selectDay then groups them by day tag in that order. Each group gets a header
 * id, counted from 0 in order of first appearance.
 */
package com.SelvoTro.newphonebackup.utils;

import com.SelvoTro.sortFile.SortFile;
import com.renvenix.utils.UtilTools;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/*
 * 文件介绍：通过备份中的照片数据，进行排序，由大到小
 * */
public class SortFileUtil {
	/**
	 * Replaced with a new list on each getSortAbleFileArray call and then sorted in place, so
	 * after selectDay it holds the latest sorted wrappers.
	 */
	public static List<SortFile> sortAbleFileArray = new ArrayList<SortFile>();
	/**
	 * @param fileNodes
	 *            需要加载的照片（后台备份中的）
	 */
	public static LinkedHashMap<String, LinkedList<SortFile>> selectDay(List<FileNode> fileNodes) {
		LinkedHashMap<String, LinkedList<SortFile>> timeTagArray = new LinkedHashMap<String, LinkedList<SortFile>>();

		List<SortFile> sortFileArray = getSortFileArray(fileNodes);
		int mHeaderId = 0;
		HashMap<String, Integer> headerIdMap = new HashMap<String, Integer>();
		// Because the list is sorted by time, each new day tag gets the next header id; e.g. tags
		// X, X, Y give ids 0, 0, 1 and map keys in the order X, Y.
		for (int i = 0; i < sortFileArray.size(); i++) {
			SortFile sortFile = sortFileArray.get(i);
			String day = sortFile.getTimtTag();
			if (!timeTagArray.containsKey(day)) {
				LinkedList<SortFile> datas = new LinkedList<SortFile>();
				datas.add(sortFile);
				timeTagArray.put(day, datas);

				sortFile.setHeadId(mHeaderId);
				headerIdMap.put(day, mHeaderId);
				mHeaderId++;
			} else {
				LinkedList<SortFile> linkedList = timeTagArray.get(day);
				linkedList.addLast(sortFile);

				int headId = headerIdMap.get(day);
				sortFile.setHeadId(headId);
			}
		}
		return timeTagArray;
	}

	// 把需要排序的照片数据，设置一些初始化的数据
	private static List<SortFile> getSortFileArray(List<FileNode> fileNodes) {
		List<SortFile> sortAbleFileArray = getSortAbleFileArray(fileNodes);
		// 开始排序：由大到小
		Collections.sort(sortAbleFileArray, new ComparatorFile());
		return sortAbleFileArray;
	}

	private static List<SortFile> getSortAbleFileArray(List<FileNode> fileNodes) {
		sortAbleFileArray = new ArrayList<SortFile>();
		for (int i = 0; i < fileNodes.size(); i++) {
			FileNode fileNode = fileNodes.get(i);
			SortFile sortFile = new SortFile();
			// The index keeps the node's position in fileNodes, which sorting changes.
			sortFile.setIndex(i);
			sortFile.setFileNode(fileNode);
			long millionSeconds = UtilTools.getPaserTime(fileNode.getFileCreateTime());
			sortFile.setTime(millionSeconds);
			String timeTag = getTimeTag(fileNode.getFileCreateTime());
			sortFile.setTimtTag(timeTag);
			sortAbleFileArray.add(sortFile);
		}
		return sortAbleFileArray;
	}

	// 获取照片的日期
	private static String getTimeTag(String time) {
		// Cuts at the first T, or else at the first space; a time with neither is kept whole, e.g.
		// abcTdef gives abc.
		if (time.contains("T")) {
			int index = time.indexOf("T");
			time = time.substring(0, index);
		} else if (time.contains(" ")) {
			int index = time.indexOf(" ");
			time = time.substring(0, index);
		}
		return time;
	}

	static class ComparatorFile implements Comparator<SortFile> {
		// 把数据，由大到小，排序
		@Override
		public int compare(SortFile lhs, SortFile rhs) {
			// Returns 1 when lhs is older, so Collections.sort puts newer files first; equal times
			// give 0.
			int flag = -1;

			if (lhs != null && rhs != null) {
				if (lhs.getTime() < rhs.getTime()) {
					flag = 1;
				} else if (lhs.getTime() == rhs.getTime()) {
					flag = 0;
				}
			}
			return flag;
		}
	}
}
