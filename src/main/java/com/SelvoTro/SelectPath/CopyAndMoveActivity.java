/*
 * Lets the user pick a destination folder for a copy or move, choosing between two folder trees,
 * local and device, held in two FolderListView instances stacked in one layout with only one
 * visible at a time. onCreate reads the source type and transfer kind from the intent extras,
 * builds both lists and asks the selected one for its root list. The lists, the SD card permission
 * helper and the permission dialog all receive the same Handler: message 1 hides the loading
 * overlay and refreshes the bottom bar, and message 10 carries a path string that ends the
 * activity. mCurrentSelect indexes both the disk labels and the choice of list, and is copied into
 * TabBarActivity.DEST_PATHTYPE whenever it is set.
 */
package com.SelvoTro.SelectPath;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Explorer.newfilerwapi.ApplyPermiTipsDialog;
import com.SelvoTro.Explorer.newfilerwapi.ApplySdcardPermission;
import com.SelvoTro.Explorer.newfilerwapi.SystemUtil;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.SelectPath.ContentView.FolderListView;
import com.SelvoTro.SelectPath.ContentView.ValsadexPopupWindom;
import com.SelvoTro.basicframe.TabBarActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//CopyAndMoveActivity继承了Activity和实现监听器
public class CopyAndMoveActivity extends Activity implements View.OnClickListener {

	/**
	 * Values of the FILE_TRANSFER_TYPE extra; onClick treats anything other than FILE_COPY as a
	 * move, and both kinds end in the same pasteHandle call.
	 */
	public static final int FILE_COPY = 0;
	public static final int FILE_MOVE = 1;
	public static final String FILE_TRANSFER_TYPE = "file_transfer_type";

	PopupWindow popupWindow;
	private ListView mListView;
	private TextView mChangeShow;
	private TextView mCancel;
	private ImageView mBack;
	private TextView mCreateTV;
	private TextView mPasteTV;
	private Handler mHandler;

	private RelativeLayout showViewLayout;
	private RelativeLayout bottomLayout;
	private FolderListView deviceListView;
	private FolderListView localListView;
	protected RelativeLayout loadRelativeLayout;

	// 内存中记录当前选的的是选择哪一项
	private int mCurrentSelect = 0;
	/**
	 * Label order matches the select indexes: 0 pairs with SourceIndexLocal and 1 with
	 * SourceIndexDevice. DiskAdapter lists this array, so a popup row position is used directly as
	 * mCurrentSelect.
	 */
	private String[] disk = { Strings.getString(R.string.Explorer_Label_mydevice), Strings.getString(R.string.Select_Path_Disk_Device) };

	public static int SourceIndexLocal = 0;
	public static int SourceIndexDevice = 1;

	/**
	 * Read from the "FileOptSourceKey" extra; initView picks the local list for 1 and the device
	 * list for 0.
	 */
	private int sourceType = 1;
	private int fileTransferType = 0;

