/*
 * Binds a list of WSBean entries to a RecyclerView settings screen, where each entry becomes
 * either a section title row or a setting row. getItemViewType maps the bean's item type to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. The icon
 * and extra widgets of a setting row are chosen by comparing its title with localized label
 * strings. Clicks on setting rows and on the guest row's switch image all come back to this
 * adapter, which passes the view and the position stored in its tag to the listener given at
 * construction.
 */
package com.SelvoTro.setting.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.util.List;

/**
 * The adapter uses the raw RecyclerView.Adapter type, so onBindViewHolder tells the two holder
 * kinds apart with instanceof checks and casts instead of a generic parameter.
 */
public class SettingManagerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context mContext;
    /**
     * The adapter keeps the list it was given, and its size and order decide the item count and
     * the position tags, so a change to it shows only once RecyclerView is notified.
     */
    private List<WSBean> mDatas;
    /**
     * onClick calls this listener for every click the adapter handles, without a null check, so it
     * must be set before any setting row can be tapped.
     */
    private RecyclerAdapter.RecyclerViewItemClickListener mItemClickListener;


    public SettingManagerAdapter(Context mContext, List<WSBean> mDatas, RecyclerAdapter.RecyclerViewItemClickListener mItemClickListener) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * View type 1 gets the title label layout; every other value, which from getItemViewType is 2,
     * gets the setting row layout with its icon, texts and switch image.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mViewHolder;
        if (viewType == 1) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_lefthome_namelabel,
                    parent, false);
            mViewHolder = new NameLabelViewHolder(contentView);
        } else {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.ws_smarthdd_list_item,
                    parent, false);
            mViewHolder = new SettingViewHolder(contentView);
        }
        return mViewHolder;
    }


    /**
     * Holders are recycled, so each bind sets visibility, images and colours itself instead of
     * relying on layout defaults; otherwise a widget hidden for one entry would stay hidden for
     * the next entry bound to the same holder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes mDatas directly, so the list must still match the count
        // RecyclerView last got from getItemCount.
        WSBean dataEntity = mDatas.get(position);
        if (holder instanceof NameLabelViewHolder) {
            //标题部分
            ((NameLabelViewHolder) holder).nameLabel.setText(dataEntity.getWSTitle());
        } else {
            //选项部分
            ((SettingViewHolder) holder).appWs_list_item_titletv.setText(dataEntity.getWSTitle());
            ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(((SettingViewHolder) holder).defaultTitleColors);
            //右箭头，默认的都显示
            ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setBackgroundResource(R.drawable.draw_right_button);
            ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
            //有内容就显示
            if (dataEntity.getWSInfo() != null && !dataEntity.getWSInfo().trim().equals("")) {
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_infotv.setText(dataEntity.getWSInfo());
                ((SettingViewHolder) holder).appWs_list_item_infotv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
            } else {
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.GONE);
            }

            // isHasOnOff decides whether the switch image shows at all, and isOn then picks the on
            // or off drawable. The on state is tinted through MULTIPLY; the off state clears the
            // colour filter so a recycled holder loses any tint from an earlier on binding.
            if (dataEntity.isHasOnOff()) {
                //ONOFF显示
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                //特殊情况
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.GONE);
                if (!dataEntity.isOn()) {
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_off);
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.clearColorFilter();
                } else {
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_on);
                    ((SettingViewHolder) holder).appWs_list_item_onoffiv.setColorFilter(0xff1d7fc9, PorterDuff.Mode.MULTIPLY);
                }
            } else {
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.GONE);
            }
            //设置对应的图标
            ((SettingViewHolder) holder).setting_icon_iv.setVisibility(View.VISIBLE);
            // Rows are recognised by their displayed title, not by an id. The title is compared
            // with each localized label in turn, and a title that matches none of them falls to
            // the last branch, which hides the icon. For example, a bean titled with the current
            // cache label gets the cache icon and shows its info in showCacheContentTV instead of
            // appWs_list_item_infotv.
            String compareTitleStr = dataEntity.getWSTitle();

            //需要与多语言的标题比较
            String remoteStr = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager,mContext);
            String settingStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi,mContext);
            String cacheStr = Strings.getString(R.string.Settings_Label_Cache,mContext);
            String languageStr = Strings.getString(R.string.Settings_Label_Language,mContext);
            String backupStr = Strings.getString(R.string.Settings_Main_Label_Backup,mContext);
            String aboutStr = Strings.getString(R.string.Settings_Label_About,mContext);
            String guestStr = Strings.getString(R.string.Settings_Label_Guest_User,mContext);
            String loginOutStr = Strings.getString(R.string.Settings_Label_Logout,mContext);
            String upLoadLogStr = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice,mContext);


            // The guest row is the only one whose switch image gets its own click listener and a
            // position tag, so tapping the switch reports the same position as tapping the row,
            // with the image as the view, and its arrow is hidden. The cache row hides the switch,
            // the info text and the arrow, leaving only the cache text.
            if (compareTitleStr.equals(remoteStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_remote);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
            } else if (compareTitleStr.equals(settingStr)) {
                // The configuration row is shown enabled, with the normal icon and the dark title
                // colour, only when the registered user's status equals 1; any other status gets
                // the disabled icon and a grey title. Either way this overrides the default title
                // colour set above. The singleton chain is dereferenced without checks, so its
                // user info must exist before this row binds.
                if (RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo()
                        .getDevUserInfoBean().getRegStatus() ==1) {
                    ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting);
                    ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.multiUser_bigTextColor));
                } else {
                    ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting_disabled);
                    ((SettingViewHolder) holder).setting_icon_iv.clearColorFilter();
                    ((SettingViewHolder) holder).appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.appgray));
                }
            } else if (compareTitleStr.equals(cacheStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_clearncache);
                ((SettingViewHolder) holder).showCacheContentTV.setText(dataEntity.getWSInfo());
                ((SettingViewHolder) holder).showCacheContentTV.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_infotv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.GONE);

            } else if (compareTitleStr.equals(languageStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_language);
            } else if (compareTitleStr.equals(backupStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_backup);
            } else if (compareTitleStr.equals(aboutStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_about);
            } else if (compareTitleStr.equals(guestStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_guest);
                //特殊处理
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).appWs_list_item_infoll_iv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setTag(position);
                ((SettingViewHolder) holder).appWs_list_item_onoffiv.setOnClickListener(this);
            } else if (compareTitleStr.equals(loginOutStr)) {
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_loginout);
            } else if(compareTitleStr.equals(upLoadLogStr)){
                ((SettingViewHolder) holder).setting_icon_iv.setImageResource(R.drawable.ic_settingview_uploadlog);
            }else {
                ((SettingViewHolder) holder).setting_icon_iv.setVisibility(View.GONE);
                ((SettingViewHolder) holder).setting_icon_iv.clearColorFilter();
            }

            ((SettingViewHolder) holder).itemView.setOnClickListener(this);
        }
        //直接来设置Holder的itemView的Tag
        holder.itemView.setTag(position);
    }


    /**
     * The count follows mDatas directly; an empty list shows no rows, and onBindViewHolder is then
     * never called.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Item type 1 becomes a title row. Type 2 and every other value, unknown ones included, become
     * a setting row, so no item is left without a layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        WSBean dataEntity = mDatas.get(position);
        switch (dataEntity.getItemType()) {
            //普通的选项
            case 2:
                viewType = 2;
                break;
            case 1:
                //标题
                viewType = 1;
                break;
            default:
                viewType = 2;
                break;
        }
        return viewType;
    }


    /**
     * The row view and the guest switch image both carry their position as an Integer tag set in
     * onBindViewHolder, and it is unboxed here; a view reaching this method without such a tag
     * would fail the cast.
     */
    @Override
    public void onClick(View v) {
        mItemClickListener.onItemClick(v, (int) v.getTag());
    }

    /**
     * Holds the setting row widgets. They are looked up once per inflated view, so binding does
     * not search the view tree again.
     */
    private class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView appWs_list_item_titletv;
        private ImageView setting_icon_iv;
        private ImageView appWs_list_item_infoll_iv;
        private ImageView appWs_list_item_onoffiv;
        private TextView appWs_list_item_infotv;
        private TextView showCacheContentTV;
        private ProgressBar showCleanCache;
        private ColorStateList defaultTitleColors;

        SettingViewHolder(View itemView) {
            super(itemView);
            appWs_list_item_titletv = itemView.findViewById(R.id.ws_list_item_titletv);
            // The title's original colours are saved right after inflation, so each bind can
            // restore them after the configuration row turned the title grey or dark.
            defaultTitleColors = appWs_list_item_titletv.getTextColors();
            setting_icon_iv = itemView.findViewById(R.id.iv_settingType_icon);
            appWs_list_item_infoll_iv = itemView.findViewById(R.id.ws_list_item_infoll_iv);
            appWs_list_item_onoffiv = itemView.findViewById(R.id.ws_list_item_onoffiv);
            appWs_list_item_infotv = itemView.findViewById(R.id.ws_list_item_infotv);

            showCacheContentTV = itemView.findViewById(R.id.tv_settingItem_cache_content);
            showCleanCache = itemView.findViewById(R.id.ws_clean_cache_process);

        }
    }

    /**
     * Holds only the text view of a section title row, which shows the bean's title.
     */
    private class NameLabelViewHolder extends RecyclerView.ViewHolder {
        private TextView nameLabel;

        NameLabelViewHolder(View itemView) {
            super(itemView);
            nameLabel = itemView.findViewById(R.id.tv_leftHomeItemView_nameLabel);
        }
    }


}
