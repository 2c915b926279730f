/*
 * Fills the rows of a settings list from WSBean entries. For each row it decides which sub-views
 * to show from the bean's flags, the value of Constants.loginDeviceType, a stored backup path and
 * the Constant.isCleancache flag. getView inflates a row only once and keeps its views in a
 * GridHolder stored as the row's tag. On each bind it fills those views in a fixed order, and a
 * later step can override the visibility an earlier step chose. Taps on a row's on/off image are
 * not handled here: the shared listener posts the bound bean to the Handler given to the
 * constructor, with what 1001.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.SpUtils;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.VideoPlayer.util.Constant;

import java.util.List;

/**
 * 功能描述：设置页面专用适配器
 */
public class WSAdapter extends ArrayAdapter<WSBean> {

    /**
     * Context used to look up localized strings and color resources while binding rows.
     */
    private Context mContext;

    /**
     * Same list that is handed to the ArrayAdapter superclass; getCount and getView read it
     * directly, so edits to that list appear on the next redraw.
     */
    private List<WSBean> mObjects;
    /**
     * Preference helper built from the constructor context; getView reads the DEFAULT_BACKUP_PATH
     * key through it for rows that show the default path.
     */
    private SpUtils spUtils;
    /**
     * Receives the on/off toggle messages; it must be set before any on/off image can be clicked.
     */
    private Handler handler;

    /**
     * The layout and android.R.id.text1 passed to ArrayAdapter are not what gives a row its look,
     * because getView inflates ws_list_item itself and never reads text1.
     */
    public WSAdapter(Context context, List<WSBean> wsBeans, Handler myhandler) {
        super(context, R.layout.ws_list_item, android.R.id.text1, wsBeans);
        LogWD.writeMsg(this, 0x20, "WSAdapter()");
        this.mContext = context;
        mObjects = wsBeans;
        this.handler = myhandler;
        spUtils = new SpUtils(context);
    }

