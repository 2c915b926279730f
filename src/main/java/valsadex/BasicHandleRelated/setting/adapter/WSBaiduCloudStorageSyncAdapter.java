/*
 * Lists cloud accounts, one row per bean, each with its user name, a fixed sync title and a
 * checkbox that reflects the bean's sync flag. Toggling a checkbox writes "1" or "0" back into
 * that bean and posts the bean to the handler as message 24, so the list itself holds the current
 * choices.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.SelvoTro.Language.StringsCloud;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.setting.bean.WSBaiduCloudStorageBean;

import java.util.List;

/**
 * 功能描述：百度云的同步设置适配器
 */
public class WSBaiduCloudStorageSyncAdapter extends ArrayAdapter<WSBaiduCloudStorageBean> {
    /**
     * The same list given to ArrayAdapter; rows read and write these beans directly.
     */
    private List<WSBaiduCloudStorageBean> mObjects;
    private Handler mHandler;
    private Context mContext;

    public WSBaiduCloudStorageSyncAdapter(Context context, List<WSBaiduCloudStorageBean> wsChooseBeans, Handler myhandler) {
        super(context, R.layout.ws_baidu_cloud_sync_listchoose_item, android.R.id.text1, wsChooseBeans);
        mObjects = wsChooseBeans;

        this.mHandler = myhandler;
        mContext = context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WSBaiduCloudStorageBean object;
        // Missing or empty data, or a position past the end, returns convertView as is, possibly
        // null.
        if (mObjects == null)
            return convertView;
        int size = mObjects.size();
        if (size == 0 || size <= position)
            return convertView;
        object = mObjects.get(position);

        GridHolder holder;
        // Inflates against the parent without attaching, so the row keeps its layout params; the
        // holder spares later findViewById calls on recycled rows.
        if (convertView == null) {
            holder = new GridHolder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.ws_baidu_cloud_sync_listchoose_item, parent, false);

            holder.checkbox = (CheckBox) convertView.findViewById(R.id.ws_baidu_cloud_sync_checkbox);
            holder.info_tv = (TextView) convertView.findViewById(R.id.ws_baidu_cloud_list_item_info_tv);
            holder.tag_tv = (TextView) convertView.findViewById(R.id.ws_baidu_cloud_textview);
            convertView.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
        }

        holder.info_tv.setText(object.getBaiduAccountInfo().getUName());
        // The title text is the same on every row and comes from StringsCloud with this adapter's
        // context.
        holder.tag_tv.setText(StringsCloud.getSync_Tv_Title(mContext));

        holder.checkbox.setOnCheckedChangeListener(null);
        // Only the exact string "1" checks the box; "0", null or any other value leaves it
        // unchecked.
        holder.checkbox.setChecked("1".equals(object.getSync()));

        // The previous listener is cleared before setChecked, so rebinding a recycled row fires no
        // listener.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is kept in the row's bean, which goes with message 24 so the receiver
                // knows the account.
                object.setSync(isChecked ? "1" : "0");
                mHandler.sendMessage(mHandler.obtainMessage(24, object));
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, stored as its tag.
     */
    private class GridHolder {
        TextView info_tv;
        TextView tag_tv;
        CheckBox checkbox;
    }

}
