/*
 * Shows the phone's photo albums in a grid while a backup upload runs, and lets the user free
 * space by deleting local files that are already backed up. Progress arrives two ways: broadcasts
 * handled by uploadReciver, and messages posted to mHandler, which is also given to
 * BackupTransferManager, the grid adapter and the release dialog. Both paths update
 * allHasBackupDataSize, the two counter labels and the affected grid item. Album data comes from
 * DataSourceManager and is reloaded into the adapter on start and on a new intent. Deletion runs
 * on a worker thread and reports back through mHandler, which restores the release button that
 * gates navigation.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.newphonebackup.adapter.TransferPicCameraGridAdapter;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.dialog.ReleaseLocalFileDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.SelvoTro.newphonebackup.utils.StartBackupClassDataAllUtil;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the thumbnail delegate so ThumbImageParserHandle can call
 * refreshThumbImageShowForFileNode when cover images are ready.
 */
public class TransferPhoneActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, IThumbImageHandleNotifyDelegate {

	/**
	 * 显示相册重命名
	 */
	public static final int RENAME_CAMERA_LIST_SUCC = 0;
	/**
	 * 相册已删除
	 */
	public static final int DELETE_CAMERA_LIST_SUCC = 1;
	/**
	 * 已备份数据删除完成
	 */
	public static final int DELETE_HAS_BACKUP_LOCAL = 2;
	/**
	 * 已备份数据删除
	 */
	public static final int DELETE_HAS_BACKUP_LOCAL_File = 3;
	/**
	 * 回退
	 */
	private ColorImageView mBackHome;
	/**
	 * 显示标题
	 */
	private TextView mTitle;
	/**
	 * 数据备份
	 */
	private ColorImageView mAddIcon;
	/**
	 * 清理内存字样
	 */
	private TextView mReleaseMemory;
	/**
	 * 清理图片
	 */
	private TextView mReleasePic;
	/**
	 * 清理内存大小
	 */
	private TextView mReleaseMemorySize;
	/**
	 * 开始清理
	 */
	private ImageView mStartRelease;
	/**
	 * 删除跟转圈
	 */
	private ProgressBar mWaitingBar;
	/**
	 * 手机连接图片显示
	 */
	private GridView mGridView;
	/**
	 * 图片相册适配器
	 */
	private TransferPicCameraGridAdapter mTransferPicCameraGridAdapter;
	/**
	 * 已备份数据大小
	 */
	private long allHasBackupDataSize;
	/**
	 * 手机图片相册
	 */
	private HashMap<FileNode, List<FileNode>> cameraListDatas;
	/**
	 * Built during field initialisation on the UI thread, so the no-argument constructor binds it
	 * to that thread's looper and every case may touch views; the deletion worker and the other
	 * holders of this handler use it to reach the UI.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			LogWD.writeMsg(this, 4, "mHandler dispatchMessage() msgWhat = "+ msg.what);
			switch (msg.what) {
                case RENAME_CAMERA_LIST_SUCC: {
                    // msg.obj must be a boxed Integer grid position; the unboxing cast throws if
                    // it carries anything else.
                    int position = (int) msg.obj;
                    View viewByPosition = getViewByPosition(position, mGridView);
                    mTransferPicCameraGridAdapter.upDataItemView(viewByPosition);
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                }
                break;
                // msg.obj carries the album key node and arg1 its grid position; the album is
                // removed from both the activity's map and the adapter so the two stay in step.
                case DELETE_CAMERA_LIST_SUCC: {
                    FileNode fileNode = (FileNode) msg.obj;
                    cameraListDatas.remove(fileNode);
                    mTransferPicCameraGridAdapter.removeFileNode(fileNode);
                    int position = msg.arg1;
                    View viewByPosition = getViewByPosition(position, mGridView);
                    mTransferPicCameraGridAdapter.upDataItemView(viewByPosition);
                    mTransferPicCameraGridAdapter.notifyDataSetChanged();
                }
                break;
                // Posted by the deletion worker after every file has been processed; showing the
                // release button again is what lets back and item clicks pass their visibility
                // checks, and the counters are zeroed whatever number of deletions succeeded.
                case DELETE_HAS_BACKUP_LOCAL:
                    mWaitingBar.setVisibility(View.GONE);
                    mStartRelease.setVisibility(View.VISIBLE);
                    allHasBackupDataSize = 0;
                    mReleaseMemorySize.setText("0.0B");
                    mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count, TransferPhoneActivity.this)+"(0)");
                    break;
				// The release dialog created in onClick is given mHandler; releaseMemory re-checks
				// the running total before anything is deleted.
				case DELETE_HAS_BACKUP_LOCAL_File:
					releaseMemory();
					break;
				// Same per-file update as the upload-file broadcast, but with null checks, since
				// clearMemory nulls the grid and adapter after onDestroy while messages may still
				// arrive.
				case 4:
						FileNode filenode = (FileNode) msg.obj;
						if (filenode != null && mGridView != null&&mTransferPicCameraGridAdapter!=null) {
							updataHasBackupData(filenode);
							// The item to refresh is the album BackupTransferManager reports as
							// currently uploading, not one derived from the file node.
							int position = BackupTransferManager.getInstance().getCurUploadCamera();
							View viewByPosition = getViewByPosition(position,
									mGridView);
							mTransferPicCameraGridAdapter.upDataItemImage(viewByPosition, filenode);
						}
					break;
			}
		}
	};
	/**
	 * 上传广播
	 */
	private BroadcastReceiver uploadReciver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 4, "uploadReciver onReceive() action = "+ action);
			// A switch on a String throws NullPointerException for a null action, so every intent
			// reaching here must carry one of the filtered actions.
			switch (action) {
			case "com.i4seasons.action.ACTION_UPLOAD_FILE":
				Bundle extras = intent.getExtras();
				// Extras must be present and hold a serialized FileNode under "FILENODE"; a null
				// bundle throws here.
				FileNode fileNode = (FileNode) extras.getSerializable("FILENODE");
				if (fileNode != null) {
					updataHasBackupData(fileNode);
					int position = BackupTransferManager.getInstance().getCurUploadCamera();
					View viewByPosition = getViewByPosition(position,
							mGridView);
					mTransferPicCameraGridAdapter.upDataItemImage(viewByPosition, fileNode);
				}
				break;
			// End of an upload batch; cancellation wins over errors in the toast: not cancelled
			// with errSize 3 gives the failure text, errSize 0 gives success.
			case "com.i4seasons.action.ACTION_UPLOAD_FINISH":
				Bundle bundle = intent.getExtras();
				bundle.getInt("SUCC_SIZE");
				int errSize = bundle.getInt("ERR_SIZE");
				boolean isCancel = bundle.getBoolean("BACKUP_IS_CANCEL");
				// Setting the show-result flag is what lets the back, add and release handlers
				// pass their !showResult guard.
				StartBackupClassDataAllUtil.getInstance().setShowresult(true);
				RegistDeviceUserInfoInStance.getInstance().setAutoBackupPointDialog(null);
				RegistDeviceUserInfoInStance.getInstance().setGetData(true);
                UtilTools.showToast(TransferPhoneActivity.this, Strings.getString(isCancel ? R.string.Backup_Label_Cancel_Success : errSize > 0 ? R.string.Backup_MSG_Backup_Faild : R.string.Backup_Label_Backup_Success,TransferPhoneActivity.this));
				// After the batch, covers are rebuilt and setHasBackupData recomputes the totals
				// from DataSourceManager, replacing the sum built up file by file in
				// updataHasBackupData.
				startHandlerThumbImage();
				mTransferPicCameraGridAdapter.notifyDataSetChanged();
				setHasBackupData();
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				break;
			case "DeviceStatusChangeNotifyReflash":
				int DeviceStatus = intent.getIntExtra("DeviceStatus",0);
				// Any status other than 1 cancels the upload and closes the screen; a missing
				// extra defaults to 0 and also closes it.
				if (DeviceStatus != 1) {
					BackupTransferManager.getInstance().cancelUploadTask();
					TransferPhoneActivity.this.finish();
				}
				break;
			case "com.i4seasons.action.FINISH_TRANSFER_ACTIVITY":
				TransferPhoneActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this, 4, "onCreate()");
		setContentView(R.layout.activity_transfer_phone);
        UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		// The handler is handed to the manager before the views exist; case 4 null-checks the grid
		// and adapter for messages that arrive early.
		BackupTransferManager.getInstance().setHandler(mHandler);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		// Sent before anything else is set up; any receiver registered for this action gets it as
		// this screen opens.
		finishActivity();
		initView();
		initListener();
		initData();
		// Receivers are registered last, so broadcast callbacks only run once the adapter and
		// views they use exist.
		initRegister();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reloads the album map the same way onStart does, so albums changed elsewhere appear when
		// the activity is brought back with a new intent.
		if (mTransferPicCameraGridAdapter != null) {
			cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
			mTransferPicCameraGridAdapter.setCameraList(cameraListDatas);
			mTransferPicCameraGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogWD.writeMsg(this, 4, "onStart()");
		// On first launch this runs right after initData and fetches the map a second time; on
		// later starts it picks up albums renamed or deleted on other screens.
		if (mTransferPicCameraGridAdapter != null) {
			cameraListDatas = DataSourceManager.getInstance()
					.getCameraListDatas();
			mTransferPicCameraGridAdapter.setCameraList(cameraListDatas);
			mTransferPicCameraGridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogWD.writeMsg(this, 4, "onDestroy()");
		// Pairs with initRegister; clearMemory then drops the grid and adapter, which is why the
		// handler and thumbnail callback test them for null.
		unregisterReceiver(uploadReciver);
		clearMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking needs the onPause and onResume calls paired.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rules as the top-bar back button; returning true consumes
		// it even when the screen stays open, while other keys use the default handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean uploading = BackupTransferManager.getInstance().isUploading();
			boolean showResult = StartBackupClassDataAllUtil.getInstance().isShowresult();
			if (uploading || !showResult) {
				Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Backuping_Hold, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
			} else {
				// In this class the start-release button is hidden only by releaseMemory and shown
				// again by the DELETE_HAS_BACKUP_LOCAL case, so a hidden button means a deletion
				// is running.
				int visibility = mStartRelease.getVisibility();
				if (visibility == View.VISIBLE) {
					finish();
				} else {
					Toast.makeText(TransferPhoneActivity.this,
							Strings.getString(R.string.PhotoBackup_DeleteLocalePhoto, TransferPhoneActivity.this),
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		LogWD.writeMsg(this, 4, "initView()");
		// These lookups need setContentView to have run first, or findViewById returns null and
		// initListener fails.
		mBackHome = (ColorImageView) findViewById(R.id.iv_topBar_backbtn);
		mAddIcon = (ColorImageView) findViewById(R.id.iv_phone_backup_usb);
		mTitle = (TextView) findViewById(R.id.tv_topBar_showTitle);
		mBackHome.setImageResource(R.drawable.phone_explore_back_btn);
		mAddIcon.setImageResource(R.drawable.new_songlist_btn_selected);
		mTitle.setText(Strings.getString(R.string.PhotoBackup_AddPhotoBackup_Title, this));
		mReleaseMemory = (TextView) findViewById(R.id.transfer_delete_memory);
		mReleasePic = (TextView) findViewById(R.id.transfer_delete_pic_able);
		mReleaseMemorySize = (TextView) findViewById(R.id.delete_memory_size);
		mStartRelease = (ImageView) findViewById(R.id.start_transfer_delete_memory);
		mWaitingBar = (ProgressBar) findViewById(R.id.transfer_release_waiting);
		mGridView = (GridView) findViewById(R.id.pic_camera_gridview);
	}

	private void initListener() {
		LogWD.writeMsg(this, 4, "initListener()");
		mBackHome.setOnClickListener(this);
		mAddIcon.setOnClickListener(this);
		mStartRelease.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
	}

	private void initData() {
		LogWD.writeMsg(this, 4, "initData()");
		mReleaseMemory.setText(Strings.getString(R.string.PhotoBackup_Can_ReleaseSize, this));
		// Runs before the adapter exists; it only writes the two counter labels, so the order is
		// fine.
		setHasBackupData();
		cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
		// The adapter receives mHandler so it can post the rename and delete-album messages
		// handled above.
		mTransferPicCameraGridAdapter = new TransferPicCameraGridAdapter(this, cameraListDatas, mHandler);
		mGridView.setAdapter(mTransferPicCameraGridAdapter);
		// Two columns on phone-sized screens, three otherwise.
		if (AppSrceenInfo.getInstance().isPhoneVersion()) {
			mGridView.setNumColumns(2);
		} else {
			mGridView.setNumColumns(3);
		}
	}

	/**
	 * 设置已备份图片和数据大小
	 */
	private void setHasBackupData() {
		LogWD.writeMsg(this, 4, "setHasBackupData()");
		// Full recomputation: overwrites whatever updataHasBackupData has added so far.
		// FormetFileSize takes the byte count as a string.
		allHasBackupDataSize = DataSourceManager.getInstance().getAllHasBackupDataSize();
		String size = UtilTools.FormetFileSize(allHasBackupDataSize + "");
		mReleaseMemorySize.setText(size);
		List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
		mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count, this)+"(" + hasBackupData.size()+ ")");
	}

	private void updataHasBackupData(FileNode fileNode) {
		try {
			LogWD.writeMsg(this, 4, "updataHasBackupData()");
			// The running total grows only while BackupTransferManager reports an upload and the
			// backed-up list is non-empty. Example: total 1000 and a file size of "2048" give
			// 3048, which is then formatted. A non-numeric size throws NumberFormatException,
			// caught below, leaving the count label updated but the size unchanged.
			boolean isUpload = BackupTransferManager.getInstance().isUpload();
			if (isUpload) {
				List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
				mReleasePic.setText(Strings.getString(R.string.PhotoBackup_Can_DeletePhoto_Count, this) + "(" + hasBackupData.size() + ")");
				if(hasBackupData.size()!=0) {
					allHasBackupDataSize += Long.parseLong(fileNode.getFileSize());
					String size = UtilTools.FormetFileSize(allHasBackupDataSize + "");
					mReleaseMemorySize.setText(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startHandlerThumbImage() {
		LogWD.writeMsg(this, 4, "startHandlerThumbImage()");
		// Takes the first file of each non-empty album as its cover; a null list value in the map
		// would throw here. The local map shadows the field on purpose-free reuse of the same
		// source.
		List<FileNode> list = new ArrayList<>();
		HashMap<FileNode, List<FileNode>> cameraListDatas = DataSourceManager.getInstance().getCameraListDatas();
		Set<FileNode> fileNodes = cameraListDatas.keySet();
		for (FileNode fileNode : fileNodes) {
			List<FileNode> fileNodeList = cameraListDatas.get(fileNode);
			if (fileNodeList.size() != 0) {
				list.add(fileNodeList.get(0));
			}
		}
		FileNodeArrayManage fileArray = new FileNodeArrayManage();
		fileArray.setFileNodeArray(list);
		// Parses covers from index 0 to size - 1; with no albums the range is 0 to -1. Results
		// arrive through refreshThumbImageShowForFileNode.
		ThumbImageParserHandle.getInstance().beginFileArrayThumbImagehandleProcess(fileArray, 0, list.size() - 1,2, this);
	}

	/**
	 * 注册上传广播
	 */
	private void initRegister() {
		LogWD.writeMsg(this, 4, "initRegister()");
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FILE");
		intentFilter.addAction("com.i4seasons.action.ACTION_UPLOAD_FINISH");
		intentFilter.addAction("com.i4seasons.action.FINISH_TRANSFER_ACTIVITY");
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		// From API 33 a dynamically registered receiver must declare whether it is exported; not
		// exported means broadcasts from other apps are not delivered to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(uploadReciver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(uploadReciver, intentFilter);
		}
	}

	@Override
	public void onClick(View v) {
		// All three buttons share one guard: nothing happens while uploading or before the upload
		// result has been shown.
		switch (v.getId()) {
		case R.id.iv_topBar_backbtn:
			boolean uploading = BackupTransferManager.getInstance().isUploading();
			boolean showResult = StartBackupClassDataAllUtil.getInstance().isShowresult();
			if (uploading || !showResult) {
				Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Backuping_Hold, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
			} else {
				int visibility = mStartRelease.getVisibility();
				if (visibility == View.VISIBLE) {
					finish();
				} else {
					Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_DeleteLocalePhoto, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.iv_phone_backup_usb:
			boolean uploading2 = BackupTransferManager.getInstance().isUploading();
			boolean showResult2 = StartBackupClassDataAllUtil.getInstance().isShowresult();
			if (uploading2 || !showResult2) {
				Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Backuping_Hold, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
			} else {
				// Opening the not-yet-backed-up page also requires no deletion to be running; the
				// analytics event below is logged whenever the upload guard passes, even if a
				// toast is shown instead.
				int visibility = mStartRelease.getVisibility();
				if (visibility == View.VISIBLE) {
					showNotBackupPage();
				} else {
					Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_DeleteLocalePhoto, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
				}
				Map<String, String> map = new HashMap<>();
				map.put("备份详情界面", "备份详情界面");
				UMengEventUtil.onBackupModulEvent(TransferPhoneActivity.this,
						map);
			}
			break;
		case R.id.start_transfer_delete_memory:
			// This analytics event is logged before the guard, so every tap is counted.
			Map<String, String> map = new HashMap<>();
			map.put("释放相册空间", "释放相册空间");
			UMengEventUtil.onBackupModulEvent(TransferPhoneActivity.this, map);
			boolean uploading1 = BackupTransferManager.getInstance().isUploading();
			boolean showResult1 = StartBackupClassDataAllUtil.getInstance().isShowresult();
			if (uploading1 || !showResult1) {
				Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Backuping_Hold, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
			} else {
				// The confirmation dialog opens only for a positive running total; it cannot be
				// dismissed by touching outside and later posts DELETE_HAS_BACKUP_LOCAL_File
				// through mHandler.
				if (allHasBackupDataSize > 0) {
					ReleaseLocalFileDialog releaseLocalFileDialog = new ReleaseLocalFileDialog(TransferPhoneActivity.this,R.style.wdDialog, mHandler);
					releaseLocalFileDialog.show();
					releaseLocalFileDialog.setCanceledOnTouchOutside(false);
				} else {
					Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Not_Can_ReleaseSize,TransferPhoneActivity.this), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View viewByPosition = getViewByPosition(position, mGridView);
		// An album that the adapter marks as uploading cannot be opened.
		boolean visibility = mTransferPicCameraGridAdapter.isUploading(viewByPosition);
		if (visibility) {
			Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_Backuping_Hold, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
		} else {
			int visibility1 = mStartRelease.getVisibility();
			if (visibility1 == View.VISIBLE) {
				boolean visibility2 = mTransferPicCameraGridAdapter.isVisibility(viewByPosition);
				if (!visibility2) {
					FileNode nameNode = null;
					ArrayList<FileNode> fileNodes = null;
					// Finds the album key whose file name matches the item's name; if several
					// match, the last one wins, and if none match both values stay null and are
					// passed on as null.
					Set<FileNode> keySet = cameraListDatas.keySet();
					String vameraName = mTransferPicCameraGridAdapter.getVameraName(viewByPosition);
					for (FileNode fileNode : keySet) {
						if (vameraName == fileNode.getFileName()) {
							nameNode = fileNode;
							fileNodes = (ArrayList<FileNode>) cameraListDatas.get(fileNode);
						}
					}
					// The chosen album is stored in DataSourceManager as well as passed to the
					// next screen.
					DataSourceManager.getInstance().setTempFileNode(nameNode);
					DataSourceManager.getInstance().setFtempFleNodes(fileNodes);
					MainFrameHandleInstance.getInstance().showBackupPhoneCameraListActivity(TransferPhoneActivity.this, nameNode, fileNodes);
				}
			} else {
				Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_DeleteLocalePhoto, TransferPhoneActivity.this),Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		View viewByPosition = getViewByPosition(position, mGridView);
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		mTransferPicCameraGridAdapter.upDataItemView(viewByPosition);
		return true;
	}

	public View getViewByPosition(int pos, GridView listView) {
		LogWD.writeMsg(this, 4, "getViewByPosition()");
		// Visible items map to existing children. Example: first visible 6 with 4 children gives
		// the range 6 to 9, so position 8 returns child 2; position 12 makes the adapter build a
		// new detached view, and changes to it are not on screen.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	@Override
	public void refreshThumbImageShowForFileNode(int index) {
		LogWD.writeMsg(this, 4, "refreshThumbImageShowForFileNode() index = "+ index);
		// The parser may call back off the UI thread, so the refresh is posted to it; the null
		// check covers callbacks after clearMemory.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mTransferPicCameraGridAdapter != null) {
					mTransferPicCameraGridAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 点击了未备份数据界面
	 */
	private void showNotBackupPage() {
		LogWD.writeMsg(this, 4, "showNotBackupPage()");
		List<FileNode> noBackupData = DataSourceManager.getInstance().getNoBackupData();
		// A null or empty list shows a toast instead of opening the detail page.
		if (noBackupData == null || noBackupData.size() == 0) {
			Toast.makeText(TransferPhoneActivity.this, Strings.getString(R.string.PhotoBackup_NotYetBackup_SubTitle, TransferPhoneActivity.this), Toast.LENGTH_SHORT).show();
		} else {
			MainFrameHandleInstance.getInstance().showDetailBackupPhoneActivity(TransferPhoneActivity.this);
		}
	}

	/**
	 * 释放内存
	 */
	private void releaseMemory() {
		LogWD.writeMsg(this, 4, "releaseMemory()");
		// Re-checks the total, since the dialog may confirm after it changed; hiding the release
		// button blocks back, add and item navigation until the worker finishes.
		if (allHasBackupDataSize > 0) {
			mWaitingBar.setVisibility(View.VISIBLE);
			mStartRelease.setVisibility(View.GONE);
			List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
			deleteBackupFile(hasBackupData);
		} else {
			Toast.makeText(TransferPhoneActivity.this,Strings.getString(R.string.PhotoBackup_Not_Can_ReleaseSize, TransferPhoneActivity.this), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 遍历文件删除
	 * 
	 * @param hasBackupData
	 */
	private void deleteBackupFile(final List<FileNode> hasBackupData) {
		LogWD.writeMsg(this, 4, "deleteBackupFile()");
		// File deletion runs off the UI thread; results return only through mHandler.
		new Thread() {

			@Override
			public void run() {
				for (FileNode hasBackupDatum : hasBackupData) {
					String filePath = hasBackupDatum.getFilePath();
					// Paths are stored encoded: the decoded form is used for the file system, and
					// the re-encoded form goes to the media library, only after a successful
					// delete.
					filePath = UtilTools.getUTF8CodeInfoFromURL(filePath);
					File file = new File(filePath);
					if (file.exists()) {
						boolean delete = file.delete();
						if (delete) {
							String filPath = UtilTools.getURLCodeInfoFromUTF8(filePath);
							updateLocalMediaLib(filPath);
						}
					}
				}
				// The passed list is emptied before the UI is told deletion is done.
				hasBackupData.clear();
				mHandler.sendEmptyMessage(DELETE_HAS_BACKUP_LOCAL);
			}
		}.start();
	}

	public void updateLocalMediaLib(String deletepath) {
		LogWD.writeMsg(this, 4, "updateLocalMediaLib() deletepath = "+ deletepath);
		String mntroot = "/mnt/sdcard";
		// Rewrites the legacy prefix onto the current external storage root. Example:
		// "/mnt/sdcard/DCIM/a.jpg" with root "/storage/emulated/0" becomes
		// "/storage/emulated/0/DCIM/a.jpg"; other paths pass through unchanged.
		if (deletepath.contains(mntroot)) {
			String root = Environment.getExternalStorageDirectory().toString();
			deletepath = root + deletepath.substring(mntroot.length());
		}
		// Uses the application context because this is called from the worker thread and needs no
		// activity.
		OperateLocalMedia.getInstance().updateDeleteMediaSqlite(WDApplication.getInstance().getApplicationContext(),deletepath);
	}

	/**
	 * 结束page页面
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.setAction("Activity_Finish");
		sendBroadcast(intent);
	}

	/**
	 * 清理内存
	 */
	private void clearMemory() {
		LogWD.writeMsg(this, 4, "clearMemory()");
		// Runs after the receiver is unregistered; references are dropped, then a collection is
		// requested and Glide's in-memory cache is cleared.
		mTransferPicCameraGridAdapter = null;
		mGridView = null;
		System.gc();
		Glide.get(this).clearMemory();
	}

}
