/*
 * Binds one file entry of a grid-style file browser to its views: name, thumbnail, a selection
 * toggle, a cloud-status badge and a video-play overlay. iniChildValue looks up the child views
 * once, then showItemViewInfo does a full bind per position while updateItemValue refreshes only
 * the content. Thumbnails come from a default icon, a local path, a saved thumbnail file, a memory
 * cache or the device over the network, through Glide or ImageLoader. The view's R.id.imageid tag
 * holds the bound file path so late image results can be matched to the entry currently shown.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.BImageLoad.MemoryCacheUtils;
import com.SelvoTro.BImageLoad.NetCacheUtils;
import com.SelvoTro.DLNA.DlnaFileManageActivity;
import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;
import com.SelvoTro.basicframe.navigate.FileListNavigateBarXMLView;
import com.SelvoTro.newphonebackup.transfer.ThreadPool;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.cloudstatus.CloudFilesStatusParserHandle;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;

/**
 * 文件浏览器 列表播放封面处理类
 */
public class ExploreGridListViewItem extends GridListViewItem
{
	/**
	 * Must be set through setContext before a thumbnail reaches the Glide branches of
	 * loadMediaThumb, since they pass this field to Glide.with.
	 */
	private Context context;
	private ImageView mCloudStatus;					//展示云端上传状态
	private ImageView mMovePlayIconIV;				//展示视频播放图标
	/**
	 * Static, so it is shared by every item, and the last item bound by initExploreExpandImageShow
	 * decides its value.
	 */
	public static boolean isRootList=false;
	
	@Override
	protected void iniChildValue(View mParentView)
	{
		this.mParentView=mParentView;
		mThumbImage=(ImageViewLayout) mParentView.findViewById(R.id.explore_filelist_grid_thumb);
		mExpandImage=(ImageView) mParentView.findViewById(R.id.explore_filelist_grid_expand);
		mMovePlayIconIV = (ImageView)mParentView.findViewById(R.id.iv_explorer_fileList_grid_movePlayIcon);
		mNameText=(TextView) mParentView.findViewById(R.id.explore_filelist_grid_name);
		mNameText.setTextColor(mParentView.getResources().getColor(R.color.appblack)); 
		// With the name hidden, the thumbnail is given full-parent layout params with zero margins
		// so it fills the cell the text would have used.
		if(DlnaFileManageActivity.getIsNameHide())
		{
			mNameText.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			mLayoutPara.setMargins(0, 0, 0, 0);
			mThumbImage.setLayoutParams(mLayoutPara);
		}
		else
		{
			mNameText.setVisibility(View.VISIBLE);
		}
		
		
		mCloudStatus=(ImageView) mParentView.findViewById(R.id.explore_filelist_grid_cloud_status);
	}
	
