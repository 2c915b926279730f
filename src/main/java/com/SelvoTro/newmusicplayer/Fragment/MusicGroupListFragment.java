/*
 * Displays the music-group page: fixed "all songs" and "favorites" rows showing song counts, a
 * list of user-created groups, and icons marking whichever group is playing now. initData reads
 * group ids and songs from MusicSQLManager, keyed by the device serial number, and fills the
 * views. It runs once the view exists and again each time the page becomes visible. Taps pass the
 * chosen song list to the host activity, which must implement IMusicPlayerActivity. Creating a
 * group goes through a dialog that posts message 0 to mHandler, which reloads only the
 * custom-group list.
 */
package com.SelvoTro.newmusicplayer.Fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.adapter.OurCreatSongListAdapter;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.CreatMusicGroupDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;
import com.renvenix.UStorageDeviceCommandAPI;

import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.util.ArrayList;
import java.util.List;

public class MusicGroupListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CreatMusicGroupDialog creatMusicGroupDialog;
    private TextView mTvAllSongs,mTvLoveSongs,mTvCreatGroup,mOurPlayList;
    private ListView mOurGroupList;
    private OurCreatSongListAdapter mOurCreatSongListAdapter;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it here changes
     * what the ListView shows.
     */
    private List<MusicGroupInfo> mMusicGroupInfoList = new ArrayList<>();
    /**
     * Snapshots from the last initData call; the counts on screen and the lists handed over on
     * click both come from that moment.
     */
    private List<SongsInfo> allSongsList, loveSongsList;
    /**
     * Taken from the host activity in initHandler, so it stays null until onViewCreated has run.
     */
    private Handler mAudioHandler;
    private ImageView mPlayIconAll;
    private ColorImageView mPlayIconLove;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_musicgroup_list,container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initData writes into the views that initView looks up, and the handler is
        // fetched first.
        initHandler();
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the view is created; a non-null mAudioHandler
        // shows onViewCreated has already run, so initData can safely touch the views.
        if(isVisibleToUser&&mAudioHandler!=null){
            Message msg=Message.obtain();
            // The activity's audio handler reads MULTI_TV_IS_HIDE with obj true when this page
            // becomes visible.
            msg.what= IMusicPlayerActivity.MULTI_TV_IS_HIDE;
            msg.obj=true;
            mAudioHandler.sendMessage(msg);
            // Reloads counts and groups on every show, so changes made on other pages appear here.
            initData();

        }
    }

    private void initHandler() {
        // The cast throws ClassCastException if the host activity does not implement
        // IMusicPlayerActivity.
        mAudioHandler = ((IMusicPlayerActivity)getActivity()).getmAudioHandle();
    }

    private void initView(View view) {
        mTvAllSongs = (TextView) view.findViewById(R.id.tv_songlist_all);
        mTvLoveSongs=(TextView) view.findViewById(R.id.tv_songlist_love);
        mTvCreatGroup = (TextView) view.findViewById(R.id.tv_songlist_newlist);
        mOurGroupList=(ListView) view.findViewById(R.id.lv_new_songlist);
        mOurPlayList=(TextView) view.findViewById(R.id.our_creat_list);
        mPlayIconAll=(ImageView) view.findViewById(R.id.iv_play_icon_all);
        mPlayIconLove=(ColorImageView) view.findViewById(R.id.iv_play_icon_love);
        String text= Strings.getString(R.string.MusicPlay_Create_NewGroup,getActivity());
        mTvCreatGroup.setText(text);
        mOurPlayList.setText(Strings.getString(R.string.MusicPlay_CustomGroup_Title,getActivity()));
    }

    private void initData() {
        // The device serial number is the uuid key for the all and favorites group lookups below.
        String mUuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();

        //设置全部歌曲的歌曲数目
        int AllGroupType = MusicConstants.GroupType.AllGroupType.getGroupType();
        String groupNameAll = Strings.getString(R.string.MusicPlay_AllGroup_Title,getActivity());
        // The group id is found by type, localized name and uuid; with 12 songs the row reads the
        // localized title followed by "(12)".
        int groupIdAll = MusicSQLManager.getInstance().getGroupId(AllGroupType, groupNameAll, mUuid);
        allSongsList = MusicSQLManager.getInstance().getGrooupMusics(mUuid, groupIdAll);
        mTvAllSongs.setText(Strings.getString(R.string.MusicPlay_AllGroup_Title,getActivity())+"("+allSongsList.size()+")");

        //设置收藏歌曲的歌曲数目
        int loveGroupType = MusicConstants.GroupType.LoveGroupType.getGroupType();
        String groupNameLove = Strings.getString(R.string.MusicPlay_EditMenu_Addlike,getActivity());
        int GroupId_love = MusicSQLManager.getInstance().getGroupId(loveGroupType, groupNameLove, mUuid);
        loveSongsList = MusicSQLManager.getInstance().getGrooupMusics(mUuid, GroupId_love);//返回数据库中收藏的音乐信息
        mTvLoveSongs.setText(Strings.getString(R.string.MusicPlay_EditMenu_Addlike,getActivity())+"("+loveSongsList.size()+")");

        //播放状态
        String groupName=((IMusicPlayerActivity)getActivity()).getCurrPlayMusicGroupName();
        // Play state is matched by comparing the activity's current group name with the localized
        // title, so both sides must come from the same strings.
        if(groupName.equals(Strings.getString(R.string.MusicPlay_AllGroup_Title,getActivity()))){
            mPlayIconAll.setVisibility(View.VISIBLE);
            changePlayIconStatus();
        }else {
            mPlayIconAll.setVisibility(View.GONE);
        }
        if(groupName.equals(Strings.getString(R.string.MusicPlay_EditMenu_Addlike,getActivity()))){
            mPlayIconLove.setVisibility(View.VISIBLE);
            changeLoveIconStatus();
        }else {
            mPlayIconLove.setVisibility(View.GONE);
        }

        //自建歌单
        mMusicGroupInfoList.clear();
        // Only OtherGroupType groups are listed here, because the all and favorites groups have
        // fixed rows above; this query takes no uuid, unlike the counts above.
        List<MusicGroupInfo> allGroupList = MusicSQLManager.getInstance().getAllGroupList();
        for (MusicGroupInfo musicGroupInfo : allGroupList) {
            int groupType = musicGroupInfo.getGroupType();
            if (groupType == MusicConstants.GroupType.OtherGroupType.getGroupType()) {
                mMusicGroupInfoList.add(musicGroupInfo);
            }
        }
        // A new adapter is built on each refresh; setCurPlayGroup passes it the playing group's
        // name so it can mark that row.
        mOurCreatSongListAdapter=new OurCreatSongListAdapter(getActivity(),mMusicGroupInfoList);
        mOurCreatSongListAdapter.setCurPlayGroup(groupName);
        mOurGroupList.setAdapter(mOurCreatSongListAdapter);

    }

    //播放按键图标
    public void changePlayIconStatus(){
        // While music is playing, the drawable is cast to AnimationDrawable and started, so this
        // resource must be an animation list; when not playing, a static status icon is shown
        // instead.
        if(MusicPlayerInstance.getInstance().getMusicStatus()){
           mPlayIconAll.setVisibility(View.VISIBLE);
            mPlayIconAll.setImageResource(R.drawable.music_play_animation_cur);
            AnimationDrawable animationDrawable=(AnimationDrawable)mPlayIconAll.getDrawable();
            animationDrawable.start();
        }else {
            mPlayIconAll.setImageResource(R.drawable.ic_musicview_curplay_status1);
        }
    }

    /**
     * Same logic as changePlayIconStatus, applied to the favorites row icon.
     */
    public void changeLoveIconStatus(){
        if(MusicPlayerInstance.getInstance().getMusicStatus()){
                mPlayIconLove.setVisibility(View.VISIBLE);
                mPlayIconLove.setImageResource(R.drawable.music_play_animation_cur);
                AnimationDrawable animationDrawable=(AnimationDrawable)mPlayIconLove.getDrawable();
                animationDrawable.start();
        }else {
            mPlayIconLove.setImageResource(R.drawable.ic_musicview_curplay_status1);
        }
    }

    private void initListener() {
        mTvAllSongs.setOnClickListener(this);
        mTvLoveSongs.setOnClickListener(this);
        mTvCreatGroup.setOnClickListener(this);
        mOurGroupList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //全部歌曲
            case R.id.tv_songlist_all:
                // An empty group shows a toast and the activity does not switch pages.
                if(allSongsList.size()>0){
                    ((IMusicPlayerActivity)getActivity()).changAllMusicPage(allSongsList);
                }else {
                    Toast.makeText(getActivity(),Strings.getString(R.string.group_list_empt,getActivity()),Toast.LENGTH_SHORT).show();
                }

                break;
                //收藏歌曲
            case R.id.tv_songlist_love:
                if(loveSongsList.size()>0){
                    ((IMusicPlayerActivity)getActivity()).changLoveMusicPage(loveSongsList);
                }else {
                    Toast.makeText(getActivity(),Strings.getString(R.string.group_list_empt,getActivity()),Toast.LENGTH_SHORT).show();
                }


                break;
                //新建歌单
            case R.id.tv_songlist_newlist:
                showCreatDialog();
                break;

            default:
                break;
        }
    }

    //新建歌单对话框
    public void showCreatDialog() {
        // The dialog receives mHandler so it can report back; message 0 means a group was created.
        creatMusicGroupDialog = new CreatMusicGroupDialog(getActivity(), R.style.wdDialog, mHandler);
        creatMusicGroupDialog.show();
        // Touches outside the dialog do not close it, so it ends only through its own controls.
        creatMusicGroupDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment; dispatchMessage is overridden, so messages are handled here directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                //创建新分组
                case 0:
                    // Repeats the OtherGroupType filter from initData, but keeps the existing
                    // adapter and refreshes it instead of rebuilding the whole page.
                    creatMusicGroupDialog.dismiss();
                    mMusicGroupInfoList.clear();
                    List<MusicGroupInfo> allGroupList = MusicSQLManager.getInstance().getAllGroupList();
                    for (MusicGroupInfo musicGroupInfo : allGroupList) {
                        int groupType = musicGroupInfo.getGroupType();
                        if (groupType == MusicConstants.GroupType.OtherGroupType.getGroupType()) {
                            mMusicGroupInfoList.add(musicGroupInfo);
                        }
                    }
                    // Passes the same list reference back before notifyDataSetChanged redraws the
                    // rows.
                    mOurCreatSongListAdapter.setmGroupInfos(mMusicGroupInfoList);
                    mOurCreatSongListAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's backing list directly; this works because no header views
        // are added to the ListView.
        MusicGroupInfo musicGroupInfo=mMusicGroupInfoList.get(position);
        // Songs are loaded with the group's own stored uuid and id, not with the device serial
        // used for the fixed rows.
        List<SongsInfo> grooupMusics = MusicSQLManager.getInstance().getGrooupMusics(musicGroupInfo.getUuid(), musicGroupInfo.getGroupId());
        if(grooupMusics.size()>0){
            ((IMusicPlayerActivity)getActivity()).changOurMusicPage(grooupMusics,musicGroupInfo);
        }else {
            Toast.makeText(getActivity(),Strings.getString(R.string.group_list_empt,getActivity()),Toast.LENGTH_SHORT).show();
        }


    }
}
