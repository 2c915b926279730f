/*
 * Shows a list of access points, one row per bean, and reports which row's arrow the user tapped.
 * getView fills each row from its bean with the SSID title, a lock icon, a signal icon bucketed
 * from the parsed strength string, a check or warning mark from the default flag, and a progress
 * bar while the join flag is set. Both arrow views carry the raw SSID as their tag. The shared
 * click listener looks that SSID up in the list and sends the matching bean to the handler.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnofen.application.R;
import com.SelvoTro.setting.WSInternetSetCV;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.bean.WSApInfoBean;

import java.util.List;

/**
 * 功能描述：AP 列表适配器
 */
public class WSApListAdapter extends ArrayAdapter<WSApInfoBean> {
    /**
     * The same list handed to ArrayAdapter; getView, the click lookup and restoreJoinStatus all
     * read it directly.
     */
    private List<WSApInfoBean> mObjects;
    LayoutInflater inflater;
    private Handler handler;
    /**
     * Shared by both arrow views of every row. Finds the first bean whose raw SSID equals the
     * tapped view's tag and posts it as a WSI_SEND_IPSETTING message; if no SSID matches, the
     * message's obj is null.
     */
    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WSApInfoBean mWSApInfoBean = null;
            for (WSApInfoBean wsi : mObjects) {

                String tagStr = v.getTag().toString();
                if (tagStr.equals(wsi.getApInfo().getWifiInfo().getSSID())) {
                    mWSApInfoBean = wsi;
                    break;
                }
            }

