/*
 * Shows a list and a grid of file entries whose data is fetched on background threads, and turns
 * every asynchronous result into a Handler message so the UI is only touched on the handler's
 * thread. The constructor picks one of three root names (all files, Top 25 or favorites) and may
 * start the first request. Observer callbacks pass result codes to two translators, which post
 * messages with a what code. One dispatcher switch then routes each message to a refresh, toast or
 * action method. Favorite changes go out to the database handle, come back through the observer
 * and end in a single-item or full refresh keyed on addOrDelFileNode. Files can also be pushed to
 * a DLNA or Cast control screen, which pauses music that is playing.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.SelvoTro.AudioPlayer.MusicPlayerActivity;
import com.SelvoTro.DlnaSlideBaseframe.paste.PasteDirSelectView;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.DlnaSlidePictureFileListShowGridAdapter;
import com.SelvoTro.DlnaSlidePicture.ShowFileListView.Adapter.DlnaSlidePictureFileListShowListAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.basicframe.interfaces.IThumbImageHandleNotifyDelegate;
import com.SelvoTro.dlnaorcastcontrol.DlnaPushControlActivity;
import com.SelvoTro.dlnaorcastcontrol.View.DlnaAndCastChoicePoPwindow;
import com.SelvoTro.google.cast.refplayer.GoogleTvStickPushControlActivity;
import com.valnofen.application.R;
import com.google.android.gms.cast.MediaInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandle;
import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOptHandleObserver;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.DlnaFileInfoBean;
import valsadex.BasicHandleRelated.dlnaorcastcontrol.ChromeCastPushLogicLayer;
import valsadex.BasicHandleRelated.explorer.datasource.thread.FileListDataSourceRunnable;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.FileNodeOpen;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils.Utils;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现reqeustdata，操作收藏等一些操作。
 */
