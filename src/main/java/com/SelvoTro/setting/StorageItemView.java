/*
 * Shows one storage entry as a name, an info line and a CircleView ring set from free space; the
 * constructor inflates the layout into this view, and the setters then write into its children.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.application.R;

import java.math.BigDecimal;

public class StorageItemView extends LinearLayout {

    private TextView textName;

    private TextView textInfo;

    private CircleView circleView;

    public StorageItemView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.ws_storageview, this);
        textName = (TextView) findViewById(R.id.name);
        textInfo = (TextView) findViewById(android.support.v4.R.id.info);
        circleView = (CircleView) findViewById(R.id.circle);
    }

    /**
     * An empty string keeps the current text, and a null one throws at isEmpty; setInfo behaves
     * the same.
     */
    public void setName(String s) {
        if (!s.isEmpty()) {
            textName.setText(s);
        }
    }

    public void setInfo(String s) {
        if (!s.isEmpty()) {
            textInfo.setText(s);
        }
    }

    /**
     * The angle counts whole 36ths of the total: deg is 10 and spaceUnit is total/36, so free 900
     * of total 3600 gives 10*900/100 = 90. A total below 36 makes spaceUnit 0, and the division
     * throws. p is the free share rounded half-up to three places, so 0.12345 becomes 0.123.
     */
    public void setSweepAngle(long freeSpace, long totalSpace) {
        //细分度
        int deg = 360 / 36;
        long spaceUnit = totalSpace / 36;// 分成36份
        int sweepAngle = (int) (deg * freeSpace / spaceUnit);
        float p = (float) freeSpace / (float) totalSpace;
        BigDecimal b = new BigDecimal(p);
        p = b.setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        circleView.setValue(sweepAngle, p);
    }

}
