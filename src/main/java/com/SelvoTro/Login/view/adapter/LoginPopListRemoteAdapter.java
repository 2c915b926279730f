/*
 * Adapts a list of remote device records for a login popup list, showing each record's name and
 * serial with an info button and a two-step delete. Tapping the delete icon records that row's
 * position and sends message 405 to the handler; when that row is bound again, its delete text
 * replaces both icons and slides in. Tapping the delete text removes or flags the record in
 * SQLite, drops it from the backing list and sends 405 again. The info button sends message 403
 * carrying a DeviceInfo built from the row's bean. The fields isShowDel, index and beforPosition
 * are shared between the click listeners and every getView call.
 */
package com.SelvoTro.Login.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.List;

/**
 * Description:远程设备列表适配器
 *
 */
public class LoginPopListRemoteAdapter extends ArrayAdapter<RemoteLANDeviceInfoBean>{
    /**
     * Receives every 403 and 405 message; it must be non-null before any row is clicked, since
     * sendMessage is called on it directly.
     */
    private Handler mHandler;
    private LayoutInflater inflater;
    /**
     * The same list handed to super; getCount and getItem read it directly, and the delete
     * listener removes from it, so the caller's list shrinks too.
     */
    private List<RemoteLANDeviceInfoBean> mObjects;
    ViewHolder holder=null;
    private boolean isShowDel=false;//是否显示删除按钮
    /**
     * Only meaningful while isShowDel is true; together they pick the single row that shows the
     * delete text.
     */
    int index ;//删除按钮显示出来对应的position值
    /**
     * Last position whose delete text was animated, so the slide-in plays once per newly chosen
     * row rather than on every rebind.
     */
    private int beforPosition=-1;
    RemoteLANDeviceInfoBean object;

    public LoginPopListRemoteAdapter(Context context, Handler handler, List<RemoteLANDeviceInfoBean> objects) {
        super(context, R.layout.login_remote_devicelist_item, android.R.id.text1, objects);
        mHandler = handler;
        mObjects = objects;
        inflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public RemoteLANDeviceInfoBean getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after a removal every later row's id shifts down by one.
        return position;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder=null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.login_remote_devicelist_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_tvname);
            holder.tvID = (TextView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_id);
            holder.ivInfo = (ImageView) convertView.findViewById(R.id.loginpoplist_lv_item_layout_iv);
            holder.ivDel=(ImageView)convertView.findViewById(R.id.loginpoplist_lv_item_layout_iv_del);
            holder.tvDel = (TextView)convertView.findViewById(R.id.loginpoplist_lv_item_layout_tv_del);
            holder.tvName.setSelected(true);
            // One listener is shared by all rows; it finds the row's record through the tag set
            // during binding.
            holder.ivInfo.setOnClickListener(onClickListener);
            holder.tvDel.setText(Strings.getString(R.string.Login_Label_Remote_Del,holder.tvDel.getContext()));
            holder.ivDel.setOnClickListener(new View.OnClickListener() {//点击显示删除view
                @Override
                public void onClick(View v) {
                    LogWD.writeMsg(LoginPopListRemoteAdapter.this, 2, "历史设备列表删除按钮点击事件处理     __getView__");
                    isShowDel=true;
                    // The listener is attached only when the row view is first inflated, so the
                    // position must come from the tag refreshed on each bind, not from the
                    // captured position.
                    index=(Integer) v.getTag();
                    Message msg = new Message();
                    msg.what = 405;
                    mHandler.sendMessage(msg);
                }
            });
            holder.tvDel.setOnClickListener(new View.OnClickListener() {//执行远程设备删除操作
                @Override
                public void onClick(View v) {
                    isShowDel=false;
                    int pos = (Integer) v.getTag();
                    RemoteLANDeviceInfoBean item = mObjects.get(pos);

                    // A record with isFail 1 is deleted outright; any other value keeps it in the
                    // database with isUnBinding set to 1. The list entry is removed in both cases.
                    if(item.getRemDevInfoBean().getIsFail()==1){
                        SqliteObjInStance.getInstance().deleteRemoteDeviceInfo(item.getRemDevInfoBean().getDevId());
                    }else{
                        item.getRemDevInfoBean().setIsUnBinding(1);//取消绑定的标志
                        SqliteObjInStance.getInstance().getRemLanDevInfoDataOpt().getRemDevInfoDataOpt().updateRemoteDeviceInfoRecord(item.getRemDevInfoBean());
                    }

                    // remove(int) shifts later items up, so other rows' tags stay stale until they
                    // are bound again.
                    mObjects.remove(pos);
                    Message msg = new Message();
                    msg.what = 405;
                    mHandler.sendMessage(msg);
                }
            });
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // object is a field, overwritten on every bind; the delete listeners read the row's
        // position from the view tags instead.
        object=mObjects.get(position);
        holder.ivDel.setTag(position);
        holder.tvDel.setTag(position);

