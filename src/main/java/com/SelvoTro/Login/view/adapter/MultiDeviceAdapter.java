/*
 * Adapts a list of DeviceInfo objects into rows that show only a device label. getView recycles
 * rows through a ViewHolder tag and labels each row with its SSID, or with its name when the SSID
 * is empty. It hides both the check icon and the device image. setObjects swaps in a new list and
 * notifies the view, so count and rows are read again.
 */
package com.SelvoTro.Login.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import java.util.List;

public class MultiDeviceAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceInfo> mObjects;

    public MultiDeviceAdapter(Context context, List<DeviceInfo> objects) {
        super();
        mContext = context;
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public DeviceInfo getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_multi_devicelist,null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.ivInfo = (ImageView) convertView.findViewById(R.id.iv_device_image);
            holder.checkIconIV = (ImageView) convertView.findViewById(R.id.iv_rvList_icon);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.lv_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceInfo object = mObjects.get(position);

        // For example, SSID "Home" shows "Home"; an empty SSID falls back to getmName().
        if(!object.getSSID().isEmpty()){
            holder.tvName.setText(object.getSSID());
        }else{
            holder.tvName.setText(object.getmName());
        }

        // GONE frees the check icon's space, while INVISIBLE keeps the image's space, so each row
        // keeps the same width for its label.
        holder.checkIconIV.setVisibility(View.GONE);
        holder.ivInfo.setVisibility(View.INVISIBLE);

        return convertView;
    }

    /**
     * getCount and getItem read mObjects directly, so the new list is used as soon as
     * notifyDataSetChanged redraws the rows.
     */
    public void setObjects(List<DeviceInfo> objects){
        mObjects=objects;
        notifyDataSetChanged();
    }

    private final class ViewHolder {
        TextView tvName;
        ImageView ivInfo;
        ImageView checkIconIV;
        LinearLayout layout;
    }
}
