/*
 * Holds one list row's child views and renders a FileNode into them on each bind. showItemViewInfo
 * records the node and a path tag on the thumbnail, sets check-box visibility from the origin type
 * and the navigate bar, attaches the click listener to the check box, then applies text, size,
 * thumbnail and selection; updateItemValue repeats those and adds cloud status and the play icon.
 * Local thumbnails load through Universal Image Loader or Glide; remote ones come from a cached
 * thumb file, an in-memory bitmap, or Glide with a fallback on failure. The static isRootList flag
 * is shared by every row and reflects the last node bound.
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
import com.SelvoTro.Explorer.Navigate.ExplorerNavigateBarXMLView;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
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

public class ExploreFileListViewItem extends FileListViewItem
{	
	protected RelativeLayout mThumbRl;
	protected ImageView mCloudStatus;
	
	//定义item的唯一标识FileNode
	protected FileNode mFileNode;
	private ImageView mMovePlayIconIV;
	
	@Override
	protected void iniChildValue(View mParentView)
	{
		// Every setter below writes to these fields, so this lookup must have run on the row
		// before any show or update call.
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
		// The play icon may be missing from the layout; setMovePlayIconShowOrHide checks it for
		// null.
		mMovePlayIconIV = (ImageView)  mParentView.findViewById(R.id.iv_explorer_fileList_list_movePlayIcon);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
		mSizeText = (TextView) mParentView.findViewById(R.id.item_size);
		mTimeText = (TextView) mParentView.findViewById(R.id.item_time);
		mThumbRl = (RelativeLayout)mParentView.findViewById(R.id.item_thumb_rl);
		mCloudStatus = (ImageView)mParentView.findViewById(R.id.item_cloud_status);
	}
	/**
	 * 绑定FileNode子项内容
	 * 1、纯文本内容
	 * 2、选中列表
	 * 3、隐藏列表
	 * 4、缩略图
	 */
	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position)
	{
		mFileNode = fileNode;
		// The file path stored under R.id.imageid lets the asynchronous Glide callbacks check
		// whether this view still shows the same file when they finish.
		mThumbImage.setTag(R.id.imageid, fileNode.getFilePath());
		initExploreExpandImageShow(fileNode);
		bindClick(onclick, position);
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
		// updateItemValue applies text, size, thumbnail and selection again, adding cloud status
		// and the play icon, so each of those first four runs twice per bind.
		updateItemValue(position, fileNode);
	}
	
    public ExploreFileListViewItem(Context context)
    {
	        super(context);
	}

	 @Override
	 protected void bindClick(View.OnClickListener onclick, int position){
			// The position is stored as the check box's tag; the adapters' listeners unbox it as
			// an Integer to index the node list.
			mIsCheckBox.setTag(position);
			mIsCheckBox.setOnClickListener(onclick);
	}
	 
	/**
	 * 更新项内容
	 * 
	 * @param itemIndex
	 * @param mfileNode
	 */
	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode)
	{
		setTextValue(mfileNode);
		setFileSize(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
		updateCloudStatus(mfileNode);
		
		setMovePlayIconShowOrHide(mfileNode);
	}
	
	/**
	 * 设置文本数据信息
	 */
	@Override
	public void setTextValue(FileNode fileNode)
	{
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		// Every "T" in the create-time string becomes a space.
		mTimeText.setText(fileNode.getFileCreateTime().replace("T"," "));
	}
	
	/**
	 * 设置文件大小
	 */
	@Override
	public void setFileSize(FileNode fileNode)
	{
		// Type mark 1 hides the size but keeps its space in the row (INVISIBLE, not GONE); any
		// other mark shows the formatted size.
		if(fileNode.getFileTypeMarked() == 1)
		{
			mSizeText.setVisibility(View.INVISIBLE);
		}
		else
		{
			mSizeText.setVisibility(View.VISIBLE);
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
		}
	}
	
	/**
 	 * 设置选中状态图标
 	 * @param fileNode
 	 */
 	@Override
 	protected void setExpandImage(FileNode fileNode)
 	{
 		// The white MULTIPLY tint applies only to the selected icon and is cleared otherwise, so a
 		// recycled check box drops it.
 		if(fileNode.isFileIsSelected())
 		{
 			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
 			mIsCheckBox.setColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY);
 		}
 		else
 		{
 			mIsCheckBox.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
 			mIsCheckBox.clearColorFilter();
 		}
 	}
 	
 	/**
 	 * 设置云同步的状态
 	 * @param node
 	 */
 	public void updateCloudStatus(FileNode node)
 	{
 		// The device path is matched by substring against each cloud root, Baidu before Dropbox,
 		// and an empty root never matches; outside both roots the status icon is hidden.
 		String baiduDir = CloudFilesStatusParserHandle.getInstance().getBaiduCloudRootPath();
 		String DropboxDir = CloudFilesStatusParserHandle.getInstance().getDropboxCloudRootPath();
 		String filePath = node.getFileDevPath();
 		if(!baiduDir.equals("")&&filePath.contains(baiduDir))
 		{
 			updateBaiduUploadStatusImage(node);
 		}
 		else if(!DropboxDir.equals("")&&filePath.contains(DropboxDir))
 		{
 			updateDropboxStatusImage(node);
 		}
		else
		{
			if(mCloudStatus.getVisibility() == View.VISIBLE)
			{
				mCloudStatus.setVisibility(View.GONE);
			}
		}
 	}
 	
	//Dropbox网盘状态
 	public void updateDropboxStatusImage(FileNode node)
 	{
 		// With sync display off, the icon is blanked but still made visible. Statuses 1 to 4 share
 		// one icon, 5 shows the tinted selected icon and 6 clears it; any other value keeps the
 		// image and filter the recycled view already had.
 		if(CloudFilesStatusParserHandle.getInstance().isDisplaySyncInfo())
 		{
 			if(node.getCloudSyncStatus()==1)
 			{
 				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
 			}
 			else if(node.getCloudSyncStatus()==2){
 				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
 			}else if(node.getCloudSyncStatus()==3){
 				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
 			}else if(node.getCloudSyncStatus()==4)
 			{
 				mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_sync);
 			}
 			else if(node.getCloudSyncStatus()==5){
 				mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
 				mCloudStatus.setColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY);
 			}else if(node.getCloudSyncStatus()==6)
 			{
 				mCloudStatus.setImageBitmap(null);
 				mCloudStatus.clearColorFilter();
 			}
 			
 		}
 		else
 		{
 			mCloudStatus.setImageBitmap(null);
 		}
 		mCloudStatus.setVisibility(View.VISIBLE);
 	}
 	
 	//百度网盘状态
 	public void updateBaiduUploadStatusImage(FileNode node)
 	{
 		// Statuses 0 and 1 set distinct drawables, 2 the tinted selected icon and 3 clears the
 		// image; other values keep the previous image, and the icon is made visible in every case.
 		if(node.getBaiduUploadStatus() == 0)
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_uploading);
		}
		else if(node.getBaiduUploadStatus() == 1)
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_dropbox_upload_waitting);
		}
		else if(node.getBaiduUploadStatus() == 2)
		{
			mCloudStatus.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
			mCloudStatus.setColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY);
		}
		else if(node.getBaiduUploadStatus() == 3)
		{
			mCloudStatus.setImageBitmap(null);
			mCloudStatus.clearColorFilter();
		}
		mCloudStatus.setVisibility(View.VISIBLE);
 	}

   public void initExploreExpandImageShow(FileNode mFileNode)
   {
	   // Origin types 7 and 3 hide the check box and set the shared isRootList flag; any other
	   // type clears the flag and shows the check box only while the navigate bar is selected.
	   boolean isHide = ExplorerNavigateBarXMLView.getSelected();
	   if(mFileNode.getfileOriginType() == 7 || mFileNode.getfileOriginType() == 3)
	   {
		   mIsCheckBox.setVisibility(View.GONE);
		   isRootList = true;
	   }
	   else
	   {
	   	if(isHide)
	   	   mIsCheckBox.setVisibility(View.VISIBLE);
	   	else
	   	   mIsCheckBox.setVisibility(View.GONE);
	   	isRootList = false;
	   }
   }
   
	/**
	 * Because it is static, every reader sees the value left by whichever node was bound most
	 * recently.
	 */
	public static boolean isRootList = false;
	public static boolean getIsRootList()
	{
		return isRootList;
	}
	/**
	 * 加载图片 缩略图
	 * @param fileNode
	 */
	
	@Override
	public void updateItemImage(FileNode fileNode)
	{
		// A file loads a thumbnail only when loading is on and the navigate bar is not selected; a
		// file skipped here keeps whatever image the recycled view showed.
		if(!fileNode.isFileFolder() && isLoadImage && !FileListNavigateBarXMLView.getSelected())
		{
			loadMediaThumb(fileNode);
		}
		else if(fileNode.isFileFolder())
		{
			mThumbImage.setImageResource(R.drawable.ic_explorerview_folderthumb);
		}
	}
	/**
	 * 加载图片 缩略图 单条 不在加载
	 * @param fileNode
	 */
	@Override
	public void updateSingleItemImage(FileNode fileNode)
	{
		// Ignores isLoadImage and the navigate bar, so one row can be refreshed while bulk loading
		// is off.
		if(!fileNode.isFileFolder()){
			loadMediaThumb(fileNode);
		}
	}
	
	/**
	 * 加载图片
	 * @param fileNode
	 */
	private void loadMediaThumb(FileNode fileNode)
	{
		String filePathString = "";
		// The per-type drawable serves as the image for types that need no thumbnail and as the
		// placeholder and error image for loads.
		int defaultDrawable = AdapterType.getPicID(fileNode.getFileTypeMarked());
		setMovePlayIconShowOrHide(fileNode);
		if(AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked()))
		{
			//----判断是否本地设备文件
			if(fileNode.isFileIsLocal())
			{
				// Note the literal "%20" here.
				filePathString = UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileDevPath()).replace("%20", " ");
			}
			else
			{
				// Remote files build their thumbnail address from the device IP and port held by
				// the base item.
				filePathString = fileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
			}
		}
		else
		{
			mThumbImage.setImageResource(defaultDrawable);
		}

		// filePathString stays empty when the type needs no thumbnail, which ends the method here.
		if(!filePathString.equals(""))
		{
			if(fileNode.isFileIsLocal())//----判断是否本地设备文件
			{
				//----加载图片
				if(fileNode.getFileTypeMarked() == 4 || fileNode.getFileTypeMarked() == 5)
				{
					// Type marks 4 and 5 show the placeholder and then go through Universal Image
					// Loader with the application's shared options; other local types use Glide.
					mThumbImage.setImageResource(defaultDrawable);
					ImageLoader.getInstance().displayImage(filePathString, mThumbImage, WDApplication.getInstance().getOptions());
				}
				else
				{
					Glide.with(mContext).load(filePathString).placeholder(defaultDrawable).error(defaultDrawable).into(mThumbImage);
				}
			}
			else
			{
				int defaultID = 0;
				// A thumb file already saved on disk is used first; failing that, a bitmap in
				// memory under the file path is shown at once and ends the load; only when both
				// miss does Glide fetch from the device address.
				File file = new File(fileNode.acceptFileThumbLocalSavePath());//获取本地缓存
				if(file.exists())
				{
					filePathString = fileNode.acceptFileThumbLocalSavePath();
					defaultID= R.drawable.shape_picbg_corner8;
				}
				else
				{
					Bitmap bit = MemoryCacheUtils.getInstance().getBitmapFromMemory(fileNode.getFilePath());
					if(bit != null)
					{
						mThumbImage.setImageBitmap(bit);
						return ;
					}
					else
					{
						defaultID = defaultDrawable;
					}
				}
				
				Glide.with(mContext)
				.load(filePathString)
				.placeholder(defaultID)
				.error(defaultID)
				.listener(new RequestListener<String, GlideDrawable>(){
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target,
							boolean isFirstResource)
					{
						// The view's current path tag, not the captured node, is the memory-cache
						// key, so a bitmap found here belongs to the file the view now shows.
						String path = (String) mThumbImage.getTag(R.id.imageid);
						LogWD.writeMsg(this, 256, "加载缩略图 loadMediaThumb 失败"+" 获取JPG  ："+" model = "+model
								+ "-----fileName = " + fileNode.getFileName()+"----tag = "+path);
						
						final Bitmap memoryBitmap = MemoryCacheUtils.getInstance().getBitmapFromMemory(path);//获取本地缓存JPG缩略图
						if(memoryBitmap != null)
						{
							NetCacheUtils.getMainHandler().post(new Runnable()
							{
								@Override
								public void run()
								{
									mThumbImage.setImageBitmap(memoryBitmap);
								}
							});
						}
						else
						{
							//从网络获取图片缩略图
							try{
								// Without a cached bitmap, a pool task fetches a thumbnail only
								// for names ending in .jpg or .jpeg in any case; other files keep
								// the error image. An OutOfMemoryError while queuing is caught and
								// printed.
								ThreadPool.getThreadPool(5).addTask(new Runnable(){
									@Override
									public void run()
									{
										if(fileNode.getFileName().toLowerCase().endsWith(".jpg") || fileNode.getFileName().toLowerCase().endsWith(".jpeg"))
										{
											NetCacheUtils mnetCacheUtils = new NetCacheUtils();
											mnetCacheUtils.setmFileNode(fileNode, mThumbImage);
											mnetCacheUtils.getThumbForJPG();
										}
									}});
							}
							catch(OutOfMemoryError o)
							{
								o.printStackTrace();
							}
							
						}
						
						// Returning false lets Glide set the error image as usual.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model,
					Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource)
					{
						LogWD.writeMsg(this, 32768, "加载缩略图 loadMediaThumb 成功  ：" +" fileName = "+fileNode.getFileName()
								+"-----isFirstResource = "+isFirstResource);
						String path = (String) mThumbImage.getTag(R.id.imageid);
						
						// 视图已被复用给其他文件时不显示本次结果
						if(path == null || mFileNode.isFileFolder() || !path.equals(fileNode.getFilePath()))
						{
							// Returning true tells Glide the result is handled, so it does not set
							// the drawable; this also covers a row that has since been bound to a
							// folder.
							return true;
						}
						return false;
					} }).into(mThumbImage);
			}
		}
	}
	
	/**
	 * 根据文件类型显示或隐藏播放图标
	 */
	private void setMovePlayIconShowOrHide(FileNode fileNode)
	{
		// Type marks 6 and 7 show the play icon and all others hide it, so a recycled row never
		// keeps it.
		if(fileNode.getFileTypeMarked() == 6 || fileNode.getFileTypeMarked() == 7)
		{
			if(mMovePlayIconIV != null)
			{
				mMovePlayIconIV.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			if(mMovePlayIconIV != null)
			{
				mMovePlayIconIV.setVisibility(View.GONE);
			}
		}
	}

	

}