    @Override
    public int getCount() {
        // Counts mObjects instead of calling super.getCount(), so the list passed to the
        // constructor must not be null.
        LogWD.writeMsg(this, 0x20, "getCount() size = " + mObjects.size());
        return mObjects.size();
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Step order matters: title, default path, info text, clear-cache progress, on/off switch,
        // arrow, then the SMARTHDDDEVICE icon block. Several steps show or hide showCacheContentTV
        // again, so the last step that touches it wins.
        LogWD.writeMsg(this, 0x20, "getView()");
        // A null list, an empty list or a position past the end returns convertView unchanged,
        // which is null when there is no recycled view.
        if (mObjects == null)
            return convertView;
        int size = mObjects.size();
        if (size == 0 || size <= position)
            return convertView;
        GridHolder holder;
        // Inflation, findViewById and listener wiring happen only for a fresh row; a recycled row
        // gets its cached holder back from the tag.
        if (convertView == null) {
            holder = new GridHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.ws_list_item, parent, false);
            holder.appWs_list_item_titletv = (TextView) convertView.findViewById(R.id.ws_list_item_titletv);
            holder.setting_icon_iv = (ImageView) convertView.findViewById(R.id.iv_settingType_icon);

            holder.appWs_list_item_infoll_iv = (ImageView) convertView.findViewById(R.id.ws_list_item_infoll_iv);
            // The arrow's background is set once at inflation; later binding only changes its
            // visibility.
            holder.appWs_list_item_infoll_iv.setBackgroundResource(R.drawable.draw_right_button);

            holder.showDefaultPath = (TextView) convertView.findViewById(R.id.ws_list_item_infoll_defautpath);

            holder.appWs_list_item_onoffiv = (ImageView) convertView.findViewById(R.id.ws_list_item_onoffiv);

            holder.appWs_list_item_infotv = (TextView) convertView.findViewById(R.id.ws_list_item_infotv);

            holder.showCacheContentTV = (TextView) convertView.findViewById(R.id.tv_settingItem_cache_content);

            holder.showCleanCache = (ProgressBar) convertView.findViewById(R.id.ws_clean_cache_process);

            // One listener serves every row; it finds the tapped bean through the tag that the end
            // of this method puts on the on/off image, not through the position.
            holder.appWs_list_item_onoffiv.setOnClickListener(check_button_clicklisten);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        // A null entry skips every binding step, so a recycled row keeps showing the contents it
        // was last bound with.
        WSBean object = mObjects.get(position);
        if (object != null) {
            holder.appWs_list_item_titletv.setText(object.getWSTitle());

            if (object.isShowDefultPath()) {
                // 默认备份路径
                String defaultPath = spUtils.getString("DEFAULT_BACKUP_PATH", "");
                // An empty stored path, or one containing "/card0", shows the
                // Home_externalStorage_title label; any other path shows Explorer_Local_SDcard.
                // For example, "" gives the first label.
                if (TextUtils.isEmpty(defaultPath) || defaultPath.contains("/card0")) {
                    holder.showDefaultPath.setText(Strings.getString(R.string.Home_externalStorage_title, mContext));
                } else {
                    holder.showDefaultPath.setText(Strings.getString(R.string.Explorer_Local_SDcard, mContext));
                }
                holder.showDefaultPath.setVisibility(View.VISIBLE);

            } else {
                holder.showDefaultPath.setVisibility(View.GONE);
            }

            // Info that is null, empty or only whitespace hides both info views. Otherwise
            // SMARTHDDDEVICE logins show it in appWs_list_item_infotv, and other logins put it
            // into showCacheContentTV, leaving its visibility to the next steps.
            if (object.getWSInfo() == null || object.getWSInfo().trim().equals("")) {
                // 需要隐藏
                holder.appWs_list_item_infotv.setVisibility(View.GONE);
                holder.showCacheContentTV.setVisibility(View.GONE);
            } else {

                if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
                    holder.appWs_list_item_infotv.setVisibility(View.VISIBLE);
                    // 设置里面的内容
                    holder.appWs_list_item_infotv.setText(object.getWSInfo());
                    holder.appWs_list_item_infotv.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
                } else {
                    holder.appWs_list_item_infotv.setVisibility(View.GONE);
                    holder.showCacheContentTV.setText(object.getWSInfo());
                    holder.showCacheContentTV.setTextColor(mContext.getResources().getColor(R.color.appgray));
                }
            }

            // 判断是否正在清空缓存
            if (Constants.loginDeviceType != Constants.LoginDdevice.SMARTHDDDEVICE) {
                // On other logins only row 0 can show the clear-cache progress bar, and only when
                // its click type is 0 and Constant.isCleancache is set. Every other row has both
                // cache views hidden, so info text written to showCacheContentTV above stays
                // visible only on row 0.
                if (position == 0) {
                    if (object.getClickType() == 0 && Constant.isCleancache) {
                        // 正在清空缓存
                        holder.showCacheContentTV.setVisibility(View.GONE);
                        holder.showCleanCache.setVisibility(View.VISIBLE);
                    } else {
                        holder.showCacheContentTV.setVisibility(View.VISIBLE);
                        holder.showCleanCache.setVisibility(View.GONE);
                    }
                } else {
                    holder.showCacheContentTV.setVisibility(View.GONE);
                    holder.showCleanCache.setVisibility(View.GONE);
                }
            }

            // The switch image follows isOn. Showing the switch also hides the cache text,
            // overriding the row-0 step above.
            if (object.isHasOnOff()) {
                holder.appWs_list_item_onoffiv.setVisibility(View.VISIBLE);
                holder.showCacheContentTV.setVisibility(View.GONE);
                if (!object.isOn()) {
                    holder.appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_off);
                } else {
                    holder.appWs_list_item_onoffiv.setImageResource(R.drawable.ic_settingview_statusbtn_on);
                }
            } else {
                holder.appWs_list_item_onoffiv.setVisibility(View.GONE);
            }
            // A selectable row shows the arrow and again hides the cache text. On
            // non-SMARTHDDDEVICE logins, row 0's cache text therefore survives only when the bean
            // has no switch and isCanNotSelect is true.
            if (object.isCanNotSelect()) {
                holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
            } else {
                holder.showCacheContentTV.setVisibility(View.GONE);
                holder.appWs_list_item_infoll_iv.setVisibility(View.VISIBLE);
            }

