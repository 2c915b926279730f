/*
 * Shows a list of HomeItemBean entries as square cells in a RecyclerView. The constructor sets the
 * cell size to one third of the screen width, and onCreateViewHolder applies that size and
 * registers the adapter itself as every cell's click listener. onBindViewHolder fills the name,
 * icon and enabled state and stores the position in the item view's tag. onClick reads that tag
 * back and passes it to the listener given to setOnItemClickListener; until a listener is set,
 * clicks do nothing.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SelvoTro.HomePage.HomeItemBean;
import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<LinearHolder> implements View.OnClickListener{

    /**
     * Holds only the most recently inflated item view; each call to onCreateViewHolder overwrites
     * it.
     */
    private View view;

    //RecyclerView的item单击监听器
    private RecyclerViewItemClickListener mOnItemClickListener;

    //Item的宽高（正方形）
    private int itemWidthAndHeight = -1;

    private ArrayList<HomeItemBean> mList;
    private Context mContext;

    public RecyclerAdapter(Context context, ArrayList<HomeItemBean> datas) {
        LogWD.writeMsg(this,2,"RecyclerAdapter() datasSize = " + datas.size());
        mContext = context;
        mList = datas;
        // Example: a 1080-pixel-wide screen gives 360 by 360 cells; integer division drops the
        // remainder, so a width of 1081 also gives 360.
        itemWidthAndHeight = getScreenWidth(context)/3;
    }

    //更新数据源
    public void updateDatas(ArrayList<HomeItemBean> datas) {
        LogWD.writeMsg(this,2,"updateDatas() datasSize = " + datas.size());
        mList = datas;
        this.notifyDataSetChanged();
    }

    //得到屏幕宽度
    private int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    //Item 点击监听器
    public interface RecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerViewItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LinearHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout parameters of the XML root are not applied; the
        // size is set explicitly below instead.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item, null);
        RecyclerView.LayoutParams layoutParams = null;
        //根据传入的item的宽高来动态设置item的宽高
        if (itemWidthAndHeight != -1) {
            layoutParams = new RecyclerView.LayoutParams(itemWidthAndHeight, itemWidthAndHeight);
        } else {
            // This fallback of 120 by 120 pixels applies only while the stored size still equals
            // -1.
            layoutParams = new RecyclerView.LayoutParams(120, 120);
        }
        view.setLayoutParams(layoutParams);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return new LinearHolder(view);
    }

    @Override
    public void onBindViewHolder(LinearHolder holder, int position, List<Object> payloads) {
        // Payloads get no special handling; the base implementation forwards to the two-argument
        // onBindViewHolder, which rebinds everything.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(LinearHolder holder, int position) {
        // 名字ID为0时不显示名称
        if(0 != mList.get(position).getNameID()) {
            holder.recycler_item_tv.setText(Strings.getString(mList.get(position).getNameID(), this.mContext));
        } else {
            holder.recycler_item_tv.setText("");
        }
        // The icon is set for every item, disabled ones included; only the enabled flags below
        // differ.
        holder.recycler_item_iv_ic.setImageResource(mList.get(position).getResourceID());
        // 根据是否可用设置图标和item的状态
        if(mList.get(position).isEnable()) {
            holder.recycler_item_iv_ic.setEnabled(true);
            // A disabled item view does not perform clicks, so onClick is not reached for disabled
            // entries.
            holder.itemView.setEnabled(true);
        } else {
            holder.recycler_item_iv_ic.setEnabled(false);
            holder.itemView.setEnabled(false);
        }
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag written at bind time, so it is the adapter position as
        // of the item's last bind.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view,(int)view.getTag());
        }
    }

}
