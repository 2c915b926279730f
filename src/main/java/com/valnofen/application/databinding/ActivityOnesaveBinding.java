/*
 * Binds the activity_onesave layout: it holds references to its views and gives one click handler
 * to both the top-bar back button and the start/stop button. Setting the handler or invalidating
 * sets bits in mDirtyFlags and requests a rebind. executeBindings later reads and clears those
 * bits under the lock and attaches or removes the shared listener. Instances come from the static
 * inflate and bind methods, which check the root's layout tag before building.
 */
package com.valnofen.application.databinding;

import android.view.View;

import com.valnofen.application.BR;
import com.valnofen.application.R;

public class ActivityOnesaveBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 3 to 5 of the bindings array. The root and the two click targets take
     * slots 0 to 2 and are found by their tags instead.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_oneSave_topBar, 3);
        sViewsWithIds.put(R.id.tv_oneSave_topBar_title, 4);
        sViewsWithIds.put(R.id.pv_oneSave_loading_progress, 5);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageView ivOneSaveTopBarBackBtn;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout mboundView0;
    @android.support.annotation.NonNull
    public final com.SelvoTro.backupsdcard.ProgressView pvOneSaveLoadingProgress;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rlOneSaveTopBar;
    @android.support.annotation.NonNull
    public final com.SelvoTro.themecolor.view.ColorTextView tvOneSaveStartStopBackupBtn;
    @android.support.annotation.NonNull
    public final android.widget.TextView tvOneSaveTopBarTitle;
    // variables
    @android.support.annotation.Nullable
    private com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler mClickHandler;
    // listeners
    private OnClickListenerImpl mClickHandlerOnClickListenerAndroidViewViewOnClickListener;

    public ActivityOnesaveBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 6 is the size of the slot array, one per slot 0 to 5; the three views found by tag have
        // their tags cleared afterwards.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivOneSaveTopBarBackBtn = (android.widget.ImageView) bindings[1];
        this.ivOneSaveTopBarBackBtn.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pvOneSaveLoadingProgress = (com.SelvoTro.backupsdcard.ProgressView) bindings[5];
        this.rlOneSaveTopBar = (android.widget.RelativeLayout) bindings[3];
        this.tvOneSaveStartStopBackupBtn = (com.SelvoTro.themecolor.view.ColorTextView) bindings[2];
        this.tvOneSaveStartStopBackupBtn.setTag(null);
        this.tvOneSaveTopBarTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Ensures executeBindings runs at least once, even if setClickHandler is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x2 is the full-rebind bit, and dropping a pending 0x1
                // changes nothing because executeBindings reads mClickHandler directly and tests
                // both bits together.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.clickHandler (1); a value of the wrong type for that id throws
        // ClassCastException, and any other id is reported as not handled.
        if (BR.clickHandler == variableId) {
            setClickHandler((com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the handler, sets bit 0x1 and requests a rebind; the buttons' listeners change only
     * when executeBindings runs. Example: after the constructor the flags are 0x2, so this call
     * leaves 0x3 until the next pass clears them to 0.
     */
    public void setClickHandler(@android.support.annotation.Nullable com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler ClickHandler) {
        this.mClickHandler = ClickHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }
    @android.support.annotation.Nullable
    public com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler getClickHandler() {
        return mClickHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so no change is ever reported.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives during the pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        android.view.View.OnClickListener clickHandlerOnClickListenerAndroidViewViewOnClickListener = null;
        com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler clickHandler = mClickHandler;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler leaves the listener null, so the step below clears both buttons'
            // click listeners. Otherwise a single OnClickListenerImpl is created on first use and
            // reused afterwards, with setValue pointing it at the current handler.
            if (clickHandler != null) {
                // read clickHandler::onClickListener
                OnClickListenerImpl clickHandlerOnClickListenerAndroidViewViewOnClickListener1 = mClickHandlerOnClickListenerAndroidViewViewOnClickListener;
                if (clickHandlerOnClickListenerAndroidViewViewOnClickListener1 == null) {
                    clickHandlerOnClickListenerAndroidViewViewOnClickListener1 = new OnClickListenerImpl();
                    mClickHandlerOnClickListenerAndroidViewViewOnClickListener = clickHandlerOnClickListenerAndroidViewViewOnClickListener1;
                }
                clickHandlerOnClickListenerAndroidViewViewOnClickListener = clickHandlerOnClickListenerAndroidViewViewOnClickListener1.setValue(clickHandler);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.ivOneSaveTopBarBackBtn.setOnClickListener(clickHandlerOnClickListenerAndroidViewViewOnClickListener);
            // Both buttons get the same listener, which passes the clicked View on to the handler.
            this.tvOneSaveStartStopBackupBtn.setOnClickListener(clickHandlerOnClickListenerAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler value;
        /**
         * Returns null for a null handler, so the result can go straight to setOnClickListener and
         * clear it.
         */
        public OnClickListenerImpl setValue(com.SelvoTro.backupsdcard.OneSaveActivity.BindingClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards each click to the handler's onClickListener along with the clicked view.
            this.value.onClickListener(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
    //end
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, DataBindingUtil inflates and binds; the overloads without a parent
        // inflate with no parent and call bind directly.
        return android.databinding.DataBindingUtil.<ActivityOnesaveBinding>inflate(inflater, R.layout.activity_onesave, root, attachToRoot, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_onesave, null, false), bindingComponent);
    }
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding bind(@android.support.annotation.NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static ActivityOnesaveBinding bind(@android.support.annotation.NonNull android.view.View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not the one this layout's root carries, and puts the tag
        // it found in the message.
        if (!"layout/activity_onesave_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityOnesaveBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