            Message msg = new Message();
            msg.obj = mWSApInfoBean;
            msg.what = WSInternetSetCV.WSI_SEND_IPSETTING;
            handler.sendMessage(msg);
        }
    };

    public WSApListAdapter(Context context, List<WSApInfoBean> objects, Handler myhandler) {
        super(context, R.layout.ws_listaplist_item, android.R.id.text1, objects);
        mObjects = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.handler = myhandler;
    }

    @Override
    public int getCount() {

        return super.getCount();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return super.getDropDownView(position, convertView, parent);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Missing or empty data, or a position past the end, hands back convertView unchanged,
        // which may be null.
        if (mObjects == null)
            return convertView;
        int size = mObjects.size();
        if (size == 0 || size <= position)
            return convertView;
        try {
            GridHolder holder;
            // A row is inflated only when there is no view to recycle. Its child views go into a
            // GridHolder stored as the tag, so later binds skip findViewById. The listeners are
            // attached once here because they read the SSID from the view tag that is set on every
            // bind.
            if (convertView == null) {
                holder = new GridHolder();
                convertView = inflater.inflate(R.layout.ws_listaplist_item, null);
                holder.appWs_listaplist_item_titletv = (TextView) convertView
                        .findViewById(R.id.ws_listaplist_item_titletv);
                holder.appWs_listaplist_item_arrowsll = (LinearLayout) convertView
                        .findViewById(R.id.ws_listaplist_item_arrowsll);
                holder.appWs_listaplist_item_arrowsll_iv = (ImageView) convertView
                        .findViewById(R.id.ws_listaplist_item_arrowsll_iv);
                holder.appWs_listaplist_item_wifrl_wifisigniv = (ImageView) convertView
                        .findViewById(R.id.ws_listaplist_item_wifrl_wifisigniv);
                holder.appWs_listaplist_item_wifrl_wifilockiv = (ImageView) convertView
                        .findViewById(R.id.ws_listaplist_item_wifrl_wifilockiv);
                holder.appWs_listaplist_item_checkiv = (ImageView) convertView
                        .findViewById(R.id.ws_listaplist_item_checkiv);
                holder.appWs_listaplist_item_pb = (ProgressBar) convertView
                        .findViewById(R.id.ws_listaplist_item_pb);
                holder.appWs_listaplist_item_arrowsll_iv.setOnClickListener(onClick);
                holder.appWs_listaplist_item_arrowsll.setOnClickListener(onClick);
                convertView.setTag(holder);
            } else {
                holder = (GridHolder) convertView.getTag();
            }

            // A recycled row may still show the progress bar from an earlier joining item, so it
            // is reset before binding.
            holder.appWs_listaplist_item_pb.setVisibility(View.GONE);

            WSApInfoBean wsib = mObjects.get(position);

            // The arrow, and with it the click path to the handler, is hidden when the login
            // device type is SMARTHDDDEVICE.
            if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
                holder.appWs_listaplist_item_arrowsll.setVisibility(View.GONE);
            } else {
                holder.appWs_listaplist_item_arrowsll.setVisibility(View.VISIBLE);
            }
            // 默认隐藏
            holder.appWs_listaplist_item_checkiv.setVisibility(View.INVISIBLE);
            // Drops a tint left from an earlier bind; only default values 1 and 2 show the mark
            // again below.
            holder.appWs_listaplist_item_checkiv.clearColorFilter();

            // A value of 1 shows a tinted tick and 2 a tinted warning icon; any other value leaves
            // the mark invisible.
            if (wsib.getApInfo().getDefault() == 1) {
                // 是默认配置项
                holder.appWs_listaplist_item_checkiv.setVisibility(View.VISIBLE);
                holder.appWs_listaplist_item_checkiv.setImageResource(R.drawable.ic_settingview_check_red_tick);
                holder.appWs_listaplist_item_checkiv.setColorFilter(0xff1d7fc9,
                        PorterDuff.Mode.MULTIPLY);
            } else if (wsib.getApInfo().getDefault() == 2) {
                // 异常提示
                holder.appWs_listaplist_item_checkiv.setImageResource(R.drawable.ic_homeview_update_firmware_warn);
                holder.appWs_listaplist_item_checkiv.setVisibility(View.VISIBLE);
                holder.appWs_listaplist_item_checkiv.setColorFilter(0xff1d7fc9,
                        PorterDuff.Mode.MULTIPLY);
            }

            // Only the displayed title is decoded; the tags set below keep the raw SSID, so the
            // click lookup compares raw with raw.
            String ssidStr = UtilTools.getUTF8CodeInfoFromURL(wsib.getApInfo().getWifiInfo().getSSID());
            holder.appWs_listaplist_item_titletv.setText(ssidStr);

            holder.appWs_listaplist_item_wifrl_wifilockiv.setVisibility(View.VISIBLE);
            // Security 0 hides the lock; any other value leaves it shown.
            if (wsib.getApInfo().getWifiInfo().getSecurity() == 0) {
                holder.appWs_listaplist_item_wifrl_wifilockiv.setVisibility(View.INVISIBLE);
            }

            // Percent signs and quotes are stripped before parsing, so "45%" becomes 45. An empty
            // string, or one that still fails to parse, leaves 0.
            int idbm = 0;
            try {
                String idbmStr = wsib.getApInfo().getDbm();
                if (!idbmStr.isEmpty()) {

                    if (idbmStr.contains("%")) {
                        idbmStr = idbmStr.replace("%", "");
                    }
                    if (idbmStr.contains("\"")) {
                        idbmStr = idbmStr.replace("\"", "");
                    }
                    idbm = Integer.parseInt(idbmStr);
                }
            } catch (NumberFormatException e) {
                LogWD.writeMsg(e);
                idbm = 0;
            }

            // 0 to 20 gives the first icon, 21 to 50 the second, and above 50 the third; 45 falls
            // in the second.
            if (idbm >= 0 && idbm <= 20) {
                holder.appWs_listaplist_item_wifrl_wifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_1);
            } else if (idbm > 20 && idbm <= 50) {
                holder.appWs_listaplist_item_wifrl_wifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_2);
            } else if (idbm > 50) {
                holder.appWs_listaplist_item_wifrl_wifisigniv.setImageResource(R.drawable.ic_settingview_wifi_intensity_3);
            }

            // A joining row shows only the progress bar; GONE here overrides whatever default mark
            // was set above.
            if (wsib.isJoin()) {
                holder.appWs_listaplist_item_pb.setVisibility(View.VISIBLE);
                holder.appWs_listaplist_item_checkiv.setVisibility(View.GONE);
                holder.appWs_listaplist_item_checkiv.clearColorFilter();
            }

            // Set on every bind because recycled views move between beans; the click listener
            // reads it back.
            holder.appWs_listaplist_item_arrowsll_iv.setTag(wsib.getApInfo().getWifiInfo().getSSID());
            holder.appWs_listaplist_item_arrowsll.setTag(wsib.getApInfo().getWifiInfo().getSSID());

            return convertView;
        } catch (Exception e) {
            LogWD.writeMsg(e);
        }
        return null;
    }

    /**
     * Clears the join flag so the row drops its progress bar the next time it is drawn; positions
     * at or past the end are ignored.
     */
    public void restoreJoinStatus(int position) {
        if (position < mObjects.size())
            mObjects.get(position).setJoin(false);

    }


    /**
     * Cached child views for one row, kept as that row's tag.
     */
    private class GridHolder {
        TextView appWs_listaplist_item_titletv;
        LinearLayout appWs_listaplist_item_arrowsll;
        ImageView appWs_listaplist_item_arrowsll_iv;
        ImageView appWs_listaplist_item_wifrl_wifisigniv;
        ImageView appWs_listaplist_item_wifrl_wifilockiv;
        ImageView appWs_listaplist_item_checkiv;
        ProgressBar appWs_listaplist_item_pb;
    }

}
