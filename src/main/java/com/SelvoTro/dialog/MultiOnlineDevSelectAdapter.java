/*
 * Binds the dialog's device list to RecyclerView rows, reading from the list it was given rather
 * than a copy. Each row shows the entry's SSID when it is non-empty and its name otherwise, always
 * hides the Wi-Fi icon, and shows the check icon only for the selected entry. The adapter itself
 * handles row clicks: each bind stores the row position in the view's tag, and a click passes that
 * position on to the item click listener.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.initframe.DevManagerInfoBean;
import com.valnofen.application.R;

import java.util.ArrayList;

public class MultiOnlineDevSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private Context mContext;
    /**
     * Shared with the caller, who must call notifyDataSetChanged after changing it.
     */
    private ArrayList<DevManagerInfoBean> mData;
    private RecyclerAdapter.RecyclerViewItemClickListener mItemClickListener;

    public MultiOnlineDevSelectAdapter(Context context, ArrayList<DevManagerInfoBean> data,RecyclerAdapter.RecyclerViewItemClickListener itemClickListener) {
        this.mContext = context;
        this.mData = data;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_list_multi_devicelist, parent, false);

        return new DeviceViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        DevManagerInfoBean bean = mData.get(position);

        // Rewritten on every bind so a recycled view reports its current position.
        holder.itemView.setTag(position);
        ((DeviceViewHolder) holder).itemView.setOnClickListener(this);

        // getDevSSID must not be null here; an empty SSID falls back to the name.
        if(!bean.getDevSSID().isEmpty()){
            ((DeviceViewHolder) holder).nameTV.setText(bean.getDevSSID());
        }else {
            ((DeviceViewHolder) holder).nameTV.setText(bean.getName());
        }


        ((DeviceViewHolder) holder).wifiIconIV.setVisibility(View.GONE);
        // INVISIBLE keeps the icon's space, so unselected rows keep the same layout.
        if(bean.isSelected()){
            ((DeviceViewHolder) holder).iconIV.setVisibility(View.VISIBLE);
        }else {
            ((DeviceViewHolder) holder).iconIV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {

        // mItemClickListener must be non-null; the tag is the position set in onBindViewHolder.
        mItemClickListener.onItemClick(v, (int) v.getTag());

    }

    /**
     * Holds the looked-up views so each bind avoids new findViewById calls.
     */
    private class DeviceViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconIV,wifiIconIV;
        private TextView nameTV;

        DeviceViewHolder(View itemView) {
            super(itemView);

            iconIV = (ImageView) itemView.findViewById(R.id.iv_rvList_icon);
            wifiIconIV = (ImageView) itemView.findViewById(R.id.iv_device_image);
            nameTV = (TextView) itemView.findViewById(R.id.tv_device_name);
        }
    }
}
