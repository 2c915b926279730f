/*
 * Sorts files that have not been backed up into category lists by type mark and path, and splits
 * them into groups of three for display. The constructor keeps lists and a map owned by the
 * caller. classIfybackupData appends into those same lists and then stores each one under its
 * label in classifyMap, so the caller sees the results through its own references. The lists are
 * not cleared first, so classifying twice adds each file twice. getClassifyData and getCameraData
 * build FileNode entries directly from a directory listing rather than from noBackupData.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import com.SelvoTro.BaiduCloud.baiduDownload.adapter.item.FileAdapterType;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassifyBackupData {
	/**
	 * These label constants serve as the keys of classifyMap.
	 */
	public  final static String CAMERA_PIC =	 	"相册";
	public  final static String CAMERA_VIDEO =	 	"视频";
	private List<FileNode> noBackupData;
	private List<FileNode> cameraPicBackupData;
	private List<FileNode> cameraVideoBackupData;

	private HashMap<String, List<FileNode>> classifyMap;

	public final static String SCREENSHOTS_PIC = "截图";
	public final static String QQ_SAVE_PIC = "QQ";
	public final static String WEIBO_SAVE = "微博";
	public final static String WECHAT_SAVE_PIC = "微信";
	public final static String OTHER_PIC = "其它";

	private List<FileNode> screenShotsBackupData;
	private List<FileNode> qqBackupData;
	private List<FileNode> weiboBackupData;
	private List<FileNode> weChatBackupData;
	private List<FileNode> otherBackupData;
	
	
	/**
	 * Every list is stored by reference, not copied, so each must be non-null and mutable.
	 */
	public ClassifyBackupData(HashMap<String, List<FileNode>> classifyMap, List<FileNode> noBackupData,
							  List<FileNode> cameraPicBackupData, List<FileNode> cameraVideoBackupData,
							  List<FileNode> screenShotsBackupData, List<FileNode> qqBackupData,
							  List<FileNode> weChatBackupData, List<FileNode> weiboBackupData,
							  List<FileNode> otherBackupData){
		
		this.classifyMap = classifyMap;
		this.noBackupData = noBackupData;
		this.cameraPicBackupData = cameraPicBackupData;
		this.cameraVideoBackupData = cameraVideoBackupData;
		this.screenShotsBackupData = screenShotsBackupData;
		this.qqBackupData = qqBackupData;
		this.weChatBackupData = weChatBackupData;
		this.weiboBackupData = weiboBackupData;
		this.otherBackupData = otherBackupData;
	}
	
	/**
	 * 对未备份的数据进行分类
	 */
	public void classIfybackupData(){
		// The type mark is checked first, so a file marked 6 or 7 goes to the video list whatever
		// its path. Other files are matched against path substrings in order, and the first match
		// wins. For example, a path containing both the camera path and "/Screenshots" goes to the
		// camera picture list.
		for(FileNode fileNode : noBackupData){
			String filePath = fileNode.getFilePath();
			int fileTypeMarked = fileNode.getFileTypeMarked();

			if(fileTypeMarked == 6 || fileTypeMarked == 7){ //video
				cameraVideoBackupData.add(fileNode);
			}else{ //pic
				if(filePath.contains(GetAllDataSourceHandler.CAMERA_PATHA)){ //相册相机
					cameraPicBackupData.add(fileNode);
				}else if(filePath.contains("/Screenshots")){ //截图相册
					screenShotsBackupData.add(fileNode);

				}else if(filePath.contains("encent/QQ_Images")){ //qq相册
					qqBackupData.add(fileNode);

				}else if(filePath.contains(GetAllDataSourceHandler.SINA_SAVE_PATH)){ //微博相册
					weiboBackupData.add(fileNode);

				}else if(filePath.contains("encent/MicroMsg/WeiXin")){ //微信相册
					weChatBackupData.add(fileNode);

				}else{
					// Reached by any file not marked 6 or 7 whose path matches none of the
					// substrings above.
					otherBackupData.add(fileNode);
				}
			}
		}
		
		// put replaces any list previously stored under the same label.
		classifyMap.put(CAMERA_PIC, cameraPicBackupData);
		classifyMap.put(CAMERA_VIDEO, cameraVideoBackupData);
		classifyMap.put(SCREENSHOTS_PIC, screenShotsBackupData);
		classifyMap.put(QQ_SAVE_PIC, qqBackupData);
		classifyMap.put(WEIBO_SAVE, weiboBackupData);
		classifyMap.put(WECHAT_SAVE_PIC, weChatBackupData);
		classifyMap.put(OTHER_PIC, otherBackupData);
	}
	
	/**
	 * 获取3个一组的数据
	 * @param groupShowData
	 */
	public void getGroupShowData(HashMap<Integer,List<FileNode>> groupShowData){
		// Puts the i-th unbacked file in group i / 3 and creates the group list on first use. For
		// example, seven files give groups 0, 1 and 2 holding 3, 3 and 1 files. It reads
		// noBackupData rather than the classified lists, and it adds to any group already in the
		// map.
		for(int i = 0; i < noBackupData.size(); i++){
			FileNode fileNode = noBackupData.get(i);
			List<FileNode> fileNodeList;
			int num = i / 3;
			fileNodeList = groupShowData.get(num);
			if(fileNodeList == null){
				fileNodeList = new ArrayList<FileNode>();
				fileNodeList.add(fileNode);
				groupShowData.put(num, fileNodeList);
				
			}else{
				fileNodeList.add(fileNode);
			}
		}
		
	}
	
	/**
	 * 根据分类的地址获取分类list
	 * @param path
	 * @param dataList
	 */
	private void getClassifyData(String path, List<FileNode> dataList){
		// Builds one FileNode for each entry of the directory at path and appends it to dataList.
		// Nothing happens if path does not exist.
		File classFile = new File(path);
		if(classFile.exists()){
			File[] files = classFile.listFiles();
			for(File file : files){
				String name = file.getName();
				String filePath = file.getPath();
				// The type is the text after the last dot. When there is no dot, lastIndexOf
				// returns -1 and the whole name becomes the type: "IMG_1.jpg" gives "jpg", while
				// "README" gives "README".
				String type = name.substring(name.lastIndexOf(".")+1);
				int fileTypeMarked = FileAdapterType.getFileTypeMarked(type);
				// The creation time is the file's last-modified timestamp as formatted by
				// UtilTools.
				String creatTime = UtilTools.getTimeFromLong(file.lastModified());
				FileNode fileNode = new FileNode();
				fileNode.setFileName(name);
				fileNode.setFilePath(filePath);
				fileNode.setFileIsLocal(true);
				fileNode.setFileType(type);
				fileNode.setFileCreateTime(creatTime);
				// Size is stored as a decimal string, which ContrastDataIsBackup later parses back
				// with Long.parseLong.
				fileNode.setFileSize(file.length()+"");
				fileNode.setFileTypeMarked(fileTypeMarked);
				
				dataList.add(fileNode);
			}
		}
				
	}
	
	/**
	 * 获取相机相册的视频照片
	 */
	private void getCameraData(String cameraPatha){
		// Same directory scan as getClassifyData. Each entry goes straight to the camera video
		// list or the camera picture list by its type mark, instead of to one given list.
		File classFile = new File(cameraPatha);
		if(classFile.exists()){
			File[] files = classFile.listFiles();
			for(File file : files){
				String name = file.getName();
				String filePath = file.getPath();
				String type = name.substring(name.lastIndexOf(".")+1);
				int fileTypeMarked = FileAdapterType.getFileTypeMarked(type);
				String creatTime = UtilTools.getTimeFromLong(file.lastModified());
				FileNode fileNode = new FileNode();
				fileNode.setFileName(name);
				fileNode.setFilePath(filePath);
				fileNode.setFileIsLocal(true);
				fileNode.setFileType(type);
				fileNode.setFileCreateTime(creatTime);
				fileNode.setFileSize(file.length()+"");
				fileNode.setFileTypeMarked(fileTypeMarked);
				
				if(fileTypeMarked == 6 || fileTypeMarked == 7){ //video
					cameraVideoBackupData.add(fileNode);
				}else{ //pic
					cameraPicBackupData.add(fileNode);
				}
			}
		}
	}
}