public class DlnaSlideFileListShowContentView extends SlideFileListShowContentView
        implements IThumbImageHandleNotifyDelegate {
	//	handler 处理消息
	public static final int HANDLER_MESSAGE_COMMAND_SUCCESS = 11;  // 成功提示
	/**
	 * what codes built by handlerCommandCallback: 10 and 11 route to the failure and success
	 * toasts, 12 to a select-all refresh and 13 to the paste-directory chooser. They live in a
	 * different space from the command result codes, so result 10 maps to 13, not to this 10.
	 */
	public static final int HANDLER_MESSAGE_COMMAND_FAIL = 10;  // 失败提示
	public static final int HANDLER_MESSAGE_COMMAND_SELECTALL = 12;  // 全选提示
	public static final int HANDLER_MESSAGE_CHOOICE_PASTE_DIR = 13;  // 选择粘贴路径



	/**
	 * Favorite and Top 25 outcomes use one number for two roles. It is the observer's result
	 * value, and handlerDataCallback also copies it unchanged into Message.what.
	 */
	public static final int UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS = 2;
	public static final int UPDATE_UI_ADD_FAVORITE_RESULT_FAIL = 3;
	public static final int UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS = 4;
	public static final int UPDATE_UI_DEL_FAVORITE_RESULT_FAIL = 5;
	public static final int UPDATE_UI_DEL_TOP25_RESULT_SUCCESS = 6;
	public static final int UPDATE_UI_DEL_TOP25_RESULT_FAIL = 7;
	/**
	 * Posted by openChromeCastActivity when no media type can be derived from the file path; the
	 * dispatcher answers with a toast.
	 */
	public static final int NoSupportFormat = 9;

	/**
	 * Only refreshThumbImageShowForFileNode sends this code, carrying the item index in arg2
	 * rather than arg1.
	 */
	private static final int UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE = 8;

	/**
	 * 外部数据源请求的返回数据信息,
	 */
	public static final int HANDLER_MESSAGE_FAVORITE_REFRESH_ONE = 71;
	/**
	 * handlerDataCallback maps data result 0 to the SUCCESS code and 1 to the FAILED code. All of
	 * these are case labels in one switch, so they must stay distinct from every other code there,
	 * including inherited and imported ones, or the class will not compile.
	 */
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS = 0xFF;
	public static final int HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED = 0xF0;


	/**
	 * 外部handler 跟 操作view的界面, 交交互指令
	 */
	public static final int HANDLER_MESSAGE_FILE_LIST_FAVORITE_OPT = 51;
	/**
	 * The dispatcher answers this with a full list refresh only; it does not delete anything
	 * itself.
	 */
	public static final int HANDLER_MESSAGE_FAVORITE_DEL_FILE = 61;

	/**
	 * 从请求的数据源头中，获取相应的root目录名称，请求及对应存取对应的dbary中。
	 */
	public static final int DLNA_STRING_INDEX_ALLFILES = 0;
	/**
	 * Indices into dlnaRootDirList and the valid values for getDataSourceType. The add order in
	 * initRootDirName must match them.
	 */
	public static final int DLNA_STRING_INDEX_TOP25 = 1;
	public static final int DLNA_STRING_INDEX_FAVORITE = 2;

	/**
	 * Created in initCommandHandler. It must exist before the adapters are built and before any
	 * callback arrives, since every sender here silently drops its message when it is null.
	 */
	protected Handler mHandler;

	/**
	 * This initializer runs only after super(...) returns. The three names are therefore filled in
	 * by initRootDirName from the first constructor and not earlier.
	 */
	protected ArrayList<String> dlnaRootDirList = new ArrayList<>();

	// 判断本视图是否已经执行过数据请求的标志位。
	public boolean isLoadData = false;

	// 重要的用来记录，更新某个fileNode是添加，还是删除favorite时候用的。
	public FileNode addOrDelFileNode = new FileNode();

	/**
	 * Taken from the constructor's type argument and used as an index by dlnaRootDirList.get. A
	 * value outside 0 to 2 makes getDataSource throw IndexOutOfBoundsException.
	 */
	protected int getDataSourceType = DLNA_STRING_INDEX_ALLFILES;

	/**
	 * Null until the first node is opened; after that it always holds the last node passed to
	 * openChildFileCommandHandle.
	 */
	private FileNode mCurrOpenFileNode = null;

	/**
	 * The last argument selects the root to load. preLoadDataSource decides whether a request is
	 * attempted at once or left to a later getDataSource call.
	 */
	public DlnaSlideFileListShowContentView(Context context, int dlnaType,
										  DlnaFileType dlnaFileType, boolean preLoadDataSource, int type) {
		super(context, dlnaType, dlnaFileType);
//		在此处，注入使用类型。
		this.getDataSourceType = type;
		// Must run before requestFirstPageData, because getDataSource reads dlnaRootDirList by
		// index. For example, type 2 selects the encoded favorites label.
		initRootDirName();
		if (preLoadDataSource) {
			LogWD.writeMsg(this, 8192, "Preload request " + dlnaType + "' "
					+ dlnaFileType + "' " + type + " data source!");
			requestFirstPageData();
		}
	}

	/**
	 * Neither fills dlnaRootDirList nor requests data, so getDataSource needs the root names to be
	 * supplied some other way for a view built like this.
	 */
	public DlnaSlideFileListShowContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * add(index, value) with indices 0, 1, 2 in that order appends each name. Adding index 2 first
	 * to the empty list would throw IndexOutOfBoundsException. Each label is stored URL-encoded
	 * from UTF-8.
	 */
	private void initRootDirName() {
		dlnaRootDirList.add(DLNA_STRING_INDEX_ALLFILES,
				UtilTools.getURLCodeInfoFromUTF8(Strings.getString(R.string.DLNA_Label_All_Files, mContext)));
		dlnaRootDirList.add(DLNA_STRING_INDEX_TOP25,
				UtilTools.getURLCodeInfoFromUTF8(Strings.getString(R.string.DLNA_Label_Top_25, mContext)));
		dlnaRootDirList.add(DLNA_STRING_INDEX_FAVORITE,
				UtilTools.getURLCodeInfoFromUTF8(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext)));
	}

	/**
	 * Requests data only when the registration state matches this view's kind. That means show
	 * status 1 with device status 1 for Device views, or show status 2 for Local views. In every
	 * other case nothing starts and isLoadData stays false.
	 */
	protected void requestFirstPageData() {
		if (RegistDeviceUserInfoInStance.getInstance().getCurShowStatus() == 1
				&& RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			if (mDlnaFileType == DlnaFileType.Device) {
				getDataSource();
			}
		} else if (RegistDeviceUserInfoInStance.getInstance().getCurShowStatus() == 2) {
			if (mDlnaFileType == DlnaFileType.Local) {
				getDataSource();
			}
		}
	}

	/**
	 * 发出数据源请求，在后台线程中查询当前类型对应的root目录。
	 */
	public void getDataSource() {
		LogWD.writeMsg(this, 8192,
				"Start request " + mDlnaType + " data source!");
		if (mDlnaFileType == DlnaFileType.Local) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
					.setDlnaFileType(mDlnaType);
		} else if (mDlnaFileType == DlnaFileType.Device) {
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
					.setDlnaFileType(mDlnaType);
		}
		// Each call starts a fresh thread. Its result comes back later through the observer's
		// finishAcceptDataHandle and then handlerDataCallback. The value 2 passed here differs
		// from the 3 used by queryDataForSort.
		Thread thread = new Thread(new FileListDataSourceRunnable(
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle(),
				2,
				dlnaRootDirList.get(getDataSourceType)));
		thread.start();
		// Set as soon as the thread starts, so it records that a request was issued, not that data
		// has arrived.
		isLoadData = true;
	}

	@Override
	protected void initFileListAdapterValue() {
		// Both adapters receive the same FileNode list from the array manager. A flag change on a
		// node, such as selected or favorite, therefore shows in both views after a refresh.
		// mHandler must already be built or they receive null.
		mFileListAdapter = new DlnaSlidePictureFileListShowListAdapter(
				mContext,
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(),
				mHandler, mFileListListShowView);
		mFileListListShowView.setAdapter(mFileListAdapter);

		mFileGridAdapter = new DlnaSlidePictureFileListShowGridAdapter(
				mContext,
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getFileNodeArrayManage().getFileNodeArray(),
				mHandler);
		mFileListGridShowView.setAdapter(mFileGridAdapter);
	}

	@Override
	protected void initDataSource() {
		if (mDlnaFileType == DlnaFileType.Local) {
			// The only difference between the two branches is the final boolean: true for Local,
			// false for Device. The observer must already exist or the handle is built with null.
			fileListDataSourceOptHandle = new FileListDataSourceOptHandle(
					mContext, fileListDataSourceOptHandleObserver, mDlnaType,
					true);
		} else if (mDlnaFileType == DlnaFileType.Device) {
			fileListDataSourceOptHandle = new FileListDataSourceOptHandle(
					mContext, fileListDataSourceOptHandleObserver, mDlnaType,
					false);
		}
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
				.setCurPathStatus(2);
	}

	/**
	 * 初始化各个接口的recall，并返给相当信息，包括本地command, 本地数据，远程command,
	 * 以及文件夹的观察者，主要在 这对本地数据进行操作
	 */
	@Override
	protected void initRecallDataInterfaces() {
		// Callbacks may arrive off the UI thread, so each one only converts its outcome into a
		// posted message and touches no views.
		fileListDataSourceOptHandleObserver = new FileListDataSourceOptHandleObserver() {
			@Override
			public void callback(int result) {
				handlerCommandCallback(result);
			}

			@Override
			public void finishAcceptDataHandle(int result) {
				handlerDataCallback(result);
			}

			@Override
			public void didFinishedAddTop25File(FileNode fileNode,
					Boolean isSuccessful) {
//				保持为空。			
			}

			// Top 25 deletion forwards no node, because a success leads to a full refresh rather
			// than a single-item update.
			@Override
			public void didFinishedDelTop25File(FileNode fileNode,
					Boolean isSuccessful) {
				if (isSuccessful) {
					handlerDataCallback(UPDATE_UI_DEL_TOP25_RESULT_SUCCESS);
				} else {
					handlerDataCallback(UPDATE_UI_DEL_TOP25_RESULT_FAIL);
				}
			}

			@Override
			public void didFinishedAddFavoriteFile(FileNode fileNode,
					Boolean isSuccessful) {
				if (isSuccessful) {
					// The node travels with the message and is stored in this field on the
					// handler's thread, where its adapter position is later looked up.
					sendFavoriteResult(UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS, fileNode);
				} else {
					handlerDataCallback(UPDATE_UI_ADD_FAVORITE_RESULT_FAIL);
				}
			}

			@Override
			public void didFinishedDelFavoriteFile(FileNode fileNode,
					Boolean isSuccessful) {
				if (isSuccessful) {
					// Failures go through handlerDataCallback without the node, since their
					// handlers only show a toast and hide the progress window.
					sendFavoriteResult(UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS, fileNode);
				} else {
					handlerDataCallback(UPDATE_UI_DEL_FAVORITE_RESULT_FAIL);
				}
			}

		};
	}

	/**
	 * obtainMessage(what, arg1, arg2, obj) gives what=result, arg1=0 and arg2=result. The
	 * dispatcher passes arg2 on as a position, but the favorite branches of handlerMessageUpdata
	 * do not read it.
	 */
	private void sendFavoriteResult(int result, FileNode fileNode) {
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(result, 0, result, fileNode));
		}
	}

	/**
	 * 将命令执行结果转换为handler消息。
	 * 
	 * @param result
	 */
	protected void handlerCommandCallback(int result) {
		if (mHandler != null) {
			// Stays -1 for any result without a case, such as 1. The message is still sent, and
			// the dispatcher's default case ignores it.
			int resultID = -1;
			// An obtained Message starts with arg1 0. Case 10 therefore leaves arg1 0, and case 9
			// sets it explicitly.
			Message msg = mHandler.obtainMessage();
			// arg1 carries the string resource id of the toast and arg2 the raw result. For
			// example, result 4 becomes what 11 with the create-folder-success string, and
			// handlerMessageRefreshData resyncs the list and shows that string.
			msg.arg2 = result;
			switch (result) {
			case 0:
				msg.arg1 = R.string.Explorer_MSG_Paset_origin;
				resultID = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 2:
				msg.arg1 = R.string.Explorer_MSG_Paset_Fail;
				resultID = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 3:
				msg.arg1 = R.string.Explorer_MSG_File_Create_Folder_Fail;
				resultID = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 4:
				msg.arg1 = R.string.Explorer_MSG_Create_Folder_Successfully;
				resultID = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 5:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_fail;
				resultID = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 6:
				msg.arg1 = R.string.Explorer_MSG_Rename_Folder_Success;
				resultID = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 7:
				msg.arg1 = R.string.Explorer_MSG_Delete_Fail;
				resultID = HANDLER_MESSAGE_COMMAND_FAIL;
				break;
			case 8:
				msg.arg1 = R.string.Explorer_MSG_Delete_Successfully;
				resultID = HANDLER_MESSAGE_COMMAND_SUCCESS;
				break;
			case 9:
				msg.arg1 = 0;
				resultID = HANDLER_MESSAGE_COMMAND_SELECTALL;
				break;
			case 10:
				resultID = HANDLER_MESSAGE_CHOOICE_PASTE_DIR;
				break;
			default:
				break;
			}
			msg.what = resultID;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 将数据请求结果转换为handler消息。
	 * 
	 * @param result
	 */
	protected void handlerDataCallback(int result) {
		if (mHandler != null) {
			int resultID = -1;
			Message msg = mHandler.obtainMessage();
			// Data results 2 to 7 are copied through unchanged as what. Result 0 becomes 0xFF and
			// 1 becomes 0xF0; anything else gets -1 and is ignored by the dispatcher.
			msg.arg2 = result;
			switch (result) {
			case 0:
				resultID = HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS;
				LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
						8192,
						"request data source , and DataCallback successfull, result--->>"
								+ result);
				break;
			case 1:
				resultID = HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED;
				LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
						8192,
						"request data source , and DataCallback failed, result--->>"
								+ result);
				break;
			case UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS:
				resultID = UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS;
				break;
			case UPDATE_UI_ADD_FAVORITE_RESULT_FAIL:
				resultID = UPDATE_UI_ADD_FAVORITE_RESULT_FAIL;
				break;
			case UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS:
				resultID = UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS;
				break;
			case UPDATE_UI_DEL_FAVORITE_RESULT_FAIL:
				resultID = UPDATE_UI_DEL_FAVORITE_RESULT_FAIL;
				break;
			case UPDATE_UI_DEL_TOP25_RESULT_SUCCESS:
				resultID = UPDATE_UI_DEL_TOP25_RESULT_SUCCESS;
				break;
			case UPDATE_UI_DEL_TOP25_RESULT_FAIL:
				resultID = UPDATE_UI_DEL_TOP25_RESULT_FAIL;
				break;
			default:
				break;
			}
			msg.what = resultID;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * 底层控制反馈消息，各个基层view，需要自己去设定相应的undaTa的显示．．
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void initCommandHandler() {
		// The no-argument Handler binds to the Looper of the thread that builds it, and every
		// message is handled there. Because dispatchMessage is replaced, even messages from
		// post(Runnable) go to the switch, so posted Runnables are never run; use codes with
		// sendMessage.
		mHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				handlerMessageCommandHandler(msg);
			}
		};
	}

	protected void handlerMessageCommandHandler(Message msg) {
		switch (msg.what) {
		case UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh thumb and index : " + msg.arg2);
			handlerMessageUpdata(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE,
					msg.arg2);
			break;
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS:
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS);
			break;
		case HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED:
			handlerMessageUpdata(HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED);
			break;
		case UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh my favorite success !");
			if (msg.obj instanceof FileNode) {
				addOrDelFileNode = (FileNode) msg.obj;
			}
			handlerMessageUpdata(UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS,
					msg.arg2);
			break;
		case UPDATE_UI_ADD_FAVORITE_RESULT_FAIL:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh my favorite failed !");
			handlerMessageUpdata(UPDATE_UI_ADD_FAVORITE_RESULT_FAIL,
					msg.arg2);
			break;
		case UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh delete my favorite success !");
			if (msg.obj instanceof FileNode) {
				addOrDelFileNode = (FileNode) msg.obj;
			}
			handlerMessageUpdata(UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS,
					msg.arg2);
			break;
		case UPDATE_UI_DEL_FAVORITE_RESULT_FAIL:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh delete my favorite failed !");
			handlerMessageUpdata(UPDATE_UI_DEL_FAVORITE_RESULT_FAIL,
					msg.arg2);
			break;
		case UPDATE_UI_DEL_TOP25_RESULT_SUCCESS:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh delete top25 success !");
			handlerMessageUpdata(UPDATE_UI_DEL_TOP25_RESULT_SUCCESS,
					msg.arg2);
			break;
		case UPDATE_UI_DEL_TOP25_RESULT_FAIL:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh delete top25 failed !");
			handlerMessageUpdata(UPDATE_UI_DEL_TOP25_RESULT_FAIL,
					msg.arg2);
			break;
		case HANDLER_MESSAGE_FILE_LIST_FAVORITE_OPT:
		// 对My favorite进行操作
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "add my favorite to !");
			// arg1 is the command type (1, 2 or 3) and arg2 a list index. The cast throws
			// ClassCastException if obj holds anything other than a FileNode or null.
			handlerMessageForFavoriteOpt(msg.arg1, msg.arg2, (FileNode) msg.obj);
			break;
		case HANDLER_MESSAGE_FAVORITE_DEL_FILE:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "delete my favorite to !");
			handlerMessageForFavoriteDelFile();
			break;
		case HANDLER_MESSAGE_FAVORITE_REFRESH_ONE:
			LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
					8192, "refresh single one my favorite ui !");
			handlerMessageForFavoriterefreshOne(msg.arg1);
			break;
		case HANDLER_MESSAGE_FILE_LIST_SELECT_FILE:
			handlerMessageSelectFile(msg.arg1, msg.arg2, msg.obj);
			break;
		case DlnaAndCastChoicePoPwindow.DLNA_PUSH:
		{
			// Both push cases expect the FileNode in obj; a different object type throws at the
			// cast.
			FileNode dlnaFileNode = (FileNode) msg.obj;
			openDlnaPushActivity(dlnaFileNode);
		}
			break;
		case DlnaAndCastChoicePoPwindow.GOOGLE_TV_STICK_PUSH:
		{
			FileNode castFileNode = (FileNode) msg.obj;
			openChromeCastActivity(castFileNode);
		}
			break;
		case NoSupportFormat:
			WDApplication.getInstance().showToast(
					R.string.PhotoPlayer_MSG_Dialog_Contect, 0);
			break;
		case HANDLER_MESSAGE_COMMAND_FAIL:
			handlerMessageWebDavFail(msg.arg1);
			break;
		case HANDLER_MESSAGE_COMMAND_SUCCESS:
			handlerMessageRefreshData(msg.arg1);
			break;
		case HANDLER_MESSAGE_COMMAND_SELECTALL:
			handlerMessageSelectAll();
			break;
		case HANDLER_MESSAGE_CHOOICE_PASTE_DIR:
			handlerMessageChooicePasteDir();
			break;
		default:
			break;
		}
	}

	/**
	 * On success the fetched list must be synced into the node array before updateAllDataInfo, or
	 * the adapters would redraw the old nodes. A failure shows a toast, but the views are still
	 * refreshed.
	 */
	protected void handlerMessageUpdata(int update) {
		if(update == HANDLER_MESSAGE_UPDATA_DATA_VIEW_SUCCESS){
			if (fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle() != null) {
				fileListDataSourceOptHandle
						.getFileListDataSourceAcceptHandle()
						.syncFileListToFileNodeArray();
				LogWD.writeMsg(DlnaSlideFileListShowContentView.this,
						8192,
						"request data source , and sync FileList to FileNodeArray successfull!");
			}
		}else if(update == HANDLER_MESSAGE_UPDATA_DATA_VIEW_FAILED){
			WDApplication.getInstance().showToast(R.string.DLNA_MSG_Get_File_Fail, 0);
		}
		updateAllDataInfo();
		startHandlerThumbImage();
	}

	/**
	 * 切换item的选中状态，只设定Flag并刷新该item。
	 * 
	 * @param position
	 * @param flagIsSelect
	 * @param object
	 */
	private void handlerMessageSelectFile(int position, int flagIsSelect,
			Object object) {
		// position must be a valid index in the node array, or get throws
		// IndexOutOfBoundsException.
		FileNode mFileNode = fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
				.getFileNodeArray().get(position);
		
		// The new state is the inverse of the node's current flag; flagIsSelect and object are not
		// read. A selected item becomes unselected, then only that item is redrawn.
		if (mFileNode.isFileIsSelected()) {
			fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
					.getFileNodeArray().get(position)
					.setFileIsSelected(false);
		} else {
			fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
					.getFileNodeArray().get(position)
					.setFileIsSelected(true);
		}
		updateSpecItemAllInfo(position);
	}

	/**
	 * 对favorite和top25，进行数据的添加和删除。
	 * 
	 * @param commandType
	 *            1 添加favorite，2 删除favorite，3 删除top25
	 * @param localIndex
	 * @param fileNode
	 */
	protected void handlerMessageForFavoriteOpt(int commandType,
			int localIndex, FileNode fileNode) {
		// Only queues the database change; nothing here refreshes the UI. localIndex is not used,
		// and a command type other than 1, 2 or 3 is ignored.
		if (commandType == 1) {
			fileListDataSourceOptHandle.getDbHandle().addFavoriteFile(fileNode);
		} else if (commandType == 2) {
			fileListDataSourceOptHandle.getDbHandle().deleteFavoriteFile(
					fileNode);
		} else if (commandType == 3) {
			fileListDataSourceOptHandle.getDbHandle().deleteTop25File(fileNode);
		}
	}

	protected void handlerMessageForFavoriteDelFile() {
		updateAllDataInfo();
	}

	protected void handlerMessageForFavoriterefreshOne(int index) {
		updateSpecItemAllInfo(index);
	}

	/**
	 * 根据操作结果更新ui界面。
	 */
	protected void handlerMessageUpdata(int update, int position) {
		// position is read only for thumbnail updates. The favorite branches find the item through
		// addOrDelFileNode, which the dispatcher sets just before calling here.
		if (update == UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE) {
			updateSpecItemImageInfo(position);
		} else if (update == UPDATE_UI_ADD_FAVORITE_RESULT_SUCCESS) {
			// getPosition searches the adapter's list for the stored node, so the item must still
			// be in the list at this point.
			int localDirIndex = mFileListAdapter.getPosition(addOrDelFileNode);
			updateSpecItemFavoriteInfo(localDirIndex);
		} else if (update == UPDATE_UI_ADD_FAVORITE_RESULT_FAIL) {
			WDApplication.getInstance().showToast(R.string.DLNA_MSG_Add_File_Failed, 0);
			MainFrameHandleInstance.getInstance().showProgressWin(false);
		} else if (update == UPDATE_UI_DEL_FAVORITE_RESULT_SUCCESS) {
			// The current folder path is decoded and compared with the plain labels. A deleted
			// favorite in the all-files root only has its item's mark redrawn, the favorites root
			// is reloaded as a whole, and any other folder gets no refresh.
			String name = UtilTools
					.getInfoUTF8toStr(fileListDataSourceOptHandle
							.getFileListDataSourceAcceptHandle()
							.getCurFolderPath());
			if (name.equals(Strings.getString(R.string.DLNA_Label_All_Files,
                    mContext))) {
				int deletePosition = mFileListAdapter
						.getPosition(addOrDelFileNode);
				updateSpecItemFavoriteInfo(deletePosition);
			} else if (name.equals(Strings.getString(
                    R.string.DLNA_Label_My_Favorite,
                    mContext))) {
				updateAllDataInfo();
			}
		} else if (update == UPDATE_UI_DEL_FAVORITE_RESULT_FAIL) {
			WDApplication.getInstance().showToast(R.string.DLNA_Delete_Failed, 0);
			MainFrameHandleInstance.getInstance().showProgressWin(false);
		} else if (update == UPDATE_UI_DEL_TOP25_RESULT_SUCCESS) {
			updateAllDataInfo();
		} else if (update == UPDATE_UI_DEL_TOP25_RESULT_FAIL) {
			WDApplication.getInstance().showToast(R.string.DLNA_Delete_Failed, 0);
			MainFrameHandleInstance.getInstance().showProgressWin(false);
		}
	}

	/**
	 * 查看当前mFileNodes中，哪些是favorite。在请求数据，并处理的时候必须要调用。
	 */
	protected void checkFileNodeIsFavorite() {
		// Clears every node's favorite flag, then sets it where a stored record matches both file
		// name and path. For example, with three nodes and one record matching the second, the
		// flags end as false, true, false.
		List<FileNode> allFileNodes = fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle().getFileNodeArrayManage()
				.getFileNodeArray();
		if (allFileNodes != null) {
			// Assumes the registered user info chain is non-null. The query uses this user's id,
			// file type 2, the view's type, and 1 for Local or 0 for Device views.
			int userId = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getUserInfoBean().getUID();
			int fileType = 2;
			List<DlnaFileInfoBean> curTypeFileNodes = SqliteObjInStance
					.getInstance()
					.getDlnaFileInfoDataOpt()
					.acceptDlnaFileArrayWithFileInfo(
							userId,
							fileType,
							mDlnaType,
							mDlnaFileType == DlnaFileType.Local ? 1
									: 0);
			// Counts alongside the for-each loop so the flag is written to the node at the same
			// position that is being checked.
			int index = 0;
			for (FileNode fileNode : allFileNodes) {
				fileListDataSourceOptHandle
						.getFileListDataSourceAcceptHandle()
						.getFileNodeArrayManage().getFileNodeArray().get(index)
						.setFileIsFavorite(false);
				if (curTypeFileNodes != null && curTypeFileNodes.size() >= 0)
					for (DlnaFileInfoBean bean : curTypeFileNodes) {
						if (fileNode.getFileName().equals(bean.getFileName())
								&& fileNode.getFilePath().equals(
										bean.getFilePath())) {
							fileListDataSourceOptHandle
									.getFileListDataSourceAcceptHandle()
									.getFileNodeArrayManage().getFileNodeArray()
									.get(index).setFileIsFavorite(true);
							// Stops at the first matching record, since one match is enough to
							// mark the node.
							break;
						}
					}
				index++;
			}
		}
	}

	@Override
	protected void checkFileNodeIsFavoriteDataSource() {
		checkFileNodeIsFavorite();
	}

		@Override
	protected void handlerMessageForOpenFileNode(int position,
                                                 FileNode fileNode) {
		// Nodes whose type mark is 1 are not opened here; every other mark goes to FileNodeOpen.
		if (fileNode.getFileTypeMarked() != 1) {
			openChildFileCommandHandle(position, fileNode);
		}
	}

	protected void openChildFileCommandHandle(int position, FileNode fileNode) {
		FileNodeOpen filenodeopen = new FileNodeOpen(this,
				fileNode, fileListDataSourceOptHandle);
		filenodeopen.openFile(position);
		// Recorded after openFile returns, so getCurrOpenFileNode reports the most recent node
		// this view tried to open.
		mCurrOpenFileNode = fileNode;
	}

	@Override
	protected void queryFileListAsPage() {
		// The superclass step runs first, then the accept handle is asked for the next page of the
		// current folder.
		super.queryFileListAsPage();
		fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
				.queryFileListForNextPage();
	}

	/**
	 * 只检查设备注册状态，目前不生成缩略图。
	 */
	protected void startHandlerThumbImage() {
		if (RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1
				|| RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() != 2) {
		}
	}

	/**
	 * 某一个index的thumb和icon已经请求下来，刷新ui方式，只刷新item，不刷整体
	 * 
	 * @param index
	 */
	@Override
	public void refreshThumbImageShowForFileNode(int index) {
		// Safe to call from any thread because it only posts a message. For example, index 5
		// becomes what 8 with arg2 5, and the dispatcher then redraws item 5's image.
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(UPDATE_UI_SINGLE_THUMBIMAGE_GENERATE);
			msg.arg2 = index;
			mHandler.sendMessage(msg);
		}
	}

	public void queryDataForSort(int sortType) {
		// Re-sorting only starts when there is a current folder path that is non-null and
		// non-empty; otherwise the call changes nothing.
		if(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle() != null && fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath() != null && !"".equals(fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().getCurFolderPath())){
			fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
			.setSortType(sortType);
			MainFrameHandleInstance.getInstance().showProgressWin(true);
			if (fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
					.getCurFolderPath() != null) {
				// beforePath is cleared before the same folder is queried again with the new sort
				// type, using the value 3 on a new thread. Nothing in this method hides the
				// progress window it shows.
				fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle().beforePath = "";
				Thread thread = new Thread(
						new FileListDataSourceRunnable(
								fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle(),
								3,
								fileListDataSourceOptHandle.getFileListDataSourceAcceptHandle()
										.getCurFolderPath()));
				thread.start();
			}
		}
	}

	public FileNode getCurrOpenFileNode(){
		return mCurrOpenFileNode;
	}

	private void pauseByPush(){
		// Pauses only when the player is prepared and currently playing. The static flag is set
		// before pauseMusic, and the notification is updated afterwards.
		if (MusicPlayerInstance.getInstance().isPrepared() && MusicPlayerInstance.getInstance().getMusicStatus()) {
			MusicPlayerActivity.pause_button_press = 1; // 另一个pause 标志
			MusicPlayerInstance.getInstance().pauseMusic(); // 暂停播放
			MiniPlayerUtils.changePlayNotification(mContext);
		}
	}

	private void openDlnaPushActivity(FileNode fileNode) {
		Intent intent = new Intent(mContext, DlnaPushControlActivity.class);
		Bundle bd = new Bundle();
		// putSerializable requires FileNode to be Serializable. The receiving activity reads it
		// under the key "file".
		bd.putSerializable("file", fileNode);
		intent.putExtras(bd);
		mContext.startActivity(intent);
		pauseByPush();
	}

	protected void openChromeCastActivity(FileNode fileNode){
		if(fileNode != null) {
			String devFilePath = fileNode.getFilePath();
			String mediaType = ChromeCastPushLogicLayer.getMediaType(devFilePath);
			// An empty media type means the path's format cannot be cast. The handler then shows a
			// toast, and nothing is launched.
			if (mediaType.equals("")) {
				mHandler.sendEmptyMessage(NoSupportFormat);
				return;
			}

			MediaInfo mInfo = ChromeCastPushLogicLayer.buildMediaInfoFromPath(devFilePath);
			// If no MediaInfo can be built, the method returns without any message or toast.
			if (mInfo != null) {
				Intent intent = new Intent(mContext, GoogleTvStickPushControlActivity.class);
				// The media is sent as a bundle, with playback set to start at position 0 and to
				// begin at once.
				intent.putExtra("media", Utils.fromMediaInfo(mInfo));
				intent.putExtra("startPoint", 0);
				intent.putExtra("shouldStart", true);
				mContext.startActivity(intent);
				pauseByPush();
			}
		}
	}

	public FileNode getAddOrDelFileNode() {
		return addOrDelFileNode;
	}

	public void setAddOrDelFileNode(FileNode addOrDelFileNode) {
		this.addOrDelFileNode = addOrDelFileNode;
	}

	/**
	 * Used for command successes: it resyncs and redraws the whole list, then shows the toast when
	 * msgId is not 0. It hides the progress window in every case.
	 */
	public void handlerMessageRefreshData(int msgId) {
		if (fileListDataSourceOptHandle
				.getFileListDataSourceAcceptHandle() != null) {
			fileListDataSourceOptHandle
					.getFileListDataSourceAcceptHandle()
					.syncFileListToFileNodeArray();
		}
		updateAllDataInfo();
		startHandlerThumbImage();
		if (msgId != 0) {
			WDApplication.getInstance().showToast(Strings.getString(msgId,getContext()), 0);
		}
		MainFrameHandleInstance.getInstance().showProgressWin(false);
	}

	/**
	 * Shows the failure string when msgId is not 0 and hides the progress window in every case;
	 * the list is not reloaded.
	 */
	private void handlerMessageWebDavFail(int msgId) {
		if (msgId != 0) {
			WDApplication.getInstance().showToast(Strings.getString(msgId,getContext()), 0);
		}
		MainFrameHandleInstance.getInstance().showProgressWin(false);
	}

	/**
	 * Only redraws; the selection flags are expected to be set on the nodes before this message
	 * arrives.
	 */
	public void handlerMessageSelectAll() {
		updateAllDataInfo();
	}

	protected PasteDirSelectView mPasteDirSelectView;
	/**
	 * Each call builds a new chooser from the nodes selected at that moment and replaces the
	 * previous reference.
	 */
	public void handlerMessageChooicePasteDir() {
		mPasteDirSelectView = new PasteDirSelectView(
				mContext,
				mShowListView,
				getFileListDataSourceHandle().getFileNodeArrayManage().getAllSelectedFileNode());
		mPasteDirSelectView.Open_Menu_PopWin();
	}
}