	/**
	 * The path tag is set before updateItemImage so the Glide listener can compare against the
	 * file this view holds now, not one from a recycled binding.
	 */
	@Override
	public void showItemViewInfo(FileNode fileNode,View.OnClickListener onclick,int position)
	{
		mThumbImage.setTag(R.id.imageid, fileNode.getFilePath());
		initExploreExpandImageShow(fileNode);						//显示隐藏选择按钮
		bindClick(onclick,position);
		setTextValue(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
		updateCloudStatus(fileNode);
		setMovePlayIconShowOrHide(fileNode);
	}
	
	@Override
	protected void bindClick(View.OnClickListener onclick,int position)
	{
		mExpandImage.setTag(position);
		mExpandImage.setOnClickListener(onclick);
	}
	
	/**
	 * Lighter refresh than showItemViewInfo: the click binding, path tag and selection-button
	 * visibility stay as they were, and the play icon is refreshed only if updateItemImage reaches
	 * loadMediaThumb.
	 */
	@Override
	public void updateItemValue(int itemIndex,FileNode mfileNode)
	{
		setTextValue(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
		updateCloudStatus(mfileNode);
	}
	
	@Override
	public void updateSelect(int itemIndex,boolean isPress)
	{
		// Pressed items get a gray background and every other item gets white.
		if(isPress)
		{
			mParentView.setBackgroundColor(Color.GRAY);
		}
		else
		{
			mParentView.setBackgroundColor(Color.WHITE);
		}
	}
	
	@Override
	protected void setTextValue(FileNode fileNode)
	{
		// The stored name is passed through UtilTools.getUTF8CodeInfoFromURL before display.
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
	}
	
	@Override
	protected void setExpandImage(FileNode fileNode)
	{
		LogWD.writeMsg(this, 0x2000, "setExpandImage()");
		if(fileNode.isFileIsSelected())
		{
			mExpandImage.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
		}
		else
		{
			mExpandImage.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
		}
	}
	
	/**
	 * 更新云端云传状态
	 */
	public void updateCloudStatus(FileNode node)
	{
		String baiduDir=CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
		String DropboxDir=CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
		
		String filePath=node.getFileDevPath();
		// The empty-string checks matter because String.contains("") is true for any path, so an
		// unset root would claim every file.
		if(!baiduDir.equals("") && filePath.contains(baiduDir))
		{
			updateBaiduUploadStatusImage(node);
		}
		else if(!DropboxDir.equals("") && filePath.contains(DropboxDir))
		{
			updateDropboxStatusImage(node);
		}
		else
		{
			// Files outside both cloud roots lose the badge, so a recycled view does not keep
			// another file's status.
			if (mCloudStatus.getVisibility() == View.VISIBLE)
			{
				mCloudStatus.setVisibility(View.GONE);
			}
		}
	}
	
	//根据云传同步状态显示相对应的图片
	public void updateDropboxStatusImage(FileNode node)
	{
		LogWD.writeMsg(this, 0x2000,"updateDropboxStatusImage()");
    	// Values 1 to 4 all get the same tinted sync icon, 5 gets the plain selected icon and 6
    	// clears image and tint; any other value keeps whatever image the view already had, yet
    	// the badge is still made visible below.
    	if(node.getCloudSyncStatus() == 1)				//正在下载
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getCloudSyncStatus() == 2)	//准备下载
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getCloudSyncStatus() == 3)			//正在上传
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getCloudSyncStatus() == 4)		//准备上传
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getCloudSyncStatus() == 5)				//同步成功
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
		}
		else if(node.getCloudSyncStatus() == 6)					//初始值
		{
			mCloudStatus.setImageBitmap(null);
			mCloudStatus.clearColorFilter();
		}
		
		mCloudStatus.setVisibility(View.VISIBLE);
	}
	
	//根据百度云传状态显示相对应的图片
	public void updateBaiduUploadStatusImage(FileNode node)
	{
		LogWD.writeMsg(this, 0x2000,"updateBaiduUploadStatusImage()");
		// Values 0 and 1 get different icons with the same tint, 2 the plain selected icon and 3 a
		// cleared image; other values leave the previous image but still show the badge.
		if (node.getBaiduUploadStatus() == 0) 					//正在上传
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_uploading);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		} 
		else if (node.getBaiduUploadStatus() == 1) 				//准备上传
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_upload_waitting);
			mCloudStatus.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getBaiduUploadStatus() == 2)				//云传成功
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
		}
		else if(node.getBaiduUploadStatus() == 3)				//初始值
		{
			mCloudStatus.setImageBitmap(null);
			mCloudStatus.clearColorFilter();
		}
		mCloudStatus.setVisibility(View.VISIBLE);
	}
	
	protected void initExploreExpandImageShow(FileNode mFileNode)
	{
		// A true result from getSelected makes the selection button visible; entries with origin
		// type 7 or 3 never show it.
		boolean isHide=FileListNavigateBarXMLView.getSelected();
		if(mFileNode.getfileOriginType()==7
				|| mFileNode.getfileOriginType()== 3)
		{
			mExpandImage.setVisibility(View.GONE);
			isRootList=true;
		}
		else
		{
			if(isHide)
			{
				mExpandImage.setVisibility(View.VISIBLE);
			}
			else
			{
				mExpandImage.setVisibility(View.GONE);
			}
			isRootList=false;
		}
	}
	
	public static boolean getIsRootList() {
		return isRootList;
	}
	
	@Override
	public void updateItemImage(FileNode fileNode)
	{
		// A file with isLoadImage false is left untouched, keeping whatever image the view had
		// before.
		if(!fileNode.isFileFolder() && isLoadImage)
		{
			loadMediaThumb(fileNode);
		}
		else
		{
			//显示默认图片
			if(fileNode.isFileFolder())
			{
				mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
			}
		}
	}
	
	@Override
	public void updateSingleItemImage(FileNode fileNode)
	{
		//加载缩略图
		if(!fileNode.isFileFolder())
		{
			loadMediaThumb(fileNode);
		}
	}


	private void loadMediaThumb(final FileNode fileNode) {
		// Stays empty when the file type needs no thumbnail, which limits the outcome to the
		// default icon set below.
		String showThumbPath = "";

		int defaultImageId = AdapterType.getPicID(fileNode.getFileTypeMarked());
		
		//显示或隐藏视频播放按钮
		setMovePlayIconShowOrHide(fileNode);
		//隐藏文件图片图标文件的缩略图显示
		if(AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked()))
		{
			if(fileNode.isFileIsLocal())
			{
				// The literal sequence "%20" is turned into a space after decoding.
				showThumbPath =  UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
			}
			else
			{
				// Remote files get a device URL built from the inherited mDeviceIp and
				// mDevicePort.
				showThumbPath =  fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp,mDevicePort);
			}
		}
		else
		{
			mThumbImage.setImageResource(defaultImageId);
		}

		if(!showThumbPath.equals(""))
		{
			if(fileNode.isFileIsLocal())
			{
				// 类型 4、5 先显示默认图标，再通过 ImageLoader 加载
				if(fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5 )
				{
					mThumbImage.setImageResource(defaultImageId);
					ImageLoader.getInstance().displayImage(showThumbPath,mThumbImage, WDApplication.getInstance().getOptions());
				}
				else
				{
					/**** glide 加载本地图片*******/
					Glide.with(context)
							.load(showThumbPath)
							.placeholder(defaultImageId)
							.error(defaultImageId)
							.into(mThumbImage);//glide 加载时会判断是否存在缓存，存在缓存直接显示
				}
			}
			else
			{
				//如果从本地获取到了缩略图，则进行这些处理
				File file = new File(fileNode.acceptFileThumbLocalSavePath());
				// A thumbnail already saved on this device replaces the device URL as the Glide
				// source.
				if(file.exists())
				{
					showThumbPath = fileNode.acceptFileThumbLocalSavePath();
					//本地缩略图存在时使用圆角背景作为占位图
					defaultImageId = R.drawable.shape_picbg_corner8;
				}
				else
				{
					// The memory cache is keyed by file path; a hit sets the bitmap directly and
					// skips Glide.
					Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
					if(bitmap != null)
					{
						mThumbImage.setImageBitmap(bitmap);
						return;
					}
				}
                /***** glid 加载网络图片**********/
				Glide.with(context)
						.load(showThumbPath)
						.placeholder(defaultImageId)
						.error(defaultImageId)
						.listener(new RequestListener<String, GlideDrawable>() {
									  @Override
									  public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
									  {
										  // The tag, not fileNode, is used for the cache lookup,
										  // so the view gets the bitmap of the file it currently
										  // shows even if it was recycled.
										  String tag = (String)mThumbImage.getTag(R.id.imageid);
										  LogWD.writeMsg(this,0x8000,"加载缩略图 loadMediaThumb 失败 获取JPG  ："+"model = "+model+"-----fileName = "+fileNode.getFileName()+"----tag = " + tag);

										  final Bitmap memoryBitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(tag);
										  if(memoryBitmap != null)
										  {
											  // The bitmap is set through the main handler rather
											  // than directly from this callback.
											  NetCacheUtils.getMainHandler().post(new Runnable() {

												  @Override
												  public void run()
												  {
													  mThumbImage.setImageBitmap(memoryBitmap);
												  }
											  });
										  }
										  else
										  {
											  try
											  {
												  // Only names ending in .jpg or .jpeg, checked
												  // case-insensitively, get this fallback, and only
												  // when the memory cache still has no bitmap for the
												  // path by the time the pooled task runs.
												  ThreadPool.getThreadPool(5).addTask(new Runnable() {
													  @Override
													  public void run() {

														  if((fileNode.getFileName().toLowerCase().endsWith(".jpg"))
																  || (fileNode.getFileName().toLowerCase().endsWith(".jpeg")))
														  {
															  Bitmap bitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
															  if(bitmap == null)
															  {
																  NetCacheUtils netCacheUtils = new NetCacheUtils();
																  netCacheUtils.setmFileNode(fileNode, mThumbImage);
																  netCacheUtils.getThumbForJPG();
															  }
														  }
													  }
												  });
											  }
											  catch (OutOfMemoryError o)
											  {
												  LogWD.writeMsg(e);
											  }
										  }
										  // Returning false lets Glide go on and show the error
										  // drawable, the default icon, while the fallbacks above
										  // run.
										  return false;
									  }

									  @Override
									  public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
									  {
										  String tag = (String)mThumbImage.getTag(R.id.imageid);
										  // Returning true tells Glide the result is handled, so
										  // it does not set the image; this drops results for
										  // folders, untagged views, or views rebound to a
										  // different path, e.g. a load for a.mp4 that finishes
										  // after the view was reused for b.jpg.
										  if(tag == null || fileNode.isFileFolder()){
											  return true;
										  }
										  if(!(tag.equals(fileNode.getFilePath()))){
											  return true;
										  }
										  return false;
									  }
								  }
						)
						.into(mThumbImage);
			}
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/***************************************************************************//**
	 * 显示或者隐藏视频播放图标
	 *
	 * @param fileNode 文件节点
	 *******************************************************************************/
	private void setMovePlayIconShowOrHide(FileNode fileNode){
		// Types 6 and 7 show the play overlay and all others hide it; the null checks cover
		// layouts without that view.
		if((fileNode.getFileTypeMarked() == 6)
				|| (fileNode.getFileTypeMarked() == 7)){
			if(mMovePlayIconIV != null){
				mMovePlayIconIV.setVisibility(View.VISIBLE);
			}
		}
		else{
			if(mMovePlayIconIV != null){
				mMovePlayIconIV.setVisibility(View.GONE);
			}
		}
	}

}
