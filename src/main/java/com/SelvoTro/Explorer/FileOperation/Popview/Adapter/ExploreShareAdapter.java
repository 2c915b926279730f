/*
 * Feeds the share popup grid with four targets (Facebook, photo, email and favorite), each an icon
 * over a localized label. The selection type passed to the constructor decides, in getView, which
 * targets get the enabled icon and black text, and which get the disabled icon, gray text and a
 * disabled icon view. The label array and the two icon arrays run parallel by position, and the
 * item count comes from the enabled-icon array.
 */
package com.SelvoTro.Explorer.FileOperation.Popview.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class ExploreShareAdapter extends BaseAdapter {

    /**
     * Share-type constants. Within this class only SHARE_NO_WEIBO_WEIXIN is used, as the starting
     * value that getShareType returns.
     */
    public static final int SHARE_NO_WEIBO_WEIXIN = 0x02;
    public static final int SHARE_ONLY_WEIBO = 0x03;
    public static final int SHARE_ONLY_WEIXIN = 0x05;
    public static final int SHARE_TWO_WEIBO_WEIXIN = 0x06;

    public static final int SELECT_TYPE_FILE_NO_ONE = 0x01;   //没有选择的情况
    public static final int SELECT_TYPE_FILE_ONE_PIC = 0x02;  //选择了一个图片
    public static final int SELECT_TYPE_FILE_ONE_NOT_PIC = 0x03;  //选择了一个非图片的文件
    public static final int SELECT_TYPE_FILE_ONE_MORE = 0x04;  //选择了多个文件的情况
    public static final int SELECT_TYPE_FOLDER = 0x05;         //选择的文件夹情况

    private int shareType = SHARE_NO_WEIBO_WEIXIN;

    /**
     * Compared against the SELECT_TYPE constants in getView. The constructor replaces this
     * default.
     */
    private int selecFiletType = 0x00; //默认
    private Context context;
    private LayoutInflater mLayoutInflater;
    private int[] appname = null;
    private int[] imageIdEnable = null;
    private int[] imageIdUnable = null;


    /**
     * type is expected to be one of the SELECT_TYPE constants. A value that matches none of them
     * skips every branch in getView, so a cell keeps the icon state and text color it last had, or
     * the layout defaults on first inflation.
     */
    public ExploreShareAdapter(Context context,int type) {
        this.context = context;
        this.mLayoutInflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selecFiletType = type;
        initResourceId();
    }

    /**初始化资源文件*/
    private void initResourceId(){
        // The three arrays must keep the same length and order, because getCount reads the length
        // of imageIdEnable and getView indexes all three with the same position.
        appname = new int[]{
                R.string.Explorer_Label_Share_Facebook,
                R.string.Explorer_Label_Share_Photo,
                R.string.Explorer_Label_Share_Email,
                R.string.Explorer_Label_Share_Favorite
        };

        imageIdEnable = new int[] {
                R.drawable.phone_explore_share_facebook_icon_enable,
                R.drawable.phone_explore_share_disk_icon_enable,
                R.drawable.phone_explore_share_email_icon_enable,
                R.drawable.phone_explore_share_favorite_icon_enable
                        };

        imageIdUnable = new int[] {
                R.drawable.phone_explore_share_facebook_icon_unable,
                R.drawable.phone_explore_share_disk_icon_unable,
                R.drawable.phone_explore_share_email_icon_unable,
                R.drawable.phone_explore_share_favorite_icon_unable
                        };
    }

    @Override
    public int getCount() {
        return imageIdEnable.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position itself rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridHolder holder;
        if(convertView == null){
            holder = new GridHolder();
            convertView = mLayoutInflater.inflate(R.layout.explore_popup_share_item,null);
            holder.popup_share_item_rl_icon = (ImageView)convertView.findViewById(R.id.explore_popup_share_item_rl_icon);
            holder.popup_share_item_ll_tvname = (TextView)convertView.findViewById(R.id.explore_popup_share_item_ll_tvname);
            convertView.setTag(holder);
        }else {
            holder = (GridHolder)convertView.getTag();
        }
        // The label is set first because the branches below identify targets by comparing this
        // displayed text with localized strings, not by position.
        holder.popup_share_item_ll_tvname.setText(Strings.getString(appname[position], this.context));
        // No selection, or a folder: every target is disabled.
        if(this.selecFiletType == SELECT_TYPE_FILE_NO_ONE || this.selecFiletType ==SELECT_TYPE_FOLDER){
            holder.popup_share_item_rl_icon.setImageResource(imageIdUnable[position]);
            holder.popup_share_item_rl_icon.setEnabled(false);
            holder.popup_share_item_ll_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
        }else if(this.selecFiletType == SELECT_TYPE_FILE_ONE_MORE){
            if(holder.popup_share_item_ll_tvname.getText().equals(Strings.getString(R.string.Explorer_Label_Share_Favorite, this.context))){
                holder.popup_share_item_rl_icon.setImageResource(imageIdEnable[position]);
                holder.popup_share_item_rl_icon.setEnabled(true);
                holder.popup_share_item_ll_tvname.setTextColor(this.context.getResources().getColor(R.color.appblack));
            }else{
                holder.popup_share_item_rl_icon.setImageResource(imageIdUnable[position]);
                holder.popup_share_item_rl_icon.setEnabled(false);
                holder.popup_share_item_ll_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }
        }else if(this.selecFiletType == ExploreShareAdapter.SELECT_TYPE_FILE_ONE_NOT_PIC){
            if(holder.popup_share_item_ll_tvname.getText().equals(Strings.getString(R.string.Explorer_Label_Share_Facebook, this.context))
                    ||holder.popup_share_item_ll_tvname.getText().equals(Strings.getString(R.string.Explorer_Label_Share_Photo, this.context))){
                holder.popup_share_item_rl_icon.setImageResource(imageIdUnable[position]);
                holder.popup_share_item_rl_icon.setEnabled(false);
                holder.popup_share_item_ll_tvname.setTextColor(context.getResources().getColor(R.color.appgray));
            }else{
                holder.popup_share_item_rl_icon.setImageResource(imageIdEnable[position]);
                holder.popup_share_item_rl_icon.setEnabled(true);
                holder.popup_share_item_ll_tvname.setTextColor(this.context.getResources().getColor(R.color.appblack));
            }
        }else if(this.selecFiletType ==ExploreShareAdapter.SELECT_TYPE_FILE_ONE_PIC){
            holder.popup_share_item_rl_icon.setImageResource(imageIdEnable[position]);
            holder.popup_share_item_rl_icon.setEnabled(true);
            holder.popup_share_item_ll_tvname.setTextColor(this.context.getResources().getColor(R.color.appblack));
        }
        return convertView;
    }

    /**
     * Returns shareType, which starts as SHARE_NO_WEIBO_WEIXIN and is not reassigned anywhere in
     * this class.
     */
    public int getShareType() {
        return shareType;
    }

    /**
     * Public, with getters, so code outside the adapter can reach a cell's icon and label through
     * the view's tag.
     */
    public class GridHolder{

        ImageView popup_share_item_rl_icon;
        TextView popup_share_item_ll_tvname;

        public ImageView getPopup_share_item_rl_icon() {
            return popup_share_item_rl_icon;
        }

        public TextView getPopup_share_item_ll_tvname() {
            return popup_share_item_ll_tvname;
        }
    }
}
