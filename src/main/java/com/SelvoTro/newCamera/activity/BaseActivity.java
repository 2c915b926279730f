package com.SelvoTro.newCamera.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.valnofen.application.R;

/**
 * Base screen: onCreate runs init(), sets the layout from setContentViewId(), then initView,
 * initData and initEvent in that order. Clicks of views given to registerClickListener come to
 * onClick.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /** @return the window title, or null to keep the default */
    public abstract String setTitle();

    public abstract int setContentViewId();

    public abstract void init();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initEvent();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setContentView(setContentViewId());
        String title = setTitle();
        if (title != null) {
            setTitle((CharSequence) title);
        }
        initView(savedInstanceState);
        initData();
        initEvent();
    }

    public void registerClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Makes the layout's back icon (iv_back) call onBackIconClick.
     */
    public void setIvBack() {
        View back = findViewById(R.id.iv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackIconClick(view);
                }
            });
        }
    }

    /**
     * Back icon pressed; subclasses decide whether the screen closes.
     */
    public void onBackIconClick(View view) {
    }

    /**
     * Callable from any thread: the toast is shown on the UI thread.
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
