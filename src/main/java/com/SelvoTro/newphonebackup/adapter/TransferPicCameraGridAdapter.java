/*
 * Builds the grid of camera folders on the backup screen, one cell per camera key in a map from
 * camera node to its file nodes. setFileNodes turns the map's keys into the ordered list cameras,
 * and getView binds each position to that list. Each cell shows a cover image, which can be a
 * thumbnail, and overlays for queued and in-progress uploads. That upload state is read from the
 * BackupTransferManager singleton on every bind. Edit, delete and cancel taps open dialogs that
 * get the shared Handler and the cell position. The public helpers are called with a cell view and
 * read or toggle state through its ViewHolder tag.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newphonebackup.dialog.CancelBackupDialog;
import com.SelvoTro.newphonebackup.dialog.DeleteCameraListDialog;
import com.SelvoTro.newphonebackup.dialog.RenameCameraListDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.view.MCircleSeekBar;
import com.SelvoTro.newphonebackup.view.NoRecycledimageView;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Two structures must stay in step: the map supplies each camera's files, and cameras supplies the
 * display order and position-to-key mapping.
 */
public class TransferPicCameraGridAdapter extends BaseAdapter{
	private Context mContext;
	
	/** 表示当前的相机加载数据. */
	private HashMap<FileNode, List<FileNode>> cameraListDatas;
	
	/** 表示当前要加载的相机数据的相机列表. */
	private LinkedList<FileNode> cameras = new LinkedList<FileNode>();
	
	/** 设备IP. */
	protected String mDeviceIp;
	
	/** 设备PORT. */
	protected int mDevicePort;
	
	/**
	 * Passed unchanged to the delete and rename dialogs together with the cell position.
	 */
	private Handler mHandler;
	
	/**
	 * Reads the registered device's IP and port once here; later binds use these cached values to
	 * build thumbnail paths.
	 */
	public TransferPicCameraGridAdapter(Context mContext,HashMap<FileNode, List<FileNode>> cameraListDatas,Handler mHandler) {
		super();
		this.mContext = mContext;
		this.cameraListDatas = cameraListDatas;
		this.mHandler = mHandler;
		setFileNodes();
		mDeviceIp = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		mDevicePort = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
	}

	/** 按名称排序相机列表, Default 和正在备份的相机置顶 */
	private void setFileNodes() {
		// Appends to cameras and never clears it, so every caller must start from an empty list,
		// as the constructor and setCameraList do.
		LogWD.writeMsg(this,Log.INFO,"setFileNodes()");
		
		Set<FileNode> tempFileNodes = cameraListDatas.keySet();
		List<FileNode> fileNodes = new ArrayList<FileNode>();
		for (FileNode fileNode : tempFileNodes) {
			fileNodes.add(fileNode);
		}
		
		// 需要排顺序
		Collections.sort(fileNodes, new ComparatorFile());
		
		// 判断当前是否是有相机在备份,是否需要置顶
		FileNode cameraList = BackupTransferManager.getInstance().getUploadFilePath();
		// Read once before the loop, so the order reflects the upload state at this moment and
		// stays fixed until the list is rebuilt.
		boolean isUploading = BackupTransferManager.getInstance().isUploading();
		
		// The loop walks names in ascending order, so among nodes moved to the front the later
		// name wins: with Default and an uploading Trip, Default goes first, then Trip is added
		// before it, giving Trip, Default; with an uploading Alpha the result is Default, Alpha.
		for (FileNode fileNode : fileNodes) {
			if("Default".equals(fileNode.getFileName())){
				// 置顶
				cameras.addFirst(fileNode);
				
			}else if((null != cameraList) && cameraList.getFileName().equals(fileNode.getFileName()) && isUploading){
				// 置顶
				cameras.addFirst(fileNode);
				
			}else{
				// 最底端
				cameras.addLast(fileNode);
			}
		}
	}

	@Override
	public int getCount() {
		// The count comes from the map size, not from cameras, so the two can differ after
		// removeFileNode.
		LogWD.writeMsg(this,Log.INFO,"getCount()");
		
		int count = 0;
		if(cameraListDatas != null && cameraListDatas.size() != 0){
			count = cameraListDatas.size();
		}
		
		LogWD.writeMsg(this,Log.INFO,"getCount() count = " + count);
		return count;
	}

