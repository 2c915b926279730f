/*
 * Adapts a list of SmartWiFiConnectBean to rows of a device-list item layout. Each row shows only
 * its name text and hides the two icons. The list is held by reference, setObjects swaps it and
 * refreshes the view, and a null list counts as empty.
 */
package com.SelvoTro.Login.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import java.util.List;

/**
 * List of the device Wi-Fi networks found nearby; each row shows the SSID without its quotes.
 */
public class MultiWiFiAdapter extends BaseAdapter {

    private Context mContext;
    private List<SmartWiFiConnectBean> mObjects;

    public MultiWiFiAdapter(Context context, List<SmartWiFiConnectBean> objects) {
        super();
        mContext = context;
        mObjects = objects;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never called on it.
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public SmartWiFiConnectBean getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setObjects.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with a null parent ignores the row root's layout_* attributes; the lint
            // warning about this is suppressed.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_multi_devicelist, null);
        }
        // The views are looked up on every call, and every field is set again, because a recycled
        // row still carries an earlier item's state.
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
        ImageView ivInfo = (ImageView) convertView.findViewById(R.id.iv_device_image);
        ImageView checkIconIV = (ImageView) convertView.findViewById(R.id.iv_rvList_icon);

        SmartWiFiConnectBean object = mObjects.get(position);
        String ssid = object.getSSID();
        // Every double quote is removed, so "\"Home\"" shows as Home; a quote inside the name is
        // removed as well. A null SSID shows as empty text.
        tvName.setText(ssid == null ? "" : ssid.replace("\"", ""));
        // GONE frees the check icon's space, while INVISIBLE keeps the info icon's space so the
        // text stays aligned.
        checkIconIV.setVisibility(View.GONE);
        ivInfo.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * Replaces the list reference without copying it, then redraws.
     */
    public void setObjects(List<SmartWiFiConnectBean> objects) {
        // Later changes the caller makes to this list appear only after another
        // notifyDataSetChanged.
        mObjects = objects;
        notifyDataSetChanged();
    }
}
