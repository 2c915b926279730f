/*
 * Shows the names of music groups as list rows, with one inflated view per row recycled through a
 * view holder. It keeps the list it is given by reference, so an owner that refills that list, or
 * swaps it with setmMusicGroupInfoList, sees the change after notifyDataSetChanged.
 */
package com.SelvoTro.newmusicplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.valnofen.application.R;

import java.util.List;

public class MusicGroupListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MusicGroupInfo> mMusicGroupInfoList;

    public MusicGroupListAdapter(Context mContext,List<MusicGroupInfo> musicGroupInfoList) {
        this.mContext = mContext;
        this.mMusicGroupInfoList = musicGroupInfoList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return (mMusicGroupInfoList != null && mMusicGroupInfoList.size() != 0) ? mMusicGroupInfoList.size() :0;
    }

    @Override
    public Object getItem(int position) {
        return mMusicGroupInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.music_group_list_adapter,null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        MusicGroupInfo musicGroupInfo = mMusicGroupInfoList.get(position);
        vh.mGroupName.setText(musicGroupInfo.getGroupName());
        // Hides the row icon on every bind, so this list never shows it.
        vh.addIconIV.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHolder{

        private ImageView addIconIV;
        private TextView mGroupName;

        public ViewHolder(View view) {
            addIconIV = (ImageView) view.findViewById(R.id.iv_group_list_icon);
            mGroupName = (TextView) view.findViewById(R.id.group_list_name);
        }
    }

    /**
     * Only stores the reference; notifyDataSetChanged must follow for the rows to change.
     */
    public void setmMusicGroupInfoList(List<MusicGroupInfo> mMusicGroupInfoList) {
        this.mMusicGroupInfoList = mMusicGroupInfoList;
    }
}
