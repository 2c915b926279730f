/*
 * Lists FileNode entries by name for choosing a camera folder in picture mode, and shows an extra
 * icon only beside the entry whose name equals the localized new camera folder label.
 */
package com.SelvoTro.newphonebackup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

/**
 * 图片模式 的 照相机adapter
 */
public class PicCameraAdapter extends BaseAdapter  {

	private Context mContext;
	private List<FileNode> picCameras;

	public PicCameraAdapter(Context context, List<FileNode> list) {
		this.mContext = context;
		this.picCameras = list;
	}
	@Override
	public int getCount() {
		// A null or empty list both count as zero rows, so the list view never asks getItem for a
		// position.
		return picCameras ==null || picCameras.size() == 0? 0:picCameras.size();
	}

	@Override
	public Object getItem(int position) {
		return picCameras.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse their ViewHolder; icon visibility is set both ways so it never
		// carries over.
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.music_group_list_adapter, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FileNode fileNode = picCameras.get(position);
		String fileNameStr = fileNode.getFileName();
		// The label is looked up on each bind and compared exactly, case included, so any folder
		// whose name matches it also gets the icon.
		String createCameraStr = Strings.getString(R.string.PhotoBackup_Creat_NewCameralFolder,mContext);
		viewHolder.picCameraName .setText(fileNameStr);
		if(createCameraStr.equals(fileNameStr)){
			viewHolder.picCameraIcon.setVisibility(View.VISIBLE);
		}else {
			viewHolder.picCameraIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView picCameraName;
		ImageView picCameraIcon;

		public ViewHolder(View view){
			picCameraName = (TextView) view.findViewById(R.id.group_list_name);
			picCameraIcon = (ImageView) view.findViewById(R.id.iv_group_list_icon);
		}
	}
}
