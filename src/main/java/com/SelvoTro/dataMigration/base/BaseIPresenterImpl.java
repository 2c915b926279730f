/*
 * Base presenter that holds a view and a mode, and builds the mode through the subclass's
 * createMode in its constructor. Detaching clears the view reference.
 */
package com.SelvoTro.dataMigration.base;

import android.app.Activity;

import com.SelvoTro.dataMigration.base.inter.IMode;
import com.SelvoTro.dataMigration.base.inter.IPresenter;
import com.SelvoTro.dataMigration.base.inter.IView;

public abstract class BaseIPresenterImpl<V extends IView, M extends IMode> implements IPresenter {
    protected V view;
    protected M mode;

    public BaseIPresenterImpl(V view) {
        this.view = view;
        // createMode runs inside this constructor, before the subclass's own field initializers,
        // so it must not rely on subclass fields.
        this.mode = createMode();
    }

    public V getView() {
        return view;
    }

    public Activity getActivity() {
        // Gives null when the view is not an Activity, and also after onDetach.
        return view instanceof Activity ? (Activity) view : null;
    }

    public M getMode() {
        return mode;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public abstract M createMode();

}
