/*
 * Binds the rows of a song list to item views and handles each row's actions. A row is highlighted
 * with a thumbnail and singer when its song name equals the current-play name, shows a checkbox in
 * edit mode, and can expand a bottom bar with love, add-to-group, remove and share buttons.
 * Per-row state (checked, expanded, checkbox shown) lives on each SongsInfo, so click handlers
 * change that state and getView reads it back on every bind. Remove and share are sent as Messages
 * to the audio handler, and love and group adds are written through MusicSQLManager with a toast
 * for the result. Group creation goes through CreatMusicGroupDialog, which is handed mHandler so
 * that the group list reloads when mHandler gets CREAT_MUSIC_GROUP_SUCC.
 */
package com.SelvoTro.newmusicplayer.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.Fragment.CurrentPlayFragment;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.CreatMusicGroupDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.newmusicplayer.utils.MusicDatarTempSave;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop.DownloadFileProgressPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is also the click listener for the text buttons of the add-to-group dialog, which
 * its own onClick handles. Row buttons get separate listeners in getView.
 */
public class CurrentPlayAdapter extends BaseAdapter implements View.OnClickListener {


    /**
     * This is the msg.what value mHandler reacts to. When it arrives, mHandler closes the create
     * dialog and reloads the group list.
     */
    public static final int CREAT_MUSIC_GROUP_SUCC = 0;


    /**
     * Caches the view lookups for one inflated row so recycled rows skip findViewById. It is an
     * inner class because it reads mContext to set the four action labels once, at inflate time.
     */
    class ViewHolder {

        LinearLayout bgLayout;
        ImageView iv_currentplay_more;
        ImageView cb_currentplay;

        RelativeLayout item_ll_bottom_opt;

        LinearLayout itemLayout;

        TextView mTvSongname;
        ImageView mIvSongPhoto;
        TextView mTvSinger;

        RelativeLayout rlLove;
        RelativeLayout rlAddTo;
        RelativeLayout rlRemove;
        RelativeLayout rlShare;

        ColorImageView rlLoveIV;
        ColorImageView rlAddToIV;
        ColorImageView rlRemoveIV;
        ColorImageView rlShareIV;

        TextView mTvLove;
        TextView mTvAdd;
        TextView mTvDelete;
        TextView mTvShare;

        public ViewHolder(View view) {

            bgLayout = (LinearLayout) view.findViewById(R.id.ll_musicPlayView_bg);
            iv_currentplay_more = (ImageView) view.findViewById(R.id.iv_currentplay_more);
            cb_currentplay = (ImageView) view.findViewById(R.id.cb_currentplay);
            item_ll_bottom_opt = (RelativeLayout) view.findViewById(R.id.item_ll_bottom_opt);

            itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);

            mTvSongname = (TextView) view.findViewById(R.id.tv_currentplay_songname);
            mIvSongPhoto = (ImageView) view.findViewById(R.id.iv_currentplay_songphoto);
            mTvSinger = (TextView) view.findViewById(R.id.tv_currentplay_singer);

            rlLove = (RelativeLayout) view.findViewById(R.id.bottom_love_rl);
            rlAddTo = (RelativeLayout) view.findViewById(R.id.bottom_addto_rl);
            rlRemove = (RelativeLayout) view.findViewById(R.id.bottom_remove_rl);
            rlShare = (RelativeLayout) view.findViewById(R.id.bottom_share_rl);

            rlLoveIV = (ColorImageView) view.findViewById(R.id.iv_current_love_icon);
            rlAddToIV = (ColorImageView) view.findViewById(R.id.iv_current_MusicPlay_EditMenu_Addother_icon);
            rlRemoveIV = (ColorImageView) view.findViewById(R.id.iv_current_MusicPlay_EditMenu_Remove_icon);
            rlShareIV = (ColorImageView) view.findViewById(R.id.iv_current_share_icon);

            // The label ids do not follow the action names; this mapping decides which text lands
            // under which button.
            mTvLove = (TextView) view.findViewById(R.id.mainframe_copy);
            mTvAdd = (TextView) view.findViewById(R.id.mainframe_delete);
            mTvDelete = (TextView) view.findViewById(R.id.mainframe_share);
            mTvShare = (TextView) view.findViewById(R.id.mainframe_more);

