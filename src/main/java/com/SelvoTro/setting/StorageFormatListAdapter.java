/*
 * Feeds a list widget with one row per storage card, showing its kind, volume name, file system,
 * used and free figures and a selection mark. Rows are recycled through a ViewHolder kept in each
 * view's tag. Taps on a row's select area and calls to updataItem both go through updataSelect,
 * which changes the beans' select flags in place and then sends message 1 to the handler the owner
 * passed in. In multi-select mode, cards larger than maxSize are greyed and cannot be toggled. In
 * single-select mode the size limit is not applied, and a tap leaves exactly one card selected.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.bean.StorageCardInfoBean;
import com.valnofen.application.R;

import java.util.List;

public class StorageFormatListAdapter extends BaseAdapter {
    private Context mContext;
    // 存储设备列表
    private List<StorageCardInfoBean> mStorageFormatDeviceList;

    /**
     * Size limit used only in multi-select mode: 256 × 1024 × 1024 × 1024 = 274,877,906,944, in
     * whatever units getDiskAllSize returns. The L on 256 makes the whole product long; in int
     * arithmetic it would overflow.
     */
    private long maxSize = 256L * 1024 * 1024 * 1024;

    /**
     * Receives message 1 after every accepted selection change; a tap on an oversized card in
     * multi-select mode returns before sending it.
     */
    private Handler handler;
    /**
     * 是否是单选
     */
    private boolean isSelectOne = false;

    /**
     * Keeps the caller's list itself, not a copy, so select flags set here are visible to the
     * caller, and the caller's changes show once the list is redrawn.
     */
    public StorageFormatListAdapter(Context context, List<StorageCardInfoBean> mStorageFormatDeviceList, Handler handler) {
        this.mContext = context;
        this.mStorageFormatDeviceList = mStorageFormatDeviceList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives 0 rows.
        if (mStorageFormatDeviceList != null && mStorageFormatDeviceList.size() != 0) {
            return mStorageFormatDeviceList.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row inflates the layout and stores its ViewHolder as the tag; a recycled row
        // reuses that holder, so every view below must be reset for the new position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.storage_format_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final StorageCardInfoBean storageCardInfoBean = mStorageFormatDeviceList.get(position);

        long diskAllSize = storageCardInfoBean.getDeviceInfo().getDiskAllSize();
        // Rows are grey (#88CCCCCC, partly transparent) only for cards over maxSize while
        // multi-select is on, matching the cards updataSelect ignores; every other row is white.
        if (diskAllSize > maxSize && isSelectOne == false) {
            convertView.setBackgroundColor(Color.parseColor("#88CCCCCC"));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }
        // File-system code 1, 2 or 3 adds a suffix; any other code keeps the empty string, so no
        // suffix is shown.
        String systemType = "";
        if (storageCardInfoBean.getFileSystemType() == 1) {
            systemType = " (FAT32)";
        } else if (storageCardInfoBean.getFileSystemType() == 2) {
            systemType = " (exFat)";
        } else if (storageCardInfoBean.getFileSystemType() == 3) {
            systemType = " (NTFS)";
        }
        // Card type 0 uses the external-storage title and icon, and any other value uses the
        // SD-card ones. The volume name is added as "title/name" only when it is non-empty and
        // isShowVolumeName is false; for example, type 0, name DATA and code 3 give the external
        // title followed by "/DATA (NTFS)".
        if (storageCardInfoBean.getCardType() == 0) {
            viewHolder.cardType.setImageResource(R.drawable.ic_format_card0);
            if (!TextUtils.isEmpty(storageCardInfoBean.getVolumeName()) && !storageCardInfoBean.isShowVolumeName()) {
                viewHolder.cardTypeName.setText(Strings.getString(R.string.Home_externalStorage_title, mContext) + "/" + storageCardInfoBean.getVolumeName() + systemType);
            } else {
                viewHolder.cardTypeName.setText(Strings.getString(R.string.Home_externalStorage_title, mContext) + systemType);
            }
        } else {
            viewHolder.cardType.setImageResource(R.drawable.ic_format_card1);
            if (!TextUtils.isEmpty(storageCardInfoBean.getVolumeName()) && !storageCardInfoBean.isShowVolumeName()) {
                viewHolder.cardTypeName.setText(Strings.getString(R.string.Explorer_Local_SDcard, mContext) + "/" + storageCardInfoBean.getVolumeName() + systemType);
            } else {
                viewHolder.cardTypeName.setText(Strings.getString(R.string.Explorer_Local_SDcard, mContext) + systemType);
            }
        }
        // Each label is its localized prefix followed by the bean's value as text.
        viewHolder.cardUsed.setText(Strings.getString(R.string.Homepage_Storage_Used_Size, mContext) + storageCardInfoBean.isCardInfoUsed());
        viewHolder.cardAvliable.setText(Strings.getString(R.string.Homepage_Storage_Free_Size, mContext) + storageCardInfoBean.getCardInfoAvailable());
        // The mark is set on every bind, because a recycled row would otherwise keep the previous
        // card's state.
        boolean select = storageCardInfoBean.isSelect();
        if (select == true) {
            viewHolder.isSelect.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
        } else {
            viewHolder.isSelect.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
        }

        final ViewHolder finalViewHolder = viewHolder;
        // The listener is replaced on every bind so that it captures this position and bean, not
        // those of the card the row showed before.
        viewHolder.isSelectRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updataSelect(storageCardInfoBean, finalViewHolder, position);
            }
        });
        return convertView;
    }

    /**
     * Applies a tap to the card at position. In single-select mode, the flag is set on that index
     * and cleared on all others, and the whole list is redrawn because other rows' marks change
     * too.
     */
    private void updataSelect(StorageCardInfoBean storageCardInfoBean, ViewHolder finalViewHolder, final int position) {

        if (isSelectOne == true) {
            for (int i = 0; i < mStorageFormatDeviceList.size(); i++) {
                StorageCardInfoBean cardInfoBean = mStorageFormatDeviceList.get(i);
                if (i == position) {
                    cardInfoBean.setSelect(true);
                } else {
                    cardInfoBean.setSelect(false);
                }
            }
            notifyDataSetChanged();
        } else {
            // In multi-select mode, oversized cards are ignored and no message is sent. Otherwise
            // the flag toggles and only this row's icon is updated directly: for example, flag
            // false becomes the selected icon with flag true, followed by message 1.
            long diskAllSize = storageCardInfoBean.getDeviceInfo().getDiskAllSize();
            if (diskAllSize > maxSize){
                return;
            }

            boolean select = storageCardInfoBean.isSelect();
            if (select == false) {
                finalViewHolder.isSelect.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
                storageCardInfoBean.setSelect(true);
            } else {
                finalViewHolder.isSelect.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
                storageCardInfoBean.setSelect(false);
            }
        }
        // Tells the owner that the selection changed; the flags themselves live in the shared
        // list.
        handler.sendEmptyMessage(1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches a row's child views so they are looked up once per inflated row, not on every bind.
     */
    private class ViewHolder {

        ImageView cardType;
        TextView cardTypeName;
        TextView cardAvliable;
        TextView cardUsed;
        ImageView isSelect;
        RelativeLayout isSelectRl;


        public ViewHolder(View view) {
            cardType = (ImageView) view.findViewById(R.id.storage_format_card_type);
            cardTypeName = (TextView) view.findViewById(R.id.storage_format_card_type_name);
            cardUsed = (TextView) view.findViewById(R.id.storage_format_card_avliable);
            cardAvliable = (TextView) view.findViewById(R.id.storage_format_card_used);
            isSelect = (ImageView) view.findViewById(R.id.storage_format_card_type_select);
            isSelectRl = (RelativeLayout) view.findViewById(R.id.storage_format_card_type_select_rl);
        }
    }

    /**
     * Lets the owner apply a tap from outside the row. The view must be a row returned by getView
     * so that its tag holds a ViewHolder, and the position must be inside the list.
     */
    public void updataItem(View view, int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        final StorageCardInfoBean storageCardInfoBean = mStorageFormatDeviceList.get(position);
        updataSelect(storageCardInfoBean, viewHolder, position);
    }

    public boolean isSelectOne() {
        return isSelectOne;
    }

    /**
     * Changes only the mode: existing select flags are not cleared, and rows keep their old
     * backgrounds until the list is redrawn.
     */
    public void setSelectOne(boolean selectOne) {
        isSelectOne = selectOne;
    }
}
