/*
 * Lists DeviceInfoBean entries with name, serial number and a connection-type icon, and reports
 * info icon taps to a Handler. getView reuses rows through a ViewHolder tag and stores the bean in
 * the info icon's tag. onClickListener reads that tag back and sends the bean as msg.obj with
 * what=403. The icon shows LAN for local devices and an online or offline remote image otherwise.
 * getCount and getItem read mObjects, which setmObjects can replace.
 */
package com.SelvoTro.Login.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.dbmanage.table.DeviceInfoBean;

import java.util.List;

public class MultiDeviceListAdapter extends ArrayAdapter<DeviceInfoBean> {

    /**
     * Read when a click happens, so setHandler redirects clicks from rows already drawn as well.
     */
    private Handler mHandler;
    private LayoutInflater inflater;
    private List<DeviceInfoBean> mObjects;

    public MultiDeviceListAdapter(Context context, Handler handler, List<DeviceInfoBean> objects) {
        // super gets the same list, but the overrides take count and items from mObjects, which
        // stops matching ArrayAdapter's own reference once setmObjects replaces it.
        super(context, R.layout.login_local_devicelist_item, android.R.id.text1, objects);
        mHandler = handler;
        mObjects = objects;
        inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public DeviceInfoBean getItem(int position) {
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
            convertView = inflater.inflate(R.layout.login_local_devicelist_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_tvname);
            holder.tvID = (TextView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_id);
            holder.mIsRemoteDevice = (ImageView)convertView.findViewById(R.id.loginpoplist_lv_item_device_iv);
            holder.ivInfo = (ImageView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeviceInfoBean object = mObjects.get(position);

        holder.tvName.setText(object.getDeviceName());
        holder.tvID.setText(object.getDeviceSN());
        // Tag and listener are set on every bind, so a recycled icon always reports the bean it
        // now shows.
        holder.ivInfo.setTag(object);
        holder.ivInfo.setOnClickListener(onClickListener);

        // A remote online device gets the online image, a remote offline device the offline image,
        // and any other device the LAN image.
        if(object.isRemoteDevice()){//判断是否是远程设备
            if(object.isOnline()){//设备是否在线
                holder.mIsRemoteDevice.setImageResource(R.drawable.login_device_remote_online);
            }else{
                holder.mIsRemoteDevice.setImageResource(R.drawable.login_device_remote_unonline);
            }
        }else{
            holder.mIsRemoteDevice.setImageResource(R.drawable.ic_loginview_devicelan);
        }


        return convertView;
    }
    /**
     * Shared by all rows; the bean comes from the tapped view's tag, so one listener serves every
     * position.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            DeviceInfoBean info = (DeviceInfoBean) v.getTag();
            Message msg = new Message();
            msg.what = 403;
            msg.obj=info;
            mHandler.sendMessage(msg);
        }
    };

    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public List<DeviceInfoBean> getmObjects() {
        return mObjects;
    }

    /**
     * Replaces the list without notifyDataSetChanged, so the view shows the new list only after
     * the caller notifies or the list is redrawn.
     */
    public void setmObjects(List<DeviceInfoBean> mObjects) {
        this.mObjects = mObjects;
    }

    private final class ViewHolder {
        TextView tvName;
        TextView tvID;
        ImageView ivInfo;
        ImageView mIsRemoteDevice;
    }
}
