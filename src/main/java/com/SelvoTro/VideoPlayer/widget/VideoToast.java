/*
 * A Toast with a custom inflated view, centred and moved 100 px up from the middle. onShow and
 * onHide switch the view's visibility together with show and cancel.
 */
package com.SelvoTro.VideoPlayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.valnofen.application.R;

public class VideoToast extends Toast {
    View mToastView;
    int mDuration;

    public VideoToast(Context context) {
        super(context);

        mToastView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.video_toast_transient_notification, null);
        // 0 is the value of Toast.LENGTH_SHORT.
        mDuration = 0;
        super.setView(mToastView);
        super.setDuration(mDuration);
        super.setGravity(Gravity.CENTER, 0, -100);
    }

    public void onHide() {
        mToastView.setVisibility(View.GONE);
        super.cancel();
    }

    public void onShow() {
        mToastView.setVisibility(View.VISIBLE);
        super.show();
    }

}
