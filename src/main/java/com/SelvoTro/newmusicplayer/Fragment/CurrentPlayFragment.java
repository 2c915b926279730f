/*
 * Shows the current play queue as a list, plays a song when a row is tapped, and switches to a
 * multi-select edit mode on a long press, where a bottom bar acts on the checked songs: add them
 * to favourites, add them to a user group, remove them from the current group, or share one.
 * Requests go out through mAudioHandler, which comes from the hosting IMusicPlayerActivity.
 * Replies come back through mUiHandler, which is registered with the activity and handed to the
 * adapter and dialogs. mSongsInfoList, each song's isChecked flag, mSelectList and the static
 * isEdit flag form the shared state. onViewCreated must wire the handlers before the adapter is
 * built.
 */
package com.SelvoTro.newmusicplayer.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.adapter.CurrentPlayAdapter;
import com.SelvoTro.newmusicplayer.adapter.MusicGroupListAdapter;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.CreatMusicGroupDialog;
import com.SelvoTro.newmusicplayer.dialog.RemoveLotMusicFromGroupDialog;
import com.SelvoTro.newmusicplayer.imusicinterface.MusicEditModelHandle;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Besides the list and click listeners, it takes the adapter's checkbox callback and implements
 * MusicEditModelHandle, which supplies onEditModel, add2Group, deleteData, shareData and add2Love.
 */
