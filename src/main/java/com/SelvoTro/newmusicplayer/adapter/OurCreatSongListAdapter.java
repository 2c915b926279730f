/*
 * Lists the user-created song groups, one row per MusicGroupInfo. Each row shows the group name
 * with its song count and an animated indicator when the group is the one playing. Each row also
 * has a bottom bar with rename and delete actions that can be shown or hidden. The bar's
 * visibility comes from an open flag stored on each MusicGroupInfo, and opening one row clears the
 * flag on every other group. Rename and delete open dialogs that are given this adapter's handler.
 * When a dialog reports success, the handler dismisses both dialogs, reloads the groups from
 * MusicSQLManager into the same list and redraws the rows.
 */
package com.SelvoTro.newmusicplayer.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.dialog.DeleteMusicGroupDialog;
import com.SelvoTro.newmusicplayer.dialog.RenameMusicGroupDialog;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

import java.util.List;

/*
 * 自定义歌单适配器
 */
public class OurCreatSongListAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * The list comes from the caller, and the handler clears and refills it in place. getCount
     * returns 0 when the list is null or empty.
     */
    private List<MusicGroupInfo> mGroupInfos = null;
    private boolean      isOpenMore;
    
    private RenameMusicGroupDialog mRenameMusicGroupDialog;
    private DeleteMusicGroupDialog mDeleteMusicGroupDialog;
    /**
     * Name of the group that is playing. A row shows the indicator only when its group name equals
     * this value, so null matches no row.
     */
    private String curPlayGroup;
    
    /**
     * The delete and create dialogs call sendEmptyMessage(0), which matches this value.
     */
    public static final int RENAME_OR_DELETE_MUSIC_GROUP_SUCC = 0;
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case RENAME_OR_DELETE_MUSIC_GROUP_SUCC:
                if (null!=mRenameMusicGroupDialog) {
                    mRenameMusicGroupDialog.dismiss();
                }
                if (null!=mDeleteMusicGroupDialog) {
                    mDeleteMusicGroupDialog.dismiss();
                }
                
                // The list is refilled in place rather than replaced, so the caller's reference
                // sees the new contents. Groups whose type is not the other-group type are left
                // out.
                mGroupInfos.clear();
                List<MusicGroupInfo> allGroupList = MusicSQLManager.getInstance().getAllGroupList();
                for(MusicGroupInfo musicGroupInfo : allGroupList){
                    int groupType = musicGroupInfo.getGroupType();
                    if(groupType == MusicConstants.GroupType.OtherGroupType.getGroupType()){
                        mGroupInfos.add(musicGroupInfo);
                    }
                }
                
                OurCreatSongListAdapter.this.notifyDataSetChanged();
                
                break;
                
            }
        }
    };
    
    public OurCreatSongListAdapter(Context context,List<MusicGroupInfo> groupInfos) {
        this.mContext = context;
        this.mGroupInfos = groupInfos;
    }
    @Override
    public int getCount() {
        if (null != mGroupInfos && 0 !=mGroupInfos.size()) {
            return mGroupInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mGroupInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MusicGroupInfo groupInfo = mGroupInfos.get(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_new_songlist, null);
            holder = new ViewHolder(convertView);;
            convertView.setTag(holder);
        }else {
              holder = (ViewHolder) convertView.getTag();
        }
        
        // The drawable is assigned again on each bind, so the cast gets an AnimationDrawable to
        // start. A recycled row whose group no longer matches hides the indicator in the else
        // branch.
        if (groupInfo.getGroupName().equals(curPlayGroup)) {
            holder.iv_music_laba.setVisibility(View.VISIBLE);
            holder.iv_music_laba.setImageResource(R.drawable.music_play_animation_cur);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.iv_music_laba.getDrawable();
            animationDrawable.start();
        }else {
            holder.iv_music_laba.setVisibility(View.GONE);
        }
        
        // The song count is read from the database on every bind, keyed by the group's uuid and
        // id. For example, a group named Road with 12 songs shows "Road (12)".
        final List<SongsInfo> grooupMusics = MusicSQLManager.getInstance().getGrooupMusics(groupInfo.getUuid(), groupInfo.getGroupId());
        holder.tv_music_groupname.setText(groupInfo.getGroupName()+" ("+grooupMusics.size()+")");
        // This must run on every bind, because a recycled view keeps the bar visibility of the row
        // it showed last.
        updateOpenMoreUI(position,holder,groupInfo);
        
        // A new listener is made on each bind so that it captures this row's groupInfo. It
        // dispatches by view id to the three holder views it is attached to below.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                case R.id.iv_music_more:
                    openMoreStatusChange(groupInfo);
                    break;
                case R.id.bottom_delete_rl:
                    deleteGroup(groupInfo);
                    break;
                case R.id.bottom_rename_rl:
                    renameGroupname(groupInfo);
                    break;
                default:
                    break;
                }
            }

        };
        holder.iv_music_more.setOnClickListener(onClickListener);
        holder.rlReGroupname.setOnClickListener(onClickListener);
        holder.rlDeGroupname.setOnClickListener(onClickListener);
        return convertView;
    }

    /**
     * Visibility follows only the item's open flag. The position argument is not used.
     */
    private void updateOpenMoreUI(int position, ViewHolder holder,MusicGroupInfo groupInfo) {
        if(groupInfo.isOpenMore()){
            holder.item_ll_grouplist_bottom.setVisibility(View.VISIBLE);
        } else {
            holder.item_ll_grouplist_bottom.setVisibility(View.GONE);
        }
    }
    
     /**
      * 开关操作更新
     * @param groupInfo  
     */
    private void openMoreStatusChange(MusicGroupInfo groupInfo) {
        // Closing an open row clears only its own flag. Opening a row first clears every group's
        // flag, so expanding row 3 while row 1 is open collapses row 1. notifyDataSetChanged then
        // rebinds the rows so that updateOpenMoreUI applies the new flags.
        if(groupInfo.isOpenMore()){
            groupInfo.setIsOpenMore(false);
        }else {
            for(MusicGroupInfo info : mGroupInfos)
                info.setIsOpenMore(false);
            groupInfo.setIsOpenMore(true);
        }
        notifyDataSetChanged();
    }
    
    private void deleteGroup(MusicGroupInfo musicGroupInfo) {
        // The dialog is kept in a field so that the handler can dismiss it after success. It
        // receives the handler and this row's group object.
        mDeleteMusicGroupDialog = new DeleteMusicGroupDialog(mContext, R.style.wdDialog, mHandler,musicGroupInfo);
        mDeleteMusicGroupDialog.show();
        mDeleteMusicGroupDialog.setCanceledOnTouchOutside(false);
    }
    
    private void renameGroupname(MusicGroupInfo musicGroupInfo) {
        // The rename dialog is kept in a field, like the delete dialog, so that the handler can
        // dismiss it.
        mRenameMusicGroupDialog = new RenameMusicGroupDialog(mContext, R.style.wdDialog, mHandler,musicGroupInfo);
        mRenameMusicGroupDialog.show();
        mRenameMusicGroupDialog.setCanceledOnTouchOutside(false);
    }
    private void closeMoreView(ViewHolder holder) {
        holder.item_ll_grouplist_bottom.setVisibility(View.GONE);
        isOpenMore = false;
    }
    private void openMoreView(int position,ViewHolder holder) {
        holder.item_ll_grouplist_bottom.setVisibility(View.VISIBLE);
        isOpenMore = true;
    }
    
    /**
     * Caches the row's view lookups once per inflated row and is stored as the view's tag, so
     * recycled rows skip findViewById. The constructor also sets the localized rename and delete
     * labels, so this happens only when a row is inflated.
     */
    class ViewHolder{
        ImageView iv_music_laba; //正在播放的标识
        ColorImageView iv_music_more; //更多
        TextView tv_music_groupname; //歌单名称
        LinearLayout item_newgroup;
        LinearLayout item_ll_grouplist_bottom;
        RelativeLayout rlReGroupname;
        RelativeLayout rlDeGroupname;
        TextView delete;
        TextView rename;
        
        
        public ViewHolder(View view) {
            iv_music_laba = (ImageView) view.findViewById(R.id.iv_music_laba);
            iv_music_more = (ColorImageView) view.findViewById(R.id.iv_music_more);
            tv_music_groupname = (TextView) view.findViewById(R.id.tv_music_groupname);
            item_newgroup = (LinearLayout) view.findViewById(R.id.item_newgroup);
            item_ll_grouplist_bottom = (LinearLayout) view.findViewById(R.id.item_ll_grouplist_bottom);
            rlReGroupname = (RelativeLayout) view.findViewById(R.id.bottom_rename_rl);
            rlDeGroupname = (RelativeLayout) view.findViewById(R.id.bottom_delete_rl);
            delete = (TextView) view.findViewById(R.id.mainframe_delete);
            rename = (TextView) view.findViewById(R.id.mainframe_copy);
           rename.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename, mContext));
           delete.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Delete, mContext));
        }
        
    }
    /**
     * Swaps the list reference without redrawing. Rows change only after notifyDataSetChanged, and
     * the handler will later clear and refill this new list.
     */
    public void setmGroupInfos(List<MusicGroupInfo> mGroupInfos) {
        this.mGroupInfos = mGroupInfos;
    }
    
    /**
     * Does not redraw either. The indicator moves on the next bind.
     */
    public void setCurPlayGroup(String curPlayGroup) {
        this.curPlayGroup = curPlayGroup;
    }
    
}
