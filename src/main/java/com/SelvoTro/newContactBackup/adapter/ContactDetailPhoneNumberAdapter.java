/*
 * Shows a contact's phone numbers in a list view, one row per number, each with a type label and
 * the number itself. It follows the same pattern as the email rows. The list is held by reference,
 * a null or empty list counts as zero rows, and each row view is inflated once and then reused
 * through a tagged ViewHolder.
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

public class ContactDetailPhoneNumberAdapter extends BaseAdapter {
    private Context mContext;
    private List<UserBean.PhoneInfo> phoneList;

    public ContactDetailPhoneNumberAdapter(Context mContext, List<UserBean.PhoneInfo> phoneList) {
        this.mContext = mContext;
        this.phoneList = phoneList;
    }

    @Override
    public int getCount() {
        if (phoneList != null && phoneList.size() > 0) {
            return phoneList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return phoneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated; a recycled row reuses the holder kept in its tag. Either
        // branch leaves viewHolder non-null for the binding below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.contact_detail_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserBean.PhoneInfo phoneInfo = phoneList.get(position);
        // Types map 1 to home, 2 to the phone number label and 3 to company. Any other value,
        // including 0 or a negative one, maps to the others label, and each label is followed by
        // ":  ".
        if (phoneInfo.type == 1) {
            viewHolder.mContactPhoneType.setText(Strings.getString(R.string.ContactsBackupVC_Detail_Home, mContext) + ":  ");
        } else if (phoneInfo.type == 2) {
            viewHolder.mContactPhoneType.setText(Strings.getString(R.string.ContactsBackupVC_Detail_Phone_Number, mContext) + ":  ");
        } else if (phoneInfo.type == 3) {
            viewHolder.mContactPhoneType.setText(Strings.getString(R.string.ContactsBackupVC_Detail_Company, mContext) + ":  ");
        } else {
            viewHolder.mContactPhoneType.setText(Strings.getString(R.string.PhotoBackup_classify_backup_others, mContext) + ":  ");
        }
        // The number string is shown exactly as stored, with no formatting.
        viewHolder.mContactPhoneContent.setText(phoneInfo.number);
        return convertView;
    }

    private class ViewHolder {
        TextView mContactPhoneType;
        TextView mContactPhoneContent;

        public ViewHolder(View view) {
            mContactPhoneType = (TextView) view.findViewById(R.id.contact_detail_type);
            mContactPhoneContent = (TextView) view.findViewById(R.id.contact_detail_content);
        }
    }
}
