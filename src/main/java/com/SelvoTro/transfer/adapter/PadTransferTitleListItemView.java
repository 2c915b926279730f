/*
 * Row view for a title list. It inflates its layout into itself, finds its title text and image
 * views, and shows the title that updateItemValue last stored together with the row position.
 */
package com.SelvoTro.transfer.adapter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnofen.application.R;

public class PadTransferTitleListItemView extends RelativeLayout implements View.OnClickListener {
    protected Context mContext = null;
    protected Handler mCmdHandler = null;
    protected int mItemIndex = 0;
    protected String mTitle = "";
    private TextView tliTitletv;
    private ImageView tli_imageiv;
    
    private LayoutInflater mLayoutInflater = null;
    @SuppressLint("InflateParams") public PadTransferTitleListItemView(Context context, Handler cmdHandler, int type ,String title) {
        super(context);
        mLayoutInflater = (LayoutInflater)context.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly inside this
        // RelativeLayout.
        mLayoutInflater.inflate(R.layout.transfer_padtitle_listitemview, this);
        mContext = context;
        mCmdHandler = cmdHandler;
        mItemIndex = type;
        mTitle = title;
        // Runs after inflate because the child views only exist once the layout is attached. The
        // title text is not set here; it appears when updateItemValue is called.
        initShowControlInfo();
    }
    
    private void initShowControlInfo() {
        tliTitletv = (TextView) findViewById(R.id.tli_titletv);
        tli_imageiv = (ImageView) findViewById(R.id.tli_imageiv);
    }
    
    private void showItemValue() {
    	tliTitletv.setText(mTitle);
    }
    
    //更新条目中的内容
    public void updateItemValue(int position, String titleInfo) {
        // The index and title are stored before showItemValue reads mTitle, so the text always
        // matches the latest call.
        mItemIndex = position;
        mTitle = titleInfo;
        showItemValue();
    }
    @Override
    public void onClick(View v) {
    }
}
