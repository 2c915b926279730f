/*
 * Shows a list of contacts to restore, one row per UserBean with its name, first phone number and
 * a check box, and keeps each row's selection on its bean. Any change to a check box, whether
 * tapped directly or through a row click, writes the bean's flag and recounts the selection. The
 * optional IUpdateViewStatus then gets 1 when every item is checked and 0 otherwise.
 */
package com.SelvoTro.newContactBackup.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.SelvoTro.newContactBackup.entity.UserBean;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 通讯录下载适配器
 */

public class RestoreAdapter extends RecyclerView.Adapter<RestoreAdapter.Holder> {
    private Context mContext;
    /**
     * Filled once by the constructor; later changes to the caller's list are not seen here, but
     * the beans are shared, so check flags set here show on the caller's objects.
     */
    private List<UserBean> mList = new ArrayList<>();
    /**
     * Null with the two-argument constructor; selection changes are then still counted but
     * reported to no one.
     */
    private IUpdateViewStatus mViewRecall;

    public RestoreAdapter(Context context, List<UserBean> list) {
        this.mContext = context;
        this.mList.addAll(list);
    }

    public RestoreAdapter(Context context, List<UserBean> list, IUpdateViewStatus viewRecall) {
        this.mViewRecall = viewRecall;
        this.mContext = context;
        this.mList.addAll(list);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.restore_list_item_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final UserBean bean = mList.get(position);
        holder.userNameTv.setText(bean.getUserName());
        // When there are no numbers the phone text is cleared, so a reused holder does not
        // show the previous contact's number.
        if (bean.getPhoneList() != null && bean.getPhoneList().size() > 0) {
            holder.phoneTv.setText(bean.getPhoneList().get(0).number);
        } else {
            holder.phoneTv.setText("");
        }

        // The listener is replaced on every bind before the checked state is restored below,
        // because holders are reused: a listener left from an earlier bind would write the new
        // state into the previous row's bean.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setCheck(isChecked);
                upViewStatus();
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only flips the check box, so the listener above does the bean update
                // and the recount.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        });
        // If the reused check box holds the opposite state, setChecked here fires the new
        // listener, which writes the same value back to the bean and calls upViewStatus.
        if (bean.isCheck()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.userNameTv.setTypeface(Typeface.DEFAULT);
            holder.phoneTv.setTypeface(Typeface.DEFAULT);
            holder.checkBox.setChecked(false);
        }
    }

    /**
     * 更新视图
     */
    private void upViewStatus() {
        LogWD.writeMsg(this, 32768, "upViewStatus()");
        // Every item must be checked for 1: with 3 beans, 3 checked gives 1 and 2 checked gives 0.
        // An empty list gives 0 because selectNum must be above zero.
        int selectNum = getSelectNumber();
        boolean isSelectAll = false;
        if (selectNum > 0 && selectNum == mList.size()) {
            isSelectAll = true;
        }
        if (mViewRecall == null) {
            return;
        }
        if (isSelectAll) {
            mViewRecall.updateViewStatus(1);
        } else {
            mViewRecall.updateViewStatus(0);
        }
    }

    /**
     * 获取选择的个数
     */
    private int getSelectNumber() {
        LogWD.writeMsg(this, 32768, "getSelectNumber()");
        int num = 0;
        for (UserBean userBean : mList) {
            if (userBean.isCheck()) {
                num++;
            }
        }
        LogWD.writeMsg(this, 32768, "getSelectNumber() num = " + num);
        return num;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView userNameTv;
        private TextView phoneTv;
        private CheckBox checkBox;
        private View itemLayout;

        Holder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            userNameTv = (TextView) itemView.findViewById(R.id.nick_name);
            phoneTv = (TextView) itemView.findViewById(R.id.phone_num);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }
}