	@SuppressLint("HandlerLeak") protected void initHandler() {

		// Overriding dispatchMessage rather than handleMessage routes every Message, even one
		// posted as a Runnable, to handlerMessageCommandHandler instead of running its callback.
		mHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			};
		};
	}

	protected void handlerMessageCommandHandler(Message msg)
	{

		switch (msg.what) {

			case 1:
				loadRelativeLayout.setVisibility(View.GONE);
				//在管理或是编辑状态下的，UI更新
				updateBottomView();
				break;
			case 10:
			{

				String directString = (String)msg.obj;
				pasteExitView(directString);

				break;
			}
			
			///获取SDK卡的写权限
			case 100:
			{

				// Prompts only while the activity is alive and no tree URI has been saved, and
				// only where SystemUtil.isAndroid5() is true.
				if (!this.isFinishing() && ApplySdcardPermission.getInstance().getSaveUriPreference() == null){

					if(SystemUtil.isAndroid5()){
						mPermissionDialog = new ApplyPermiTipsDialog(CopyAndMoveActivity.this,mHandler);
						mPermissionDialog.show();
					}
				}

			}
				break;
			case 110:
			{
				if(!this.isFinishing() && mPermissionDialog != null) {
				mPermissionDialog.dismiss();
				}
				// Opens the system folder-tree picker; request code 11 is the one onActivityResult
				// checks.
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
				startActivityForResult(intent, 11);
			}
				break;

			default: {
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		//  需要显示自定义标题布局时，去掉标题。
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_show);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		// Order matters: the Handler must exist before initView gives it to the lists, and
		// initData must run before initView because sourceType chooses the first list.
		initHandler();
		ApplySdcardPermission.getInstance().initApplySdcardPermission(CopyAndMoveActivity.this);
		initData();
		initView();
		initListener();
		setComponentsContent();
		ApplySdcardPermission.getInstance().setmPermissionHandler(mHandler);
		// The first load is requested only after initView has made the chosen list visible.
		requestRootListBySelectType(mCurrentSelect);
		
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ApplyPermiTipsDialog mPermissionDialog;
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is Activity.RESULT_OK.
        if(requestCode == 11 && resultCode == -1) {
			Uri treeUri = data.getData();
			LogWD.writeMsg(this,2,
					"获取到的Uri为: " + treeUri + "; treeUri_getPath = " + treeUri.getPath());
			// 只保存以":"结尾且不是primary的卷根目录授权
			if(":".equals(treeUri.getPath().substring(treeUri.getPath().length() - 1))
				&& !treeUri.getPath().contains("primary")){
				LogWD.writeMsg(this,2,
						"选择成功回调 \ndata = " + data + " \ntreeUri = " + treeUri);

				// Example: a tree path ending in ":" without "primary" is saved, while
				// "/tree/primary:" is rejected for containing "primary", and a subfolder path such
				// as one ending ":Download" is rejected because its last character is not ":".
				ApplySdcardPermission.getInstance().setSaveUriPreference(treeUri);

				// Only the read and write grant bits of the returned flags are kept;
				// takePersistableUriPermission keeps the grant after the app restarts.
				int takeFlags = data.getFlags();
				takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				getContentResolver().takePersistableUriPermission(treeUri, takeFlags);

			} else {
				LogWD.writeMsg(this,2,
						"选择的路径不需要授权或授权失败");
			}
        }
    }
	
	@Override
	protected void onResume() {

		super.onResume();
		// Umeng session tracking needs onResume and onPause called as a pair.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView(){
		mChangeShow = (TextView) findViewById(R.id.change_show);
		mCancel = (TextView) findViewById(R.id.change_cancel);
		mBack = (ImageView) findViewById(R.id.change_back);
		
		mCreateTV = (TextView)findViewById(R.id.create);
		mPasteTV = (TextView)findViewById(R.id.paste);
		showViewLayout = (RelativeLayout)findViewById(R.id.show_view_layout);
		
		mChangeShow.setTextColor(getResources().getColor(R.color.explorer_name));
		
		initLoadingView();

		bottomLayout = (RelativeLayout)findViewById(R.id.change_show_bottom_bar);

		// The boolean argument is the only difference in how the two lists are built; true is
		// passed for the local list.
		deviceListView = new FolderListView(this,false);
		deviceListView.setHandle(mHandler);
		localListView = new FolderListView(this,true);
		localListView.setHandle(mHandler);
		
		// Both lists share the one loading overlay, so either can show or hide it.
		deviceListView.setLoadingView(loadRelativeLayout);
		localListView.setLoadingView(loadRelativeLayout);
		
		// Needs both lists created first, and must precede showFolderListViewBySelectType, which
		// sets their visibility.
		initCurrentLayoutInfo();

		// Trace: sourceType 1 gives local; sourceType 0 with device status 1 gives device;
		// sourceType 0 with any other status, or any other sourceType, gives local.
		if (sourceType == 1)
		{
			mCurrentSelect = SourceIndexLocal;
			mChangeShow.setText(disk[SourceIndexLocal]);
		}
		else if(sourceType == 0 && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus()
				== 1)
		{
			mCurrentSelect = SourceIndexDevice;
			mChangeShow.setText(disk[SourceIndexDevice]);
		}
		else {
			mCurrentSelect = SourceIndexLocal;
			mChangeShow.setText(disk[SourceIndexLocal]);
		}
		TabBarActivity.DEST_PATHTYPE = mCurrentSelect;

		showFolderListViewBySelectType(mCurrentSelect);

		updateBottomView();

	}
	
	private void initLoadingView() {

		loadRelativeLayout = (RelativeLayout)findViewById(R.id.show_view_loading);
		TextView progress_tv = (TextView) findViewById(R.id.dlnaslide_progress_tv);
		progress_tv.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing,this));
	}
	
	protected void initCurrentLayoutInfo() {

		// Both lists fill the parent and overlap; visibility alone decides which one is seen.
		RelativeLayout.LayoutParams showDeviceViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		deviceListView.setLayoutParams(showDeviceViewLayoutParams);
		showViewLayout.addView(deviceListView);
		
		RelativeLayout.LayoutParams showLocalViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		localListView.setLayoutParams(showLocalViewLayoutParams);
		showViewLayout.addView(localListView);
	}

	private void initData() {
		// Bundle.getInt returns 0 for a missing key, so absent extras mean sourceType 0 and
		// FILE_COPY.
		Bundle b = this.getIntent().getExtras();
		sourceType = b.getInt("FileOptSourceKey");
		fileTransferType = b.getInt(FILE_TRANSFER_TYPE);
	}
	
	private void initListener() {
		// 像这种监听器的代码，当前的类实现OnCilickListener，当控件需要time时就为当前控件设定这个接口类的对象
		// 然后调用这个对象的onClick就可以,当前类实现了这个类就可以重写这个方法来实现相关的功能回调
		mChangeShow.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mCreateTV.setOnClickListener(this);
		mPasteTV.setOnClickListener(this);
	}
	
	private void setComponentsContent(){
		mCancel.setText(Strings.getString(R.string.App_Button_Cancel,CopyAndMoveActivity.this));
		mCreateTV.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Create_Folder,CopyAndMoveActivity.this));
		mPasteTV.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Paste,CopyAndMoveActivity.this));
	}

	/**
	 * Paths are read before the switch; an empty list means this tree has never loaded, so the
	 * overlay is shown again and its root requested, otherwise the earlier navigation state is
	 * kept.
	 */
	private void updateListViewHandle() {

		FolderListView currentListView = getCurrentShowListView();
		List<String> paths =  currentListView.getPaths();
		showFolderListViewBySelectType(mCurrentSelect);
		if (paths.size() == 0)
		{
			loadRelativeLayout.setVisibility(View.VISIBLE);

			currentListView.requestRootList();
		}
	}
	
	/**
	 * Any value other than SourceIndexDevice selects the local list.
	 */
	private FolderListView getCurrentShowListView() {

		FolderListView currentListView = null;
		if (mCurrentSelect == SourceIndexDevice)
		{
			currentListView = deviceListView;
		}
		else
		{
			currentListView = localListView;
		}

		return currentListView;
	}
	
	private void showFolderListViewBySelectType(int mSelectIndex) {

		if (mSelectIndex == SourceIndexDevice)
		{
			deviceListView.setVisibility(View.VISIBLE);
			localListView.setVisibility(View.GONE);

		}
		else {

			deviceListView.setVisibility(View.GONE);
			localListView.setVisibility(View.VISIBLE);
		}

		// The overlay is hidden on every switch, so updateListViewHandle shows it again when a
		// load is needed.
		loadRelativeLayout.setVisibility(View.GONE);
	}

	private void updateBottomView() {
		FolderListView currentListView = getCurrentShowListView();
		// The create and paste bar is hidden at the root list and shown once inside a folder.
		if (currentListView.isRootList())
		{
			bottomLayout.setVisibility(View.GONE);
		}
		else
		{
			bottomLayout.setVisibility(View.VISIBLE);
		}

	}

	private void pasteExitView(String directString)
	{

		///移动后通知其他页面有文件变换
		LogWD.writeMsg(this, 4096,
				"pasteExitView() 广播发送的当前路径为: " + directString);
		// Other screens receive the destination path with code 99; both lists are then cleared and
		// RESULT_OK returned before finishing.
		NotifyCode.sendBoradcastNotify("FileShowViewEditChangeNotification",99,directString);
		clearObjects();
		setResult(Activity.RESULT_OK);
		finish();

	}

	private void requestRootListBySelectType(int mSelectIndex) {

		if (mSelectIndex == SourceIndexDevice)
		{
			deviceListView.requestRootList();
		}
		else {

			localListView.requestRootList();
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.change_back:{

				backHandle();

				break;
			}
			case R.id.change_show:{

				popChangeDataView(v);

				break;
			}
			case R.id.change_cancel:{

				finish();

				break;
			}
			case R.id.create: {

				Map<String,String> map = new HashMap<String, String>();
				map.put("新建文件夹","新建文件夹");
				UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);

				createHandle();

				break;
			}
			case R.id.paste: {

				// Copy and move differ here only in the analytics keys they record.
				if(fileTransferType == FILE_COPY){

					Map<String,String> map = new HashMap<String, String>();
					map.put("文件复制路径", sourceType == 0 ? "本地" : "设备");
					map.put("文件复制方式", (sourceType == 1 ? "设备到" : "本地到") +
							(mCurrentSelect == 0 ? "本地" : "设备"));
					UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);

					pasteHandle();

				}else{

					Map<String,String> map = new HashMap<String, String>();
					map.put("文件移动路径", sourceType == 0 ? "本地" : "设备");
					map.put("文件移动方式", (sourceType == 1 ? "设备到" : "本地到") +
							(mCurrentSelect == 0 ? "本地" : "设备"));
					UMengEventUtil.onFileModulEvent(CopyAndMoveActivity.this, map);

					pasteHandle();

				}
				break;
			}

			default:
				break;
		}
		
	}

	private void createHandle() {

		// Within this class the overlay is hidden again only by handler message 1 or by
		// showFolderListViewBySelectType.
		loadRelativeLayout.setVisibility(View.VISIBLE);

		FolderListView currentListView = getCurrentShowListView();
		currentListView.showCreateFolderDialog();
	}

	///复制
	private void pasteHandle() {

		FolderListView currentListView = getCurrentShowListView();
		currentListView.pasteHandle();

	}

	private void backHandle()
	{
		// Trace: with paths [root, A, A/B] the size is 3, so index 1, A, is requested. A size of 2
		// returns to the volume list, or finishes when there is only one volume; a size of 1 or 0
		// finishes; a null list does nothing.
		FolderListView currentListView = getCurrentShowListView();
		List<String> pathlist = currentListView.getPaths();
		if (pathlist != null)
		{
			int listCount = pathlist.size();
			if (listCount == 2)//如果是显示下一层目录,按返回则显示磁盘列表，或退出.
			{
				boolean IsOnlyOneVolume = currentListView.getIsOnlyOneVolume();
				if (IsOnlyOneVolume)
				{
					clearObjects();
					finish();
				}
				else
				{
					currentListView.requestRootList();
				}
			}
			else if (listCount <= 1)//如果只有一个目录,返回就退出
			{
				clearObjects();
				finish();
			}
			else if (listCount > 0)//列出上一层目录
			{
				String path = pathlist.get(listCount-2);
				currentListView.requestFolderList(path);
			}
		}
	}

	private void clearObjects() {

		deviceListView.clearPropertyInfo();
		localListView.clearPropertyInfo();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key always reports handled and goes to backHandle; other keys use the default
		// behaviour.
		boolean mParentReturn = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{

				backHandle();
				break;
			}
			default:
				mParentReturn = super.onKeyDown(keyCode, event);
				break;
		}

		return mParentReturn;
	}
	// 弹出PopupWindow的方法
	private void popChangeDataView(View v) {
		// 设置按下状态
		mChangeShow.setText(disk[mCurrentSelect]);
		// Set false again by the dismiss listener.
		mChangeShow.setSelected(true);

		View contentView = View.inflate(CopyAndMoveActivity.this, R.layout.change_show_dialog, null);
		mListView = (ListView) contentView.findViewById(R.id.dialog_listview);

		mListView.setAdapter(new DiskAdapter());

		// A new popup is built on each tap and set to null after a pick.
		popupWindow = new ValsadexPopupWindom(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 使其可触摸
		popupWindow.setTouchable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// Dismissal by touching outside the popup works only when a background drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置popupWindow的位置
		popupWindow.showAsDropDown(v,0,20);

		// 设置popupWindow里的按钮的事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				loadRelativeLayout.setVisibility(View.VISIBLE);

				if (position == 0) {
					mChangeShow.setText(disk[position]);
				} else if (position == 1) {
					mChangeShow.setText(disk[position]);
				}
				// The row position is stored directly as the select index, relying on disk's
				// order.
				mCurrentSelect = position;
				TabBarActivity.DEST_PATHTYPE = mCurrentSelect;
				popupWindow.dismiss();
				popupWindow = null;

				// Runs after mCurrentSelect changes, so both calls act on the newly chosen list.
				updateListViewHandle();
				updateBottomView();
			}


		});
		
		// 设置popupWindow被关闭的事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs however the popup closes, whether by a pick or an outside touch.
				mBack.setVisibility(View.VISIBLE);
				mChangeShow.setSelected(false);
			}

		});

	}
	
	
	// Listview的数据
	private class DiskAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return disk.length;
		}

		@Override
		public Object getItem(int position) {
			return disk[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The text and selected state are set on every call, for new and recycled rows alike.
			if (convertView == null) {

				// Rows are inflated only when no recycled view is supplied.
				convertView = View.inflate(CopyAndMoveActivity.this, R.layout.dialog_chang_show_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.dialog_tv_disk);

			// Highlights the row of the tree currently shown.
			tv.setSelected(position == mCurrentSelect);

			tv.setText(disk[position]);

			return convertView;
		}

	}

}