            // Icons are picked by comparing the title with localized label strings. A title gets
            // an icon only when it equals one of these strings exactly in the current language;
            // any other title hides the icon.
            if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE)
            {
                holder.setting_icon_iv.setVisibility(View.VISIBLE);
                String compareTitleStr = object.getWSTitle();
                String remoteStr = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
                String settingStr = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
                String cacheStr = Strings.getString(R.string.Settings_Label_Cache, mContext);
                String languageStr = Strings.getString(R.string.Settings_Label_Language, mContext);
                String aboutStr = Strings.getString(R.string.Settings_Label_About, mContext);
                String guestStr = Strings.getString(R.string.Settings_Label_Guest_User, mContext);
                String loginOutStr = Strings.getString(R.string.Settings_Label_Logout, mContext);
                String upLoadLogStr = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext);
                if (compareTitleStr.equals(remoteStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_remote);
                } else if (compareTitleStr.equals(settingStr)) {
                    // The Settings_Label_WiFi_Disk_Confi row uses the normal icon and a black
                    // title only when the registered user's reg status is 1. Any other value uses
                    // the disabled icon and a gray title.
                    int loginType = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
                    if (loginType == 1) {
                        holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting);
                        holder.appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.appblack));
                    } else {
                        holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_setting_disabled);
                        holder.appWs_list_item_titletv.setTextColor(mContext.getResources().getColor(R.color.appgray));
                    }
                } else if (compareTitleStr.equals(cacheStr)) {
                    // The cache row shows its info in showCacheContentTV and hides the switch,
                    // info text and arrow, overriding every earlier visibility step for that row.
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_clearncache);
                    holder.showCacheContentTV.setText(object.getWSInfo());
                    holder.showCacheContentTV.setVisibility(View.VISIBLE);
                    holder.appWs_list_item_onoffiv.setVisibility(View.GONE);
                    holder.appWs_list_item_infotv.setVisibility(View.GONE);
                    holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
                } else if (compareTitleStr.equals(languageStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_language);
                } else if (compareTitleStr.equals(aboutStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_about);
                } else if (compareTitleStr.equals(guestStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_guest);
                    // The guest, logout and upload-log rows keep their icon but hide the arrow.
                    holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
                } else if (compareTitleStr.equals(loginOutStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_loginout);
                    holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
                } else if (compareTitleStr.equals(upLoadLogStr)) {
                    holder.setting_icon_iv.setImageResource(R.drawable.ic_settingview_uploadlog);
                    holder.appWs_list_item_infoll_iv.setVisibility(View.GONE);
                } else {
                    holder.setting_icon_iv.setVisibility(View.GONE);
                }
            } else {
                holder.setting_icon_iv.setVisibility(View.GONE);
            }
            // 设置触发事件
            holder.appWs_list_item_onoffiv.setTag(object);
        }


        return convertView;
    }

    /**
     * Holds one row's views from inflation onward and is stored as the row view's tag. getItemIv
     * and getItemTv let callers reach the arrow image and the title.
     */
    public class GridHolder {
        ImageView setting_icon_iv;
        TextView appWs_list_item_titletv;
        TextView appWs_list_item_infotv;
        ImageView appWs_list_item_onoffiv;
        ImageView appWs_list_item_infoll_iv;

        TextView showDefaultPath;
        TextView showCacheContentTV;

        // 清空缓存过程的进度条
        ProgressBar showCleanCache;

        public ImageView getItemIv() {
            return appWs_list_item_infoll_iv;
        }

        public TextView getItemTv() {
            return appWs_list_item_titletv;
        }
    }


    /**
     * Acts only on clicks whose view id is the on/off image. It wraps the bean taken from that
     * view's tag in a new Message with what 1001 and sends it to the constructor's Handler.
     */
    private View.OnClickListener check_button_clicklisten = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ws_list_item_onoffiv) {
                WSBean object = (WSBean) v.getTag();
                Message msg = new Message();
                msg.obj = object;
                msg.what = 1001;
                handler.sendMessage(msg);
            }
        }
    };
}
