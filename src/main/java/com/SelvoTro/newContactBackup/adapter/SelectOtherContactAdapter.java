/*
 * Lists file entries for choosing a contact backup, each row showing the file's name, size and
 * creation time plus a selection mark. The list is kept by reference, and getFileListForPath
 * returns that same list. Edits the caller makes to it, such as toggling a node's selected flag,
 * appear on the next redraw. setFileListForPath swaps in a new list without refreshing, so the
 * caller must call notifyDataSetChanged afterwards.
 */
package com.SelvoTro.newContactBackup.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

public class SelectOtherContactAdapter extends BaseAdapter {
    private Context context;
    private List<FileNode> contactsList;//联系人列表
    private Handler handler;

    public SelectOtherContactAdapter(Context context, List<FileNode> list, Handler handler) {
        this.context = context;
        this.contactsList = list;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows.
        if (null == contactsList || contactsList.size() == 0) {
            return 0;
        } else {
            return contactsList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return contactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // A new row is inflated and its holder stored as the tag; a recycled row reuses that
        // holder.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.select_other_cantact_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FileNode contactBean = contactsList.get(position);
        viewHolder.selectContactName.setText(contactBean.getFileName());
        viewHolder.selectContactSize.setText(contactBean.getFileSize());
        viewHolder.selectContactTime.setText(contactBean.getFileCreateTime());
        // Both branches set the mark because recycled rows keep the previous row's visibility.
        // GONE also removes the mark's space from the layout.
        if (contactBean.isFileIsSelected()) {
            viewHolder.selectContact.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectContact.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class ViewHolder {
        ImageView selectContactHead;
        TextView selectContactName;
        TextView selectContactSize;
        TextView selectContactTime;
        ImageView selectContact;

        public ViewHolder(View view) {
            selectContactHead = (ImageView) view.findViewById(R.id.select_other_contact_item_head);
            selectContactName = (TextView) view.findViewById(R.id.select_other_contact_item_name);
            selectContactSize = (TextView) view.findViewById(R.id.select_other_contact_item_size);
            selectContactTime = (TextView) view.findViewById(R.id.select_other_contact_item_time);
            selectContact = (ImageView) view.findViewById(R.id.select_other_contact_item_select);
        }
    }

    public List<FileNode> getFileListForPath() {
        return contactsList;
    }

    public void setFileListForPath(List<FileNode> fileListForPath) {
        // Only the reference is replaced; nothing is redrawn until the adapter is notified.
        this.contactsList = fileListForPath;
    }
}