            mTvLove.setText(Strings.getString(R.string.MusicPlay_EditMenu_Addlike, mContext));
            mTvAdd.setText(Strings.getString(R.string.MusicPlay_EditMenu_Addother, mContext));
            mTvDelete.setText(Strings.getString(R.string.MusicPlay_EditMenu_Remove, mContext));
            mTvShare.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, mContext));
        }
    }

    private final Context mContext;
    /**
     * Receives the share and remove messages; mUiHandler receives only the scroll-to-last request.
     */
    private final Handler mAudioHandler;
    private final Handler mUiHandler;
    private List<SongsInfo> mSongsInfoList;
    private String singerName;
    /**
     * This is overwritten by updateItemUI whenever the playing row is bound, so the value from
     * setMusicBitmap lasts only until the next bind of that row.
     */
    private Bitmap musicBitmap;
    private OnShowItemClickListener mOnShowItemClickListener;

    private CreatMusicGroupDialog creatMusicGroupDialog;
    private ListView mGroupList;
    private TextView mAddTitle;
    private TextView mLoveGroup;
    private TextView mCreatGroup;
    private TextView mCancelDialog;
    /**
     * This list is shared with the dialog's MusicGroupListAdapter. The dialog's onItemClick
     * positions index straight into it, so it must stay in step with what the dialog list shows.
     */
    private List<MusicGroupInfo> mMusicGroupInfoList = new ArrayList<MusicGroupInfo>();
    private MusicGroupListAdapter mMusicGroupApapter;
    private Dialog dialog;
    /**
     * This is the song waiting in the open add-to-group dialog. It is cleared after any add
     * attempt, so the dialog's love button does nothing until add2Group sets it again.
     */
    private SongsInfo addSongInfo;
    private String mCurPlarSongName;
    private DownloadFileProgressPop downloadFileProgressPop;
    private int saveLastPostion;
    private boolean isOpenMore;
    /**
     * Without a Looper argument, this Handler binds to the thread that builds the adapter. It
     * overrides dispatchMessage, so it handles messages directly. It assumes add2Group has already
     * run, because mMusicGroupApapter and creatMusicGroupDialog are only set once the dialog has
     * been opened.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
                case CREAT_MUSIC_GROUP_SUCC:
                    creatMusicGroupDialog.dismiss();
                    mMusicGroupInfoList.clear();
                    List<MusicGroupInfo> allGrouoList = MusicSQLManager.getInstance().getAllGroupList();
                    for (MusicGroupInfo info : allGrouoList) {
                        int groupType = info.getGroupType();
                        if (groupType == MusicConstants.GroupType.OtherGroupType.getGroupType()) {
                            mMusicGroupInfoList.add(info);
                        }
                    }
                    mMusicGroupApapter.setmMusicGroupInfoList(mMusicGroupInfoList);
                    mMusicGroupApapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public CurrentPlayAdapter(Context mContext, List<SongsInfo> mSongsInfoList, Handler audioHandler, Handler uiHandler) {
        this.mContext = mContext;
        this.mSongsInfoList = mSongsInfoList;
        this.mAudioHandler = audioHandler;
        this.mUiHandler = uiHandler;
    }

    @Override
    public int getCount() {
        // A null or empty list both yield 0, so the ListView asks for no rows before a list is
        // set.
        return (mSongsInfoList != null && mSongsInfoList.size() != 0) ? mSongsInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check; the ListView only passes positions below getCount.
        return mSongsInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever songs are removed or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SongsInfo songsInfo = mSongsInfoList.get(position);

        ViewHolder vh = null;

        // Rows are inflated with a null parent and keep their ViewHolder in the tag. Recycled
        // views skip inflation and reuse the holder.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.item_current_playing, null);

            vh = new ViewHolder(convertView);

            convertView.setTag(vh);

        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        vh.mTvSongname.setText(songsInfo.getSongName());

        // Each of these calls resets every visibility and selection it touches. A recycled view
        // still carries the previous row's state, so skipping one would leak that state into this
        // row.
        updateEditUI(vh, songsInfo);

        cbChanageListener(vh, songsInfo);

        cbOnClickStatusPerfrom(vh, songsInfo);

        updateOpenMoreUI(position, vh, songsInfo);

        updateItemUI(vh, songsInfo, position);

        // A new listener is built on each bind, capturing this bind's songsInfo and position.
        // Without it, a recycled view's buttons would act on the song it showed before.
        View.OnClickListener mListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    // Both the layout and its icon are wired to this listener, so each action has
                    // two ids that lead to the same call.
                    case R.id.bottom_love_rl:
                    case R.id.iv_current_love_icon:

                        add2Love(songsInfo);

                        break;

                    case R.id.bottom_addto_rl:
                    case R.id.iv_current_MusicPlay_EditMenu_Addother_icon:

                        add2Group(songsInfo);

                        break;

                    case R.id.bottom_remove_rl:
                    case R.id.iv_current_MusicPlay_EditMenu_Remove_icon:

                        removeSong(songsInfo);

                        break;

                    case R.id.bottom_share_rl:
                    case R.id.iv_current_share_icon:

                        shareSong(songsInfo);

                        break;

                    case R.id.iv_currentplay_more:

                        openMoreStatusChanage(songsInfo, position);

                        break;

                    default:
                        break;
                }
            }
        };

        vh.iv_currentplay_more.setOnClickListener(mListener);
        vh.rlLove.setOnClickListener(mListener);
        vh.rlAddTo.setOnClickListener(mListener);
        vh.rlRemove.setOnClickListener(mListener);
        vh.rlShare.setOnClickListener(mListener);

        vh.rlLoveIV.setOnClickListener(mListener);
        vh.rlAddToIV.setOnClickListener(mListener);
        vh.rlRemoveIV.setOnClickListener(mListener);
        vh.rlShareIV.setOnClickListener(mListener);

        vh.cb_currentplay.setSelected(songsInfo.getIsChecked());
        return convertView;
    }


    private void updateOpenMoreUI(int position, ViewHolder vh, SongsInfo songsInfo) {

        if (songsInfo.isOpenMore()) {

            vh.item_ll_bottom_opt.setVisibility(View.VISIBLE);

        } else {

            // GONE rather than INVISIBLE, so a collapsed bar takes no height in the row.
            vh.item_ll_bottom_opt.setVisibility(View.GONE);
        }
    }


    private void updateEditUI(ViewHolder vh, SongsInfo songsInfo) {

        if (songsInfo.getShowCb()) {

            vh.cb_currentplay.setVisibility(View.VISIBLE);

        } else {

            vh.cb_currentplay.setVisibility(View.GONE);
        }
    }

    private void cbOnClickStatusPerfrom(ViewHolder vh, SongsInfo songsInfo) {
        if (songsInfo.getIsChecked()) {

            vh.cb_currentplay.setSelected(true);

        } else {

            vh.cb_currentplay.setSelected(false);
        }
    }

    /**
     * The toggle reads the view's current selected state and writes the new value to songsInfo, so
     * the check survives recycling. setOnShowItemClickListener must have been called before any
     * checkbox tap, because the listener is called without a null check.
     */
    private void cbChanageListener(ViewHolder vh, final SongsInfo songsInfo) {
        vh.cb_currentplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.isSelected()) {

                    songsInfo.setIsChecked(false);
                    v.setSelected(false);

                } else {

                    songsInfo.setIsChecked(true);
                    v.setSelected(true);
                }

                mOnShowItemClickListener.onShowItemClick(songsInfo);
            }
        });
    }

    private void updateItemUI(ViewHolder vh, SongsInfo songsInfo, int postion) {

        // Rows are matched by song name, so every row with the same name is highlighted. If no
        // current name has been set, equals(null) is false and no row is highlighted.
        if (songsInfo.getSongName().equals(mCurPlarSongName)) {

            vh.mIvSongPhoto.setVisibility(View.VISIBLE);
            vh.mTvSinger.setText(singerName);
            vh.mTvSinger.setVisibility(View.VISIBLE);

            // The thumbnail is a 45dp square, converted to pixels for this screen.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    AppSrceenInfo.getInstance().dip2px(mContext, 45),
                    AppSrceenInfo.getInstance().dip2px(mContext, 45));

            vh.mIvSongPhoto.setLayoutParams(lp);

            // The thumbnail is read from MusicDatarTempSave on each bind. When none is stored, the
            // default album drawable is shown instead.
            musicBitmap = MusicDatarTempSave.getInstance().getmThumb();

            if (musicBitmap != null) {

                vh.mIvSongPhoto.setImageBitmap(musicBitmap);
            } else {

                vh.mIvSongPhoto.setImageResource(R.drawable.ic_musicview_default_album);
            }

            vh.bgLayout.setSelected(true);
        } else {

            // Clearing the selection and hiding the photo and singer here matters for recycled
            // views that last showed the playing row.
            vh.bgLayout.setSelected(false);
            vh.mIvSongPhoto.setVisibility(View.GONE);
            vh.mTvSinger.setVisibility(View.GONE);
        }
    }

    private void openMoreStatusChanage(SongsInfo songsInfo, int postion) {

        // Tapping "more" on the last row sends SCROLL_TO_LAST to the UI handler. The code is sent
        // whether the bar opens or closes, and even in edit mode.
        if (postion == mSongsInfoList.size() - 1) {

            mUiHandler.sendEmptyMessage(CurrentPlayFragment.SCROLL_TO_LAST);
        }

        // Expanding is ignored in edit mode, but the scroll message above has already been sent.
        boolean isEdit = CurrentPlayFragment.getIsEdit();

        if (!isEdit) {

            if (songsInfo.isOpenMore()) {
                songsInfo.setIsOpenMore(false);

            } else {

                // Closing every row before opening this one keeps at most one bar open. For
                // example, with row 2 open, tapping row 5 closes 2 and opens 5. Tapping row 5
                // again takes the branch above and leaves no row open.
                for (SongsInfo info : mSongsInfoList) {
                    info.setIsOpenMore(false);
                }

                songsInfo.setIsOpenMore(true);
            }

            // Rebinding the whole list is what applies the new isOpenMore values through
            // updateOpenMoreUI.
            notifyDataSetChanged();
        }
    }

    private void shareSong(SongsInfo songsInfo) {

        FileNode fileNode = songsInfo.getFileNode();

        Message msg = Message.obtain();

        // SHARE_MUSIC carries a FileNode, and REMOVE_MUSIC carries a SongsInfo. The receiver of
        // mAudioHandler has to cast msg.obj to match.
        msg.what = IMusicPlayerActivity.SHARE_MUSIC;

        msg.obj = fileNode;

        mAudioHandler.sendMessage(msg);
    }

    /**
     * mSongsInfoList is left untouched here; only the message is sent, and the row stays until a
     * new list is set and the adapter is notified.
     */
    private void removeSong(SongsInfo songsInfo) {
        Message msg = Message.obtain();
        msg.what = IMusicPlayerActivity.REMOVE_MUSIC;
        msg.obj = songsInfo;
        mAudioHandler.sendMessage(msg);
    }

    private void add2Group(SongsInfo songsInfo) {

        addSongInfo = songsInfo;

        LinearLayout view = (LinearLayout) View.inflate(mContext, R.layout.add_music_to_othergroup, null);

        dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.wdDialog)).create();
        // The dialog is shown before its content view is replaced. Then bottom gravity, zero decor
        // padding and full width make it span the bottom edge.
        dialog.show();
        dialog.getWindow().setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A touch outside does not close it; the cancel text, a successful add and the love button
        // close it.
        dialog.setCanceledOnTouchOutside(false);

        // This must run before initDialogListViewData, which sets the adapter on the mGroupList
        // found here.
        initDialogViewAndListener(view, songsInfo);

        initDialogListViewData();
    }

    /**
     * Only OtherGroupType groups are listed, since the love group has its own text button. A fresh
     * adapter is built each time the dialog opens.
     */
    private void initDialogListViewData() {

        mMusicGroupInfoList.clear();

        List<MusicGroupInfo> allGrouoList = MusicSQLManager.getInstance().getAllGroupList();
        for (MusicGroupInfo info : allGrouoList) {
            int groupType = info.getGroupType();
            if (groupType == MusicConstants.GroupType.OtherGroupType.getGroupType()) {
                mMusicGroupInfoList.add(info);
            }
        }
        mMusicGroupApapter = new MusicGroupListAdapter(mContext, mMusicGroupInfoList);
        mGroupList.setAdapter(mMusicGroupApapter);
    }

    private void initDialogViewAndListener(LinearLayout view, final SongsInfo songInfo) {

        mAddTitle = (TextView) view.findViewById(R.id.add_other_group);
        mGroupList = (ListView) view.findViewById(R.id.tv_add_other_group_list);
        mLoveGroup = (TextView) view.findViewById(R.id.tv_add_love_group);
        mCreatGroup = (TextView) view.findViewById(R.id.tv_creat_group);
        mCancelDialog = (TextView) view.findViewById(R.id.tv_add_other_group_cancel);

        mAddTitle.setText(Strings.getString(R.string.MusicPlay_Add_Group_Title, mContext));
        mLoveGroup.setText(Strings.getString(R.string.MusicPlay_EditMenu_Addlike, mContext));
        mCreatGroup.setText(Strings.getString(R.string.MusicPlay_Create_NewGroup, mContext));
        mCancelDialog.setText(Strings.getString(R.string.Nwa_Label_Cancel, mContext));

        mAddTitle.setOnClickListener(this);
        mLoveGroup.setOnClickListener(this);
        mCreatGroup.setOnClickListener(this);
        mCancelDialog.setOnClickListener(this);

        mGroupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position comes from the dialog list, whose adapter holds this same
                // mMusicGroupInfoList, so the index matches the tapped group.
                MusicGroupInfo musicGroupInfo = mMusicGroupInfoList.get(position);

                int songId = songInfo.getSongId();
                String uuid = songInfo.getUuid();
                int groupType = musicGroupInfo.getGroupType();
                String groupName = musicGroupInfo.getGroupName();

                int result = MusicSQLManager.getInstance().addSong2Group(songId, groupType, uuid, groupName);

                addSongInfo = null;

                // The dialog stays open unless the add succeeds, so after a duplicate or an error
                // another group can be picked.
                showResult(result);
            }
        });
    }

    /**
     * Result codes from addSong2Group are 0 for already in the group, 1 for added (which also
     * closes the dialog) and 2 for an error. Any other value shows nothing.
     */
    private void showResult(int result) {

        if (result == 0) {

            Toast.makeText(mContext, Strings.getString(R.string.MusicPlay_SongExists_TipMessage, mContext), Toast.LENGTH_SHORT).show();

        } else if (result == 1) {

            Toast.makeText(mContext, Strings.getString(R.string.MusicPlay_AddSuccess_TipMessage, mContext), Toast.LENGTH_SHORT).show();

            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (result == 2) {

            Toast.makeText(mContext, Strings.getString(R.string.MusicPlayView_Msg_GroupAddError, mContext), Toast.LENGTH_SHORT).show();
        }
    }

    private void add2Love(SongsInfo songsInfo) {

        int songId = songsInfo.getSongId();
        String uuid = songsInfo.getUuid();

        int groupType = MusicConstants.GroupType.LoveGroupType.getGroupType();

        // The group name written is the localized text of the add-to-like label, so it follows the
        // current language.
        String groupName = Strings.getString(R.string.MusicPlay_EditMenu_Addlike, mContext);

        // This path also runs straight from a row button, with no dialog open. In that case
        // showResult only shows a toast, or dismisses an earlier dialog if one exists.
        int result = MusicSQLManager.getInstance().addSong2Group(songId, groupType, uuid, groupName);

        addSongInfo = null;

        showResult(result);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // addSongInfo is non-null only while a dialog opened by add2Group has not yet had an
            // add attempt. The dialog is dismissed here whatever the result was.
            case R.id.tv_add_love_group:
                if (addSongInfo != null) {

                    add2Love(addSongInfo);
                    dialog.dismiss();

                }
                break;

            case R.id.tv_creat_group:

                // A new create dialog is built on each tap and given mHandler, which is the only
                // path by which the group list refreshes after a group is created.
                creatMusicGroupDialog = new CreatMusicGroupDialog(mContext, R.style.wdDialog, mHandler);
                creatMusicGroupDialog.show();
                creatMusicGroupDialog.setCanceledOnTouchOutside(false);


                break;

            case R.id.tv_add_other_group_cancel:

                // Cancelling leaves addSongInfo set; the next add2Group overwrites it.
                dialog.dismiss();

                break;
        }
    }

    public void setOnShowItemClickListener(OnShowItemClickListener onShowItemClickListener) {
        mOnShowItemClickListener = onShowItemClickListener;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setMusicBitmap(Bitmap musicBitmap) {
        this.musicBitmap = musicBitmap;
    }

    /**
     * The adapter is not notified here; the ListView shows the new list only after
     * notifyDataSetChanged.
     */
    public void setmSongsInfoList(List<SongsInfo> mSongsInfoList) {
        this.mSongsInfoList = mSongsInfoList;
    }

    /**
     * This name is compared with each row's song name in updateItemUI to pick the highlighted row.
     */
    public void setCurPlaySong(String CurPlaySong) {
        this.mCurPlarSongName = CurPlaySong;
    }

    /**
     * Called after each checkbox tap, with the SongsInfo whose checked flag has already been
     * flipped.
     */
    public interface OnShowItemClickListener {
        void onShowItemClick(SongsInfo songsInfo);
    }
}