	/**
	 * Recycles convertView through the ViewHolder tag, so every widget state set below must be
	 * reset here or a reused cell keeps the previous camera's overlays.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		View view = convertView;
		ViewHolder viewHolder;
		if(view == null){
			view = View.inflate(mContext,R.layout.pic_camera_gridlist_item, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		
	
		// Positions at or beyond cameras.size() return the view without binding, keeping whatever
		// it last showed.
		if(position < cameras.size()){
			final FileNode fileNode = cameras.get(position);
			final List<FileNode> fileNodes = cameraListDatas.get(fileNode);
			
			viewHolder.name.setText(fileNode.getFileName());
			viewHolder.size.setVisibility(View.GONE);
			
			// Resets the progress circle because a recycled cell may still hold the upload
			// camera's progress.
			viewHolder.cricle.setRingMode(false);
			viewHolder.cricle.setCanMove(false);
			viewHolder.cricle.setShowProgressBar(false);
			viewHolder.cricle.setProgress(0);

			// The cover comes from the first node only, and only when that node is remote. For
			// local or empty lists the default image is shown.
			if(! (fileNodes.size() == 0)){
				if(!fileNodes.get(0).isFileIsLocal()){
					FileNode tempFileNode = fileNodes.get(0); 
					String filePath;
					// 判断是否需要请求缩略图
					if(tempFileNode.getFileTypeMarked() == 6){
						// Nodes whose type mark is 6 load through a path built from the cached
						// device IP and port; all others load from their own file path.
						filePath = tempFileNode.acceptFileThumbDeviceSavePathWithIP(mDeviceIp, mDevicePort);
					}else{
						filePath = tempFileNode.getFilePath();
					}
					
					Glide.with(mContext)
					.load(filePath)
					.placeholder(R.drawable.ic_backup_default)
					.error(R.drawable.ic_backup_default)
					.into(viewHolder.pic);
				}else{
					Glide.with(mContext).load(R.drawable.ic_backup_default).into(viewHolder.pic);
				}
			}else{
				Glide.with(mContext).load(R.drawable.ic_backup_default).into(viewHolder.pic);
			}
			
			// Everything upload-related is hidden first; the two checks below then show only what
			// applies.
			viewHolder.cricle.setVisibility(View.GONE);
			viewHolder.cancel.setVisibility(View.GONE);
			viewHolder.cancelBg.setVisibility(View.GONE);
			viewHolder.process.setVisibility(View.GONE);

			/** 判断这里是否属于待上传的列表. */
			isExistUploadTask(viewHolder, fileNode);
			
			/** 判断这里是否属于正在拷贝的列表. */
			isBackup2ShowItem(viewHolder, fileNode, position);
			
