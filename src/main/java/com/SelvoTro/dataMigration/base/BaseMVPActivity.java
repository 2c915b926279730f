package com.SelvoTro.dataMigration.base;

import android.view.View;
import android.widget.TextView;

import com.SelvoTro.dataMigration.base.inter.IPresenter;

/**
 * A migration screen with a presenter: the screen makes it in createPresenter() and binds it
 * with bindMVP() once its views are ready; it is detached when the screen goes.
 */
public abstract class BaseMVPActivity<P extends IPresenter> extends BaseMigrationActivity {

    protected P presenter;

    /** The screen's title line and its waiting view, as the screen finds them in its layout. */
    protected TextView tv_title;
    protected View progressView;

    public abstract P createPresenter();

    protected void bindMVP() {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.onAttach();
        }
    }

    /** Clicks that a screen does not handle itself are ignored. */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDetach();
        }
    }
}
