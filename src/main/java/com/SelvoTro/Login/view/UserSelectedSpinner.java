package com.SelvoTro.Login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.valnofen.application.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A user name field with a drop-down of the users offered (the device's accounts and the users
 * recorded for it). A tap on the field or its arrow opens the list; the chosen name is put in the
 * field and read back with getItemValue().
 */
public class UserSelectedSpinner extends LinearLayout {

    private TextView labelTV;
    private EditText userET;
    private View arrowView;
    private final List<String> items = new ArrayList<String>();
    private ListPopupWindow popup;
    private ArrayAdapter<String> adapter;

    public UserSelectedSpinner(Context context) {
        super(context);
        init(context);
    }

    public UserSelectedSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.user_selected_spinner, this);
        labelTV = (TextView) findViewById(R.id.tv_userSpinner_label);
        userET = (EditText) findViewById(R.id.et_userSpinner_user);
        arrowView = findViewById(R.id.iv_userSpinner_arrow);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items);
        OnClickListener openList = new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        };
        arrowView.setOnClickListener(openList);
        userET.setOnClickListener(openList);
    }

    private void showList() {
        if (items.isEmpty()) {
            return;
        }
        if (popup == null) {
            popup = new ListPopupWindow(getContext());
            popup.setAdapter(adapter);
            popup.setAnchorView(this);
            popup.setModal(true);
            popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    userET.setText(items.get(position));
                    popup.dismiss();
                }
            });
        }
        popup.show();
    }

    /**
     * Adds one user to the list; a name already offered is not added twice.
     */
    public void setSpinnerItems(String item) {
        if (item != null && !item.isEmpty() && !items.contains(item)) {
            items.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    public void setETItemDefaultValue(String value) {
        userET.setText(value);
    }

    /**
     * false: the name can only be chosen from the list, not typed.
     */
    public void setETEnable(boolean enable) {
        userET.setFocusable(enable);
        userET.setFocusableInTouchMode(enable);
        userET.setCursorVisible(enable);
    }

    /**
     * The settings page's look: the list opens as wide as the field.
     */
    public void setSettinsgUp() {
        arrowView.setVisibility(View.VISIBLE);
        if (popup != null) {
            popup.setWidth(getWidth());
        }
    }

    public String getItemValue() {
        return userET.getText().toString();
    }

    public TextView getTextView() {
        return labelTV;
    }

    public EditText getUserEditText() {
        return userET;
    }
}
