/*
 * Shows a contact's email entries in a list view, one row per entry, each with a type label and
 * the address. The list given to the constructor is kept by reference, and getCount reports its
 * size. getView inflates the row layout only for a new view and keeps its two text views in a
 * ViewHolder stored as the view's tag.
 */
package com.SelvoTro.newContactBackup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.valnofen.application.R;

import java.util.List;

public class ContactDetailEmailAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserBean.EmailInfo> emailList;

    public ContactDetailEmailAdapter(Context mContext, List<UserBean.EmailInfo> emailList) {
        this.mContext = mContext;
        this.emailList = emailList;
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        if (emailList != null && emailList.size() > 0) {
            return emailList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return emailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its holder tagged onto it; a recycled row gives its holder
        // back through the tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.contact_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        UserBean.EmailInfo emailInfo = emailList.get(position);
        // Type 1 takes the ContactsBackupVC_Detail_Our label, 2 the company label, and any other
        // value the generic others label. Each label gets a colon and two spaces appended, e.g.
        // type 2 shows the company string followed by ":  ".
        if (emailInfo.type == 1) {
            viewHolder.mContactEmailType.setText(Strings.getString(R.string.ContactsBackupVC_Detail_Our, mContext) + ":  ");
        } else if (emailInfo.type == 2) {
            viewHolder.mContactEmailType.setText(Strings.getString(R.string.ContactsBackupVC_Detail_Company, mContext) + ":  ");
        } else {
            viewHolder.mContactEmailType.setText(Strings.getString(R.string.PhotoBackup_classify_backup_others, mContext) + ":  ");
        }
        // Both text views are set on every bind, so a recycled row never keeps the previous
        // entry's address.
        viewHolder.mContactEmailContent.setText(emailInfo.email);
        return convertView;
    }

    private class ViewHolder {
        TextView mContactEmailType, mContactEmailContent;

        public ViewHolder(View view) {
            mContactEmailType = (TextView) view.findViewById(R.id.contact_detail_type);
            mContactEmailContent = (TextView) view.findViewById(R.id.contact_detail_content);
        }
    }
}