public class CurrentPlayFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, AdapterView.OnItemLongClickListener, CurrentPlayAdapter.OnShowItemClickListener,
		MusicEditModelHandle {
	private List<FileNode> data = null;
	private ListView mLvCurrentPlayList;
	private String selectText;
	private RelativeLayout mIvLove,mIvAddTo,mIvRemove,mIvShare;
	private ColorImageView mIvLoveIV, mIvAddToIV,mIvRemoveIV,mIvShareIV;
	private TextView  mCreatGroup;
	private Dialog dialog;
	private ListView mGroupList;
	private TextView mTvLove, mTvAdd, mTvDelete, mTvShare,mAddTitle,mCancelDialog;
	private RelativeLayout bottomView;
	private String mUuid;
	ArrayList<FileNode> musicLists;
	private boolean isSameSong = false;
	private CreatMusicGroupDialog creatMusicGroupDialog;
	/**
	 * Holds only OtherGroupType groups and backs the group dialog's adapter. The dialog's item
	 * click indexes it by row position, so it must keep the same order as the adapter rows.
	 */
	private List<MusicGroupInfo> mMusicGroupInfoList = new ArrayList<MusicGroupInfo>();
	private MusicGroupListAdapter mMusicGroupApapter;
	/**
	 * Null until initHandler runs, which is why setUserVisibleHint checks it before sending.
	 */
	private Handler mAudioHandler;
	/**
	 * Mirrors the checked songs, but the bottom-bar actions read the isChecked flags through
	 * getAllSelectSong, not this list.
	 */
	private ArrayList<SongsInfo> mSelectList = null;
	/**
	 * Null until updataSongList or an UPDATA_DATA_TO_GROUP / UPDATA_MUSIC_LIST message sets it.
	 * onEditModel, selectMusicAll, getAllSelectSong and onItemClick use it without a null check.
	 */
	private List<SongsInfo> mSongsInfoList = null;
	private RemoveLotMusicFromGroupDialog mRemoveMusicFromGroupDialog;
	private CurrentPlayAdapter mCurrentPlayAdapter;
	/**
	 * Static, so the flag is shared by every instance and getIsEdit can read it without one.
	 */
	private static boolean isEdit = false;

	/**
	 * Message codes switched on by mUiHandler. onItemLongClick also sends JOIN_EDIT_MODEL to
	 * mAudioHandler.
	 */
	public static final int JOIN_EDIT_MODEL = 100;
	public static final int SELECT_ALL_MUSIC = 101;
	public static final int CANCEL_EDIT_MODEL = 102;
	public static final int CHANGE_MUSIC_UPDATA_UI = 103;
	public static final int UPDATA_DATA_TO_GROUP = 104;
	public static final int REMOVE_MUSIC_BACK = 105;
	public static final int UPDATA_MUSIC_LIST = 106;
	public static final int UPDATA_MUSIC_SELECT = 107;
	public static final int SCROLL_TO_LAST = 108;
	private static ArrayList<Integer> audio_random_list = null;
	private String defaultGroupName = "全部";
	/**
	 * dispatchMessage is overridden instead of handleMessage, so every message goes straight to
	 * this switch on its what code, and a Runnable posted here is not run. Messages are handled on
	 * the thread that built the fragment.
	 */
	private Handler mUiHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case JOIN_EDIT_MODEL:
				multiMusicSelect();
				break;
			case SELECT_ALL_MUSIC:

				// The obj is the select-all TextView itself; its current text decides whether to
				// select or unselect.
				TextView mTvSelectAll = (TextView) msg.obj;
				selectMusicAll(mTvSelectAll);
				break;
			case CANCEL_EDIT_MODEL:
				cancelEditModel();
				break;
			case CHANGE_MUSIC_UPDATA_UI:
				if (mCurrentPlayAdapter != null) {
					// Guarded because this can arrive before initData has built the adapter.
					String singerName = (String) msg.obj;
					mCurrentPlayAdapter.setSingerName(singerName);
					mCurrentPlayAdapter.notifyDataSetChanged();
				}
				break;
			case UPDATA_DATA_TO_GROUP:
				// The list becomes both the fragment's and the adapter's list, so both see the
				// same SongsInfo objects whose check flags are toggled.
				List<SongsInfo> songsInfoList = (List<SongsInfo>) msg.obj;
				mSongsInfoList = songsInfoList;
				mCurrentPlayAdapter.setmSongsInfoList(songsInfoList);
				mCurrentPlayAdapter.notifyDataSetChanged();
				break;
			case 0:
				// a new group was created: reload the user-defined groups
				creatMusicGroupDialog.dismiss();
				// creatMusicGroupDialog and mMusicGroupApapter are only assigned once the group
				// dialog and its create button have been used, so this case relies on that order.
				mMusicGroupInfoList.clear();
				List<MusicGroupInfo> allGroupList = MusicSQLManager.getInstance()
						.getAllGroupList();
				// Uses the same OtherGroupType filter as initDialogListViewData, so the new list
				// lines up with the dialog's rows.
				for (MusicGroupInfo groupInfo : allGroupList) {
					int groupType = groupInfo.getGroupType();
					if (groupType == MusicConstants.GroupType.OtherGroupType
							.getGroupType()) {
						mMusicGroupInfoList.add(groupInfo);
					}
				}
				mMusicGroupApapter.setmMusicGroupInfoList(mMusicGroupInfoList);
				mMusicGroupApapter.notifyDataSetChanged();
				break;
			case REMOVE_MUSIC_BACK:
				MainFrameHandleInstance.getInstance()
						.showCenterProgressDialog(false);
				Toast.makeText(
						getActivity(),
						Strings.getString(
								R.string.MusicPlay_Remove_Song_Title_succ,
								getActivity()), Toast.LENGTH_SHORT).show();
				mRemoveMusicFromGroupDialog.dismiss();
				// obj is cast to the MusicGroupInfo the songs were removed from, then used to
				// reload that group.
				MusicGroupInfo musicGroupInfo = (MusicGroupInfo) msg.obj;
				removeMusicBackUpdata(musicGroupInfo);
				break;
			case UPDATA_MUSIC_LIST:
				// Only the fragment's reference changes here; the adapter keeps its own list until
				// setmSongsInfoList is called.
				List<SongsInfo> songslist = (List<SongsInfo>) msg.obj;
				mSongsInfoList = songslist;
				break;
			case UPDATA_MUSIC_SELECT:
				// Moves the player's current index to the top of the visible list.
				int postion = MusicPlayerInstance.getInstance().getCurIndex();
				mLvCurrentPlayList.setSelection(postion);
				break;
			case SCROLL_TO_LAST:
				mLvCurrentPlayList
						.smoothScrollToPosition(mLvCurrentPlayList.getCount() - 1);
				break;
			default:
				break;
			}
		}
	};
	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_current_play, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initHandler must come before initData, which passes mAudioHandler to the adapter.
		// initViewAndListener must also come first, because initData uses mLvCurrentPlayList.
		initHandler();
		initViewAndListener(view);
		initData();
		initListener();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// This hint can arrive before onViewCreated, so nothing is sent until the handler exists.
		if (isVisibleToUser) {
			if (mAudioHandler != null) {
				// tell the audio handler that this page became visible
				Message message = Message.obtain();
				message.what = IMusicPlayerActivity.MULTI_TV_IS_HIDE;
				message.obj = false;
				mAudioHandler.sendMessage(message);
			}
		}
	}

	private void initHandler() {
		// The host must be an IMusicPlayerActivity, or this cast throws. Registering mUiHandler is
		// what lets the activity send the UI messages handled above.
		mAudioHandler = ((IMusicPlayerActivity) getActivity())
				.getmAudioHandle();
		((IMusicPlayerActivity) getActivity()).setUiHandler(mUiHandler);
	}

	/**
	 * Each action has both a container and an icon listening; onClick maps both ids to the same
	 * method.
	 */
	public void initViewAndListener(View view) {
		mLvCurrentPlayList = (ListView) view.findViewById(R.id.lv_current_play);
		mIvLove = (RelativeLayout) view.findViewById(R.id.bottom_love_rl);
		mIvAddTo = (RelativeLayout) view.findViewById(R.id.bottom_addto_rl);
		mIvRemove = (RelativeLayout) view.findViewById(R.id.bottom_remove_rl);
		mIvShare = (RelativeLayout) view.findViewById(R.id.bottom_share_rl);
		mIvLoveIV = (ColorImageView) view.findViewById(R.id.iv_current_love_icon);
		mIvAddToIV = (ColorImageView) view.findViewById(R.id.iv_current_MusicPlay_EditMenu_Addother_icon);
		mIvRemoveIV = (ColorImageView) view.findViewById(R.id.iv_current_MusicPlay_EditMenu_Remove_icon);
		mIvShareIV = (ColorImageView) view.findViewById(R.id.iv_current_share_icon);
		// The text views with ids copy, delete, share and more are labelled favourites,
		// add-to-group, remove and share.
		mTvLove = (TextView) view.findViewById(R.id.mainframe_copy);
		mTvAdd = (TextView) view.findViewById(R.id.mainframe_delete);
		mTvDelete = (TextView) view.findViewById(R.id.mainframe_share);
		mTvShare = (TextView) view.findViewById(R.id.mainframe_more);
		mTvLove.setText(Strings.getString(
				R.string.MusicPlay_EditMenu_Addlike, getActivity()));
		mTvAdd.setText(Strings.getString(
				R.string.MusicPlay_EditMenu_Addother, getActivity()));
		mTvDelete.setText(Strings.getString(R.string.MusicPlay_EditMenu_Remove,
				getActivity()));
		mTvShare.setText(Strings.getString(
				R.string.EditModel_ToolBtn_Title_Share, getActivity()));
		// The action bar that onEditModel shows only in edit mode.
		bottomView = (RelativeLayout) view
				.findViewById(R.id.handler_music_other_layout);

		mIvLove.setOnClickListener(this);
		mIvAddTo.setOnClickListener(this);
		mIvRemove.setOnClickListener(this);
		mIvShare.setOnClickListener(this);
		mIvLoveIV.setOnClickListener(this);
		mIvAddToIV.setOnClickListener(this);
		mIvRemoveIV.setOnClickListener(this);
		mIvShareIV.setOnClickListener(this);
	}

	public void initData() {
		// Created here, so onShowItemClick or onEditModel before onViewCreated would hit a null
		// list.
		mSelectList = new ArrayList<SongsInfo>();
		// mSongsInfoList may still be null here. A later updataSongList or UPDATA_DATA_TO_GROUP
		// message gives the adapter its list.
		mCurrentPlayAdapter = new CurrentPlayAdapter(getActivity(),
				mSongsInfoList, mAudioHandler, mUiHandler);
		mLvCurrentPlayList.setAdapter(mCurrentPlayAdapter);
		mCurrentPlayAdapter.setOnShowItemClickListener(this);
		int curIndex = MusicPlayerInstance.getInstance().getCurIndex();
		mLvCurrentPlayList.setSelection(curIndex);
		((IMusicPlayerActivity) getActivity())
				.setCurrentAdapter(mCurrentPlayAdapter);

	}

	public void initListener() {
		mLvCurrentPlayList.setOnItemClickListener(this);
		mLvCurrentPlayList.setOnItemLongClickListener(this);
	}

	private void cancelEditModel() {
		isEdit = false;
		onEditModel(isEdit);
	}

	private void multiMusicSelect() {
		isEdit = true;
		onEditModel(isEdit);
	}

	/**
	 * Toggles by comparing the label with the localized strings. If the label says Select All,
	 * each unchecked song is checked and added once to mSelectList, and the label becomes Unselect
	 * All. If the label matches neither string, nothing changes.
	 */
	private void selectMusicAll(TextView tvSelectAll) {
		if (Strings.getString(
				R.string.Explorer_Button_File_Operate_Select_All, getActivity())
				.equals(tvSelectAll.getText().toString())) {
			for (SongsInfo songsInfo : mSongsInfoList) {
				boolean isChecked = songsInfo.getIsChecked();
				if (!isChecked) {
					songsInfo.setIsChecked(true);
					if (!mSelectList.contains(songsInfo)) {
						mSelectList.add(songsInfo);
					}
				}
			}
			mCurrentPlayAdapter.notifyDataSetChanged();
			tvSelectAll.setText(Strings
					.getString(
							R.string.Explorer_Button_File_Operate_Unselect_All,
							getActivity()));

		} else if (Strings.getString(
				R.string.Explorer_Button_File_Operate_Unselect_All,
				getActivity()).equals(tvSelectAll.getText().toString())) {
			// Unselecting clears every song's flag, whatever its state was.
			for (SongsInfo songsInfo : mSongsInfoList) {
				songsInfo.setIsChecked(false);
				if (mSelectList.contains(songsInfo)) {
					mSelectList.remove(songsInfo);
				}
			}
			mCurrentPlayAdapter.notifyDataSetChanged();
			tvSelectAll.setText(Strings.getString(
					R.string.Explorer_Button_File_Operate_Select_All,
					getActivity()));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ask the audio handler to play the clicked song
		Message message = new Message();
		message.what = IMusicPlayerActivity.AUDIO_CURRENT_PLAY;
		message.arg1 = position;
		mAudioHandler.sendMessage(message);
		// Analytics event: the song name is decoded from the file name, and the type value depends
		// on whether the file is local.
		Map<String, String> map = new HashMap<String, String>();
        FileNode clickedNode = mSongsInfoList.get(position).getFileNode();
        map.put("musicName", UtilTools.getUTF8CodeInfoFromURL(clickedNode.getFileName()));
        map.put("type", clickedNode.isFileIsLocal() ? "本地" : "设备");
        UMengEventUtil.onMusicModulEvent(getActivity(), map);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false in edit mode lets the long press fall through. Outside edit mode,
		// JOIN_EDIT_MODEL asks the audio handler to enter edit mode.
		if (isEdit) {
			return false;
		} else {
			mAudioHandler.sendEmptyMessage(JOIN_EDIT_MODEL);
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_current_love_icon:
		case R.id.bottom_love_rl:
			add2Love();
			break;
		case R.id.iv_current_MusicPlay_EditMenu_Remove_icon:
		case R.id.bottom_remove_rl:
			deleteData();
			break;
		case R.id.iv_current_share_icon:
		case R.id.bottom_share_rl:
			shareData();
			break;
		case R.id.iv_current_MusicPlay_EditMenu_Addother_icon:
		case R.id.bottom_addto_rl:
			add2Group();
			break;
		// These two ids belong to the group dialog's views, registered in
		// initDialogViewAndListener.
		case R.id.tv_creat_group:
			// A new dialog is built on every click and given mUiHandler. Case 0 of that handler
			// dismisses it and reloads the groups.
			creatMusicGroupDialog = new CreatMusicGroupDialog(getActivity(),
					R.style.wdDialog, mUiHandler);
			creatMusicGroupDialog.show();
			creatMusicGroupDialog.setCanceledOnTouchOutside(false);
			break;
		case R.id.tv_add_other_group_cancel:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onEditModel(boolean isEdit) {
		if (isEdit) {
			mSelectList.clear();
			for (SongsInfo songsInfo : mSongsInfoList) {
				songsInfo.setIsChecked(false);
				songsInfo.setIsOpenMore(false);
				songsInfo.setShowCb(true);
			}
			mCurrentPlayAdapter.notifyDataSetChanged();
			// Long press is disabled while editing; onItemLongClick also returns false while
			// isEdit is set.
			mLvCurrentPlayList.setLongClickable(false);
			bottomView.setVisibility(View.VISIBLE);
		} else {
			mSelectList.clear();
			for (SongsInfo songsInfo : mSongsInfoList) {
				songsInfo.setShowCb(false);
				songsInfo.setIsOpenMore(false);
			}
			mCurrentPlayAdapter.notifyDataSetChanged();
			mLvCurrentPlayList.setLongClickable(true);
			bottomView.setVisibility(View.GONE);
		}
	}

	@Override
	public void add2Group() {
		List<SongsInfo> songsInfoList = getAllSelectSong();
		if (songsInfoList.size() == 0) {
			Toast.makeText(
					getActivity(),
					Strings.getString(R.string.MusicPlay_Choose_TipMessage,
							getActivity()), Toast.LENGTH_SHORT).show();
		} else {
			showGroupListDialog(songsInfoList);
		}
	}

	@Override
	public void deleteData() {
		List<SongsInfo> songsInfoList = getAllSelectSong();
		if (songsInfoList.size() == 0) {
			Toast.makeText(
					getActivity(),
					Strings.getString(R.string.MusicPlay_Choose_TipMessage,
							getActivity()), Toast.LENGTH_SHORT).show();
		} else {
			// The uuid is the device serial. The group's localized name picks its type: the
			// all-songs title maps to AllGroupType, the favourites label to LoveGroupType, and any
			// other name to OtherGroupType. The id is then looked up by type, name and uuid.
			String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
			String groupName = ((IMusicPlayerActivity) getActivity())
					.getCurrPlayMusicGroupName();
			int groupType = 0;
			if (groupName.equals(Strings.getString(
					R.string.MusicPlay_AllGroup_Title, getActivity()))) {
				groupType = MusicConstants.GroupType.AllGroupType.getGroupType();
				
			} else if(groupName.equals(Strings.getString(
					R.string.MusicPlay_EditMenu_Addlike, getActivity()))) {
				groupType  = MusicConstants.GroupType.LoveGroupType.getGroupType();
				
			}else {
				groupType = MusicConstants.GroupType.OtherGroupType.getGroupType();
			}
			int groupId = MusicSQLManager.getInstance().getGroupId(groupType,
					groupName, uuid);
			MusicGroupInfo musicGroupInfo = new MusicGroupInfo(groupId,
					groupType, groupName, uuid);
			// The dialog receives the songs, the group and mUiHandler; REMOVE_MUSIC_BACK on that
			// handler then reloads the list.
			mRemoveMusicFromGroupDialog = new RemoveLotMusicFromGroupDialog(
					getActivity(), R.style.wdDialog, songsInfoList,
					musicGroupInfo, mUiHandler);
			mRemoveMusicFromGroupDialog.show();
			mRemoveMusicFromGroupDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void shareData() {
		List<SongsInfo> songsInfoList = getAllSelectSong();
		if (songsInfoList.size() == 0) {
			Toast.makeText(
					getActivity(),
					Strings.getString(R.string.MusicPlay_Choose_TipMessage,
							getActivity()), Toast.LENGTH_SHORT).show();
		} else if (songsInfoList.size() == 1) {
			// only a single song can be shared
			FileNode fileNode = songsInfoList.get(0).getFileNode();
			Message msg = Message.obtain();
			msg.what = IMusicPlayerActivity.SHARE_MUSIC;
			msg.obj = fileNode;
			mAudioHandler.sendMessage(msg);
		} else {
			// With more than one song checked, nothing is sent; the share container is only set
			// enabled.
			mIvShare.setEnabled(true);
		}
	}

	@Override
	public void add2Love() {
		List<SongsInfo> songsInfoList = getAllSelectSong();
		if (songsInfoList.size() == 0) {
			Toast.makeText(
					getActivity(),
					Strings.getString(R.string.MusicPlay_Choose_TipMessage,
							getActivity()), Toast.LENGTH_SHORT).show();
		} else {
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
			// Each song keeps its own uuid. Songs are added one by one on the calling thread while
			// the progress dialog shows.
			for (SongsInfo songsInfo : songsInfoList) {
				int songId = songsInfo.getSongId();
				String uuid = songsInfo.getUuid();
				int groupType = MusicConstants.GroupType.LoveGroupType
						.getGroupType();
				// The favourites group name is the same localized label that deleteData compares
				// against to find LoveGroupType.
				String groupName = Strings.getString(
						R.string.MusicPlay_EditMenu_Addlike, getActivity());
				MusicSQLManager.getInstance().addSong2Group(songId, groupType,
						uuid, groupName);
			}
			MainFrameHandleInstance.getInstance().showCenterProgressDialog(
					false);
			Toast.makeText(
					getActivity(),
					Strings.getString(R.string.MusicPlay_AddSuccess_TipMessage,
							getActivity()), Toast.LENGTH_SHORT).show();
		}
	}

	private void showGroupListDialog(List<SongsInfo> songsInfoList) {
		LinearLayout contentView = (LinearLayout) View.inflate(getActivity(),
				R.layout.add_music_to_othergroup, null);
		dialog = new AlertDialog.Builder((new ContextThemeWrapper(
				getActivity(), R.style.wdDialog))).create();
		// The content view is set after show(), because AlertDialog installs its own layout when
		// first shown and would replace one set earlier.
		dialog.show();
		dialog.getWindow().setContentView(contentView);

		Window dialogWindow = dialog.getWindow();
		// Bottom gravity, no padding and full width make the dialog a sheet along the bottom of
		// the screen.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		dialog.setCanceledOnTouchOutside(false);
		initDialogViewAndListener(contentView, songsInfoList);
		// Must follow initDialogViewAndListener, which assigns the mGroupList this method fills.
		initDialogListViewData();
	}

	private void initDialogListViewData() {
		// A new adapter is built each time the dialog opens, listing only OtherGroupType groups.
		mMusicGroupInfoList.clear();
		List<MusicGroupInfo> allGroupList = MusicSQLManager.getInstance().getAllGroupList();
		for (MusicGroupInfo musicGroupInfo : allGroupList) {
			int groupType = musicGroupInfo.getGroupType();
			if (groupType == MusicConstants.GroupType.OtherGroupType
					.getGroupType()) {
				mMusicGroupInfoList.add(musicGroupInfo);
			}
		}
		mMusicGroupApapter = new MusicGroupListAdapter(getActivity(),
				mMusicGroupInfoList);
		mGroupList.setAdapter(mMusicGroupApapter);

	}

	private void initDialogViewAndListener(LinearLayout contentView, final List<SongsInfo> songsInfoList) {
		mAddTitle = (TextView) contentView.findViewById(R.id.add_other_group);
		mGroupList = (ListView) contentView
				.findViewById(R.id.tv_add_other_group_list);
		
		mCreatGroup = (TextView) contentView.findViewById(R.id.tv_creat_group);
		TextView loveGroup = (TextView) contentView.findViewById(R.id.tv_add_love_group);
		View view = contentView.findViewById(R.id.view_line1);
		mCancelDialog = (TextView) contentView.findViewById(R.id.tv_add_other_group_cancel);
		// The favourites row and its divider are hidden; favourites has its own button, handled by
		// add2Love.
		loveGroup.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		mAddTitle.setText(Strings.getString(R.string.MusicPlay_Add_Group_Title,getActivity()));
		mCreatGroup.setText("+" + Strings.getString(R.string.MusicPlay_Create_NewGroup,getActivity()));
		mCancelDialog.setText(Strings.getString(R.string.Nwa_Label_Cancel,getActivity()));
		
		// The title's id has no case in onClick, so clicks on it fall to the default branch.
		mAddTitle.setOnClickListener(this);
		mCreatGroup.setOnClickListener(this);
		mCancelDialog.setOnClickListener(this);
		// songsInfoList is the selection taken when the dialog opened, so checks changed
		// afterwards do not affect it. Each song is added to the group at the clicked row, then
		// the dialog closes.
		mGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				for (SongsInfo songsInfo : songsInfoList) {
					MusicGroupInfo musicGroupInfo = mMusicGroupInfoList.get(position);
					int songId = songsInfo.getSongId();
					String uuid = songsInfo.getUuid();
					int groupType = musicGroupInfo.getGroupType();
					String groupName = musicGroupInfo.getGroupName();
					MusicSQLManager.getInstance().addSong2Group(songId,
							groupType, uuid, groupName);
				}
				MainFrameHandleInstance.getInstance()
						.showCenterProgressDialog(false);
				Toast.makeText(
						getActivity(),
						Strings.getString(
								R.string.MusicPlay_AddSuccess_TipMessage,
								getActivity()), Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
	}

	private List<SongsInfo> getAllSelectSong() {
		// Builds the result from the isChecked flags in list order; it returns an empty list when
		// nothing is checked.
		List<SongsInfo> songsInfoList = new ArrayList<SongsInfo>();
		for (SongsInfo songsInfo : mSongsInfoList) {
			if (songsInfo.getIsChecked()) {
				songsInfoList.add(songsInfo);
			}
		}
		return songsInfoList;
	}

	@Override
	public void onShowItemClick(SongsInfo songsInfo) {
		if (songsInfo.getIsChecked()) {
			if (!mSelectList.contains(songsInfo)) {
				mSelectList.add(songsInfo);
			}
		} else {
			if (mSelectList.contains(songsInfo)) {
				mSelectList.remove(songsInfo);
			}
		}
	}

	public void updataSongList(List<SongsInfo> songsInfoList) {
		// Before the adapter exists only the field is set, and initData later passes it to the new
		// adapter.
		if (mCurrentPlayAdapter == null) {
			mSongsInfoList = songsInfoList;
		} else {
			mSongsInfoList = songsInfoList;
			mCurrentPlayAdapter.setmSongsInfoList(songsInfoList);
			mCurrentPlayAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads the group's songs from the database and rebuilds the player's queue in the same
	 * order. The current index is the last song whose name equals the playing song's name, or 0 if
	 * none does. For example, for [A, B, C] with B playing, the index is 1.
	 */
	private void removeMusicBackUpdata(MusicGroupInfo musicGroupInfo) {
		int groupId = musicGroupInfo.getGroupId();
		String uuid = musicGroupInfo.getUuid();
		String groupName = musicGroupInfo.getGroupName();
		if(groupName.equals(Strings.getString(
				R.string.MusicPlay_AllGroup_Title, getActivity()))) {
			mSongsInfoList = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);
		}else {
			mSongsInfoList = MusicSQLManager.getInstance().getGrooupMusics(uuid, groupId);
		}
		List<FileNode> data = new ArrayList<FileNode>();
		int curIndex = 0;
		String curMusicName = MusicPlayerInstance.getInstance().getCurMusicName();
		mCurrentPlayAdapter.setCurPlaySong(curMusicName);
		for (int i = 0; i < mSongsInfoList.size(); i++) {
			SongsInfo songsInfo = mSongsInfoList.get(i);
			// Checkboxes stay visible because edit mode is still active after a removal.
			songsInfo.setShowCb(true);
			FileNode fileNode = mSongsInfoList.get(i).getFileNode();
			data.add(fileNode);
			String songName = songsInfo.getSongName();
			if (songName.equals(curMusicName)) {
				curIndex = i;
			}
		}
		
		// The queue is replaced first, then the index is set against the new list.
		MusicPlayerInstance.getInstance().setData(data);
		MusicPlayerInstance.getInstance().setCurIndex(curIndex);
		mCurrentPlayAdapter.setmSongsInfoList(mSongsInfoList);
		mCurrentPlayAdapter.notifyDataSetChanged();
	}

	public static boolean getIsEdit() {

		return isEdit;
	}
}
