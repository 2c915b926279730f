/*
 * Shows the fix-disk help screen and sets up its top bar. The title text comes from Strings, the
 * delete button is hidden, and the back button closes the activity.
 */
package com.SelvoTro.HomePage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.valnofen.application.R;

public class FixDiskHelpActivity extends Activity {

    // 标题栏控件
    private RelativeLayout topbarLayout;
    private ColorImageView backBtnIV;
    private TextView titleTV;
    private ColorImageView delBtnIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixdisk_help);
        initView();
    }

    private void initView() {
        // 设置标题栏
        topbarLayout = (RelativeLayout) findViewById(R.id.include_fixdiskview_topbar);
        backBtnIV = (ColorImageView) topbarLayout.findViewById(R.id.top_tool_back_bt);
        titleTV = (TextView) topbarLayout.findViewById(R.id.top_tool_title_textview);
        delBtnIV = (ColorImageView) topbarLayout.findViewById(R.id.top_tool_delete_bt);
        // INVISIBLE keeps the button's space in the layout, so the title stays where the layout
        // places it.
        delBtnIV.setVisibility(View.INVISIBLE);
        titleTV.setText(Strings.getString(R.string.SmartHDD_Label_FixDisk, this));
        backBtnIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
