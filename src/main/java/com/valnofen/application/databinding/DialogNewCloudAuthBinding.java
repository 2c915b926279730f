/*
 * Binds the dialog_new_cloud_auth layout and gives typed references to its input tip, error tip,
 * text field, picture view, refresh image and button bar under a LinearLayout root. It declares no
 * variables and no expressions, so a binding pass only clears the dirty flags. Instances come from
 * the inflate and bind methods, which check the root's layout tag first.
 */
package com.valnofen.application.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.application.R;

/**
 * 百度云授权
 */
public class DialogNewCloudAuthBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each child here is found by id and takes one of slots 1 to 6; slot 0 is the root, found by
     * its tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_new_baiduCloud_inputTip, 1);
        sViewsWithIds.put(R.id.tv_baiduCloud_errorTip, 2);
        sViewsWithIds.put(R.id.et_new_baiduCloud_inputContent, 3);
        sViewsWithIds.put(R.id.iv_new_baiduCloud_shwoAuthPic, 4);
        sViewsWithIds.put(R.id.iv_new_baiduCloud_refreshBtn, 5);
        sViewsWithIds.put(R.id.bbd_new_baiduCloud_baseBtn, 6);
    }
    // views
    @NonNull
    public final com.SelvoTro.dialog.basedialog.BaseButtonDialog bbdNewBaiduCloudBaseBtn;
    @NonNull
    public final EditText etNewBaiduCloudInputContent;
    @NonNull
    public final ImageView ivNewBaiduCloudRefreshBtn;
    @NonNull
    public final ImageView ivNewBaiduCloudShwoAuthPic;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvBaiduCloudErrorTip;
    @NonNull
    public final TextView tvNewBaiduCloudInputTip;

    public DialogNewCloudAuthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 7 slots cover the root plus the six id-mapped views; only the root's tag is cleared
        // here.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bbdNewBaiduCloudBaseBtn = (com.SelvoTro.dialog.basedialog.BaseButtonDialog) bindings[6];
        this.etNewBaiduCloudInputContent = (EditText) bindings[3];
        this.ivNewBaiduCloudRefreshBtn = (ImageView) bindings[5];
        this.ivNewBaiduCloudShwoAuthPic = (ImageView) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBaiduCloudErrorTip = (TextView) bindings[2];
        this.tvNewBaiduCloudInputTip = (TextView) bindings[1];
        setRootTag(root);
        // Schedules one pass right away, and that pass only resets mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag, so a pending binding just means this bit is set.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run once, since mDirtyFlags starts
            // with all bits set and invalidateAll then sets 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts any id and ignores the value, reporting every variable as set.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags under the lock is all a pass does, and it makes
            // hasPendingBindings return false afterwards.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
    @NonNull
    public static DialogNewCloudAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Overloads without a component use DataBindingUtil's default one. Those with a parent go
        // through DataBindingUtil; the others inflate without a parent and call bind.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNewCloudAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogNewCloudAuthBinding>inflate(inflater, R.layout.dialog_new_cloud_auth, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DialogNewCloudAuthBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNewCloudAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.dialog_new_cloud_auth, null, false), bindingComponent);
    }
    @NonNull
    public static DialogNewCloudAuthBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogNewCloudAuthBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws RuntimeException naming the tag it found when the view is not this layout's root,
        // which is judged by its layout tag.
        if (!"layout/dialog_new_cloud_auth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogNewCloudAuthBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