        // An isOnLine value of 1 or 2 gives a black name; any other value, for example 0, gives
        // grey.
        if(mObjects.get(position).getIsOnLine()==2){
            holder.tvName.setTextColor(Color.BLACK);
        }else if(mObjects.get(position).getIsOnLine()==1){
            holder.tvName.setTextColor(Color.BLACK);
        }else{
            holder.tvName.setTextColor(Color.GRAY);
        }
        // Without a device info bean, the row shows no name and no info button, whatever the
        // recycled view showed before.
        if(object.getDeviceInfoBean()!=null){
            // A device named Box with serial 123 is shown as "Box(123)".
            String id = object.getDeviceInfoBean().getDeviceName() + "(" + object.getDeviceInfoBean().getDeviceSN() + ")";
            holder.tvName.setText(id);
            holder.tvID.setVisibility(View.GONE);
            holder.ivInfo.setTag(object);
            // Only the chosen row swaps its icons for the delete text; every other row gets the
            // icons back, which also undoes a recycled view's earlier state.
            if(isShowDel && index==position){
                holder.ivInfo.setVisibility(View.GONE);
                holder.ivDel.setVisibility(View.GONE);
                holder.tvDel.setVisibility(View.VISIBLE);
                showDelItemView(holder.tvDel,position);
            }else{
                holder.tvDel.setVisibility(View.GONE);
                holder.ivInfo.setVisibility(View.VISIBLE);
                holder.ivDel.setVisibility(View.VISIBLE);
            }
        }else{
            holder.tvName.setText("");
            holder.ivInfo.setVisibility(View.GONE);
        }
        return convertView;
    }
    /**
     * Reads the record from the tag and assumes its device info bean is non-null, which holds
     * because the button is visible only when binding found that bean.
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            RemoteLANDeviceInfoBean info = (RemoteLANDeviceInfoBean)v.getTag();
            Message msg = new Message();
            msg.what = 403;
            DeviceInfo deviceInfo=new DeviceInfo();
            deviceInfo.setmFactory(info.getDeviceInfoBean().getDeviceVendor());
            deviceInfo.setmName(info.getDeviceInfoBean().getDeviceName());
            deviceInfo.setVersion(info.getDeviceInfoBean().getDeviceVersion());
            deviceInfo.setmIp(info.getDeviceInfoBean().getDeviceIP());
            msg.obj=deviceInfo;
            mHandler.sendMessage(msg);
        }
    };
    public Handler getHandler() {
        return mHandler;
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    /**
     * Setting false makes the next bind restore the icons; index keeps its old value.
     */
    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }

    private void showDelItemView(View v, int position) {
        // beforPosition is updated only here, so choosing the same position again, even after a
        // delete, does not replay the animation.
        if(beforPosition!=position){
            Animation animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.push_left_in);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            v.startAnimation(animation);
            beforPosition=position;
        }
    }

    /**
     * Holds the row's views, looked up once per inflated view and stored as its tag for reuse on
     * recycling.
     */
    private final class ViewHolder {
        TextView tvName;
        TextView tvID;
        TextView tvDel;
        ImageView ivInfo;
        ImageView ivDel;
    }
}
