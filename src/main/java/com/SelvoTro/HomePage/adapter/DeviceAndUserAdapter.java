/*
 * Shows a flat list of beans as three kinds of row: name labels, disk or user entries, and a
 * bottom row. getItemViewType turns each bean's item type into a view type, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder fills the row by checking the holder's
 * class. Every row stores its bound position as its view tag. Entry and bottom rows share one
 * click listener, which passes that tag to the listener given to the constructor.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.slidemenu.bean.DeviceAndUserContentBean;
import com.valnofen.application.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class DeviceAndUserAdapter extends RecyclerView.Adapter{
    private Context mContext;
    private List<DeviceAndUserContentBean> mDatas;
    /**
     * Called by contentItemClickListener with the clicked row's view and the position read from
     * its tag.
     */
    private RecyclerAdapter.RecyclerViewItemClickListener onItemClickListener;

    public DeviceAndUserAdapter(Context mContext, List<DeviceAndUserContentBean> mDatas, RecyclerAdapter.RecyclerViewItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        onItemClickListener = itemClickListener;
    }

    /**
     * These constants hold the same numbers that onCreateViewHolder and getItemViewType use as
     * literals (1, 2, 3). SOURCE retention means the annotation is not kept in compiled classes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType{
        public static final int NAMELABEL = 1;
        public static final int CONTENTVIEW = 2;
        public static final int BOTTOMVIEW = 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder contentView = null ;
        // Any view type other than 1 or 2 gets the bottom layout. getItemViewType only returns 1,
        // 2 or 3.
        if(viewType == 1){
            contentView = new NameLabelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lefthome_namelabel,parent,false));
        }else if(viewType == 2){
            contentView = new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lefthome_diskanduser,parent,false));
        }else{
            contentView = new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_lefthome_bottomheader,parent,false));
        }
        return contentView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class chooses the branch, not the bean. The two agree because the holder
        // was created from getItemViewType for this same position.
        DeviceAndUserContentBean bean = mDatas.get(position);
        if(holder instanceof NameLabelViewHolder){
            ((NameLabelViewHolder) holder).nameLabel.setText(bean.getName());
        }else if(holder instanceof ContentViewHolder) {
            // Disk rows show the content text. User rows set a status text but then make it
            // invisible at the end of the else branch, so their state shows only through the icon.
            if (bean.isDisk()) {
                ((ContentViewHolder) holder).iconIV.setImageResource(R.drawable.ic_leftslideview_dev_user_item);
                ((ContentViewHolder) holder).statusOrContentTV.setText(bean.getContentOrStatus());
                ((ContentViewHolder) holder).statusOrContentTV.setVisibility(View.VISIBLE);
            }else{
                if (bean.isAdminUser()) {
                    ((ContentViewHolder) holder).iconIV.setImageResource(R.drawable.ic_lefthomeview_multiuse_item_adminuse);
                    ((ContentViewHolder) holder).statusOrContentTV.setText("在线");
                } else {
                    // For non-admin users the content field holds a number: 1 gives the online
                    // icon and any other number gives the offline icon. A non-numeric value makes
                    // Integer.valueOf throw NumberFormatException.
                    if(Integer.valueOf(bean.getContentOrStatus())==1) {
                        ((ContentViewHolder) holder).iconIV.setImageResource(R.drawable.ic_lefthomeview_multiuse_item_guestuse_online);
                        ((ContentViewHolder) holder).statusOrContentTV.setText("在线");
                    }else{
                        ((ContentViewHolder) holder).iconIV.setImageResource(R.drawable.ic_lefthomeview_multiuse_item_guestuse_offline);
                        ((ContentViewHolder) holder).statusOrContentTV.setText("离线");
                    }
                }
                ((ContentViewHolder) holder).statusOrContentTV.setVisibility(View.INVISIBLE);
            }
            // Names longer than 10 characters have every run of 3+4+4 digits masked in the middle.
            // For example, "13812345678" becomes "138****5678". Shorter names are shown as they
            // are.
            String securityName=bean.getName();
            if(!securityName.isEmpty()&&securityName.length()>10)
                securityName=securityName.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
            ((ContentViewHolder)holder).nameTV.setText(securityName);
            // Only content and bottom rows become clickable. Label rows keep their tag but get no
            // listener.
            holder.itemView.setOnClickListener(contentItemClickListener);
        }else{
            // getDimension returns pixels as a float, which is truncated to int for the top
            // padding.
            float addBtnPaddingTop = mContext.getResources().getDimension(R.dimen.multiUser_leftHome_addBtn_paddingTop);
            ((BottomViewHolder)holder).itemView.setPadding(0, (int) addBtnPaddingTop,0,0);
            ((BottomViewHolder)holder).nameTV.setText(bean.getName());
            holder.itemView.setOnClickListener(contentItemClickListener);
        }
        // The position is fixed at bind time. A row keeps this tag until it is bound again.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        DeviceAndUserContentBean bean = mDatas.get(position);
        // The switch maps bean types 1, 2 and 3 to the same numbers. Any other bean type falls
        // back to the content row (2).
        int itemType = ItemType.CONTENTVIEW;
        switch (bean.getItemType()) {
            case ItemType.NAMELABEL:
                itemType = 1;
                break;
            case ItemType.CONTENTVIEW:
                itemType = 2;
                break;
            case ItemType.BOTTOMVIEW:
                itemType = 3;
                break;
            default:
                itemType = 2;
                break;
        }
        return itemType;
    }

    private class NameLabelViewHolder extends RecyclerView.ViewHolder{
        private TextView nameLabel;
        NameLabelViewHolder(View itemView) {
            super(itemView);
            nameLabel = (TextView) itemView.findViewById(R.id.tv_leftHomeItemView_nameLabel);
        }
    }
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV;
        private TextView nameTV;
        private TextView statusOrContentTV;
        ContentViewHolder(View itemView) {
            super(itemView);
            iconIV = (ImageView) itemView.findViewById(R.id.iv_leftHomeView_diskAndUserItem_icon);
            nameTV = (TextView) itemView.findViewById(R.id.tv_leftHomeView_diskAndUserItem_name);
            statusOrContentTV = (TextView) itemView.findViewById(R.id.tv_leftHomeView_diskAndUserItem_contentOrStatus);
        }
    }
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIV;
        private TextView nameTV;
        BottomViewHolder(View itemView) {
            super(itemView);
            iconIV = (ImageView) itemView.findViewById(R.id.iv_leftHomeItemView_bottomHeaderIcon);
            nameTV = (TextView) itemView.findViewById(R.id.tv_leftHomeItemView_bottomHeaderName);
        }
    }

    /**
     * One listener instance serves all clickable rows. It relies on each row's tag being the
     * Integer set in onBindViewHolder.
     */
    private View.OnClickListener contentItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    };
}