			// Listeners capture this bind's fileNode and position and are replaced on every bind,
			// so a recycled cell never acts on an older camera.
			viewHolder.delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteCameraList(fileNode,position);
				}
			});
			
			viewHolder.edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					renameCameraName(fileNode,position,fileNodes);
				}
			});
			
			// The cancel dialog does not close on outside taps; it gets no node or position from
			// here.
			viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CancelBackupDialog cancelBackupDialog = new CancelBackupDialog(mContext,R.style.wdDialog);
					cancelBackupDialog.show();
					cancelBackupDialog.setCanceledOnTouchOutside(false);
				}
			});
			
			// The copying label only shows a short hint toast when tapped.
			viewHolder.copying.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, Strings.getString(R.string.PhotoBackup_Backuping_Hold, mContext), Toast.LENGTH_SHORT).show();
				}
			});
		}
		
		return view; 
	}
	

	/**
	 * 删除cameralist
	 * @param fileNode
	 */
	private void deleteCameraList(FileNode fileNode,int postion) {
		// The dialog gets the node, Handler and position, and closing by outside touch is
		// disabled.
		LogWD.writeMsg(this,Log.INFO,"deleteCameraList()");
		DeleteCameraListDialog deleteCameraListDialog = new DeleteCameraListDialog(mContext,R.style.wdDialog,fileNode,mHandler,postion);
		deleteCameraListDialog.show();
		deleteCameraListDialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Same as deletion, but the dialog also receives the camera's file list.
	 */
	private void renameCameraName(FileNode fileNode,int postion,List<FileNode> fileNodes) {
		LogWD.writeMsg(this,Log.INFO,"renameCameraName()");
		RenameCameraListDialog renameCameraListDialog = new RenameCameraListDialog(mContext,R.style.wdDialog,fileNode,mHandler,postion,fileNodes);
		renameCameraListDialog.show();
		renameCameraListDialog.setCanceledOnTouchOutside(false);
	}

	/** 
	 * 判断这里是否属于待上传的列表.
	 */
	private void isExistUploadTask(ViewHolder item, FileNode fileNode) {
		LogWD.writeMsg(this,Log.INFO,"isExistUploadTask()");
		// Membership in the transfer queue is decided by the manager for this camera node.
		boolean exist2Task = BackupTransferManager.getInstance().isExist2Task(fileNode);
		
		LogWD.writeMsg(this,Log.INFO,"isExistUploadTask() exist2Task = " + exist2Task);
		
		// A queued camera shows the cancel button, its background and the linear progress bar; the
		// copying label is hidden in both branches.
		if(exist2Task){
			item.copying.setText(Strings.getString(R.string.PhotoBackup_Waiting_Camera_List, mContext));
			
			item.cancel.setVisibility(View.VISIBLE);
			item.cancelBg.setVisibility(View.VISIBLE);
			
			item.process.setVisibility(View.VISIBLE);
			item.copying.setVisibility(View.GONE);
			
			
		}else{

			item.cancel.setVisibility(View.GONE);
			item.cancelBg.setVisibility(View.GONE);
			
			item.process.setVisibility(View.GONE);
			item.copying.setVisibility(View.GONE);
			
		}
	}

	/**
	 * 判断这里是否属于正在拷贝的列表.
	 */
	private void isBackup2ShowItem(ViewHolder viewHolder, FileNode fileNode, int position) {
		LogWD.writeMsg(this,Log.INFO,"isBackup2ShowItem()");
		
		boolean isUploading = BackupTransferManager.getInstance().isUploading();
		LogWD.writeMsg(this,Log.INFO,"isBackup2ShowItem() uploading = " + isUploading);
		
		// When nothing is uploading, the else branch hides the cancel and progress views that
		// isExistUploadTask may just have shown, so queued cells then show no overlay.
		if(isUploading){
			boolean isShowCamera = false;
			FileNode cameraList = BackupTransferManager.getInstance().getUploadFilePath(); 
			// Cameras are matched by file name, not by node identity.
			if(null != (cameraList.getFileName()) && (cameraList.getFileName().equals(fileNode.getFileName()))){
				isShowCamera = true;
			}
			LogWD.writeMsg(this,Log.INFO,"isBackup2ShowItem() isShowCamera = " + isShowCamera);
			
			// 正在备份的相机列表
			if(isShowCamera){
				// Records this grid position in the manager as the camera being uploaded.
				BackupTransferManager.getInstance().setCurUploadCamera(position);//当前正在上传的相机
				FileNode uploadFile = BackupTransferManager.getInstance().getCurrUploadFile();
				LogWD.writeMsg(this,Log.INFO,"isBackup2ShowItem() uploadFile = " + uploadFile);
				//刷新,更换封面
				if (uploadFile != null) {	
					String filePath = uploadFile.getFilePath();
					try {
						// skipMemoryCache stops Glide from reading or writing its memory cache for
						// this load, so each rebind fetches the current upload file again.
						Glide.with(mContext)
						.load(filePath)
						.placeholder(R.color.appgray)
						.skipMemoryCache(true)
						.into(viewHolder.pic);
					} catch (Exception e) {
						LogWD.writeMsg(e);
						}
					
					viewHolder.cancel.setVisibility(View.VISIBLE);
					viewHolder.cancelBg.setVisibility(View.VISIBLE);
					
					viewHolder.process.setVisibility(View.VISIBLE);
					
					int allNum = BackupTransferManager.getInstance().getAllNum();
					int errNum = BackupTransferManager.getInstance().getErrNum();
					int succNum = BackupTransferManager.getInstance().getSuccNum();
					// The two counts are added as ints before the string joins, so 2 errors and 5
					// successes of 10 give "7/10".
					viewHolder.size.setText(errNum + succNum+"/"+allNum);
					
					// Both failed and successful files count as done, so with 7 of 10 the bar
					// shows 70.
					int process = getProcess(errNum +succNum, allNum);
					viewHolder.process.setProgress(process);
					
					int pro = BackupTransferManager.getInstance().getProcess();
					viewHolder.cricle.setProgress(pro);
					viewHolder.cricle.setVisibility(View.VISIBLE);
					// Hands the bound circle view to the transfer manager.
					BackupTransferManager.getInstance().updataProcess(mContext, viewHolder.cricle);
				}
			}
		}else{
			// These views were already hidden by getView; this repeats it for the idle case.
			viewHolder.cancel.setVisibility(View.GONE);
			viewHolder.cancelBg.setVisibility(View.GONE);
			viewHolder.process.setVisibility(View.GONE);
			viewHolder.copying.setVisibility(View.GONE);
			viewHolder.cricle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获取进度百分比
	 * @param culNum 当前已经完成的文件数
	 * @param allNum 所有的文件
	 * @return
	 */
	private int getProcess(int culNum, int allNum) {
		// Integer percentage rounded down: 3 of 8 gives 300/8 = 37. allNum must be non-zero or the
		// division throws ArithmeticException.
		LogWD.writeMsg(this,Log.INFO,"getProcess() culNum = " + culNum + " allNum = " + allNum);
		return culNum*100/allNum;
	}

	/**
	 * 点击开启动画
	 * @param view
	 */
	public void upDataItemView(View view) {
		LogWD.writeMsg(this,Log.INFO,"upDataItemView()");
		ViewHolder viewHold = (ViewHolder) view.getTag();
		// The Default camera is matched by its displayed name and never gets edit or delete
		// buttons.
		if(! "Default".equals(viewHold.name.getText().toString())){
			int visibility = viewHold.edit.getVisibility();
			if(visibility == View.VISIBLE){
				viewHold.edit.setVisibility(View.GONE);
				viewHold.delete.setVisibility(View.GONE);
			}else{
				viewHold.edit.setVisibility(View.VISIBLE);
				viewHold.delete.setVisibility(View.VISIBLE);
				// The wobble only runs when the buttons appear, not when they are hidden.
				setAnimator(view);
			}
		}
	}
	
	/**
	 * 更新当前拷贝的相机列表项图标
	 */
	public void upDataItemImage(View view,FileNode fileNode) {
		// Any failure, such as a non-numeric size string in parseLong, is caught and skips the
		// rest of the update.
		try {
			LogWD.writeMsg(this,Log.INFO,"upDataItemView()");
			ViewHolder viewHolder = (ViewHolder) view.getTag(); 

			// 大于5M的文件显示圆形进度
			if(Long.parseLong(fileNode.getFileSize())>5*1024*1024){
				// The threshold is 5 * 1024 * 1024 = 5,242,880 bytes; smaller files hide the
				// circle.
				int pro = BackupTransferManager.getInstance().getProcess();
				viewHolder.cricle.setProgress(pro);
				viewHolder.cricle.setVisibility(View.VISIBLE);
				BackupTransferManager.getInstance().updataProcess(mContext, viewHolder.cricle);
			}else{
				viewHolder.cricle.setVisibility(View.GONE);
			}
			// The current cover is reused as placeholder and error image, so it stays visible
			// while the new file loads or if loading fails; with no drawable the cover is not
			// reloaded.
			Drawable drawable = viewHolder.pic.getDrawable(); 
			if (drawable != null) {
				Glide.with(mContext).load(fileNode.getFilePath())
					.placeholder(drawable).error(drawable)
					.into(viewHolder.pic);
			}
			int allNum = BackupTransferManager.getInstance().getAllNum();
			int errNum = BackupTransferManager.getInstance().getErrNum();
			int succNum = BackupTransferManager.getInstance().getSuccNum();
			// Unlike the bind path, this sets the count text visible.
			viewHolder.size.setText(errNum + succNum + " / " + allNum);
			viewHolder.size.setVisibility(View.VISIBLE);
			
			int process = getProcess(errNum + succNum, allNum);
			viewHolder.process.setProgress(process); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除和编辑按钮动画
	 * @param view
	 */
	private void setAnimator(View view) {
		LogWD.writeMsg(this,Log.INFO,"setAnimator()");
		// The rotation values are in degrees: 0.8 one way, then 0.8 the other, back to 0.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f,0.8f, 0f, -0.8f, 0f);
		animator.setDuration(80);
		// Five repeats mean six runs of 80 ms, about 480 ms in total.
		animator.setRepeatCount(5);
		animator.start();
	}
	
	
	/**
	 * 判断删除和修改按钮是否显示
	 * 
	 * @param view
	 * @return
	 */
	public boolean isVisibility(View view) {
		LogWD.writeMsg(this,Log.INFO,"isVisibility()");
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		int visibility = viewHolder.edit.getVisibility();	
		// Reports whether the buttons were showing and hides them as a side effect, so a true
		// result also closes them.
		boolean isVisibility = ( visibility == View.VISIBLE ) ? true : false;
		if(isVisibility){
			viewHolder.edit.setVisibility(View.GONE);
			viewHolder.delete.setVisibility(View.GONE);
		}
		return isVisibility;
	}

	/**
	 * 判断是否拷贝中
	 * 
	 * @param view
	 * @return
	 */
	public boolean isUploading(View view) {
		LogWD.writeMsg(this,Log.INFO,"isUploading()");
		// The view argument is not used; the result is the global upload state.
		return BackupTransferManager.getInstance().isUploading();
	}
	
	/**
	 * 获取相机列表的名字
	 * @param view
	 * @return
	 */
	public String getVameraName(View view){
		LogWD.writeMsg(this,Log.INFO,"getVameraName()");
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		// Reads the name from the bound TextView, which getView sets to the camera's file name.
		return viewHolder.name.getText().toString();
	}
	
	public void removeFileNode(FileNode fileNode){
		LogWD.writeMsg(this,Log.INFO,"removeFileNode()");
		// Removes the first equal node from the display order only; the map and the count are left
		// unchanged.
		cameras.remove(fileNode);
	}
	
	@Override
	public Object getItem(int position) {
		// The map is keyed by FileNode, so the position is first mapped to its camera node.
		return position < cameras.size() ? cameraListDatas.get(cameras.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the order is rebuilt.
		return position;
	}
	public void setCameraList(HashMap<FileNode, List<FileNode>> cameraList) {
		LogWD.writeMsg(this,Log.INFO,"setCameraList() listSize = " + cameraList.size());
		this.cameraListDatas = cameraList;
		// Clearing is required before setFileNodes, which appends; this method does not notify the
		// grid itself.
		cameras.clear();
		setFileNodes();
	}
	
	/**
	 * Holds the widgets of one inflated cell so that binding skips repeated findViewById lookups.
	 */
	private class ViewHolder{
		NoRecycledimageView pic;
		TextView name;
		TextView size;
		TextView copying;
		ImageView usbIcon;
		ImageView delete;
		ImageView cancel;
		ImageView cancelBg;
		ImageView edit;
		ProgressBar process;
		MCircleSeekBar cricle;
		public ViewHolder(View view) {
			pic = (NoRecycledimageView) view.findViewById(R.id.camera_item_image);
			name = (TextView) view.findViewById(R.id.pic_camera_list_name);
			size = (TextView) view.findViewById(R.id.pic_camera_list_size);
			copying = (TextView) view.findViewById(R.id.camera_item_bg);
			usbIcon = (ImageView) view.findViewById(R.id.pic_camera_usb_icon);
			delete = (ImageView) view.findViewById(R.id.delete_cameralist);
			cancel = (ImageView) view.findViewById(R.id.upload_cancel);
			cancelBg = (ImageView) view.findViewById(R.id.upload_cancel_bg);
			// The colour filter is applied once per inflated view, not on each bind.
			cancel.setColorFilter(0xFF1D7FC9, android.graphics.PorterDuff.Mode.MULTIPLY);
			edit = (ImageView) view.findViewById(R.id.camera_list_edit);
			process = (ProgressBar) view.findViewById(R.id.upload_process);
			cricle = (MCircleSeekBar) view.findViewById(R.id.upload_process_cricle);
		}
	}
	
	
	class ComparatorFile implements Comparator<FileNode>{

		@Override
		public int compare(FileNode lhs, FileNode rhs) {
			// Reduces compareTo to -1, 0 or 1, so names sort in String natural order, which is
			// case-sensitive; a null name throws.
			return (lhs.getFileName().compareTo(rhs.getFileName()))>0 ? 1 : (lhs.getFileName().compareTo(rhs.getFileName()))==0 ? 0 : -1;
		}
	}
}
