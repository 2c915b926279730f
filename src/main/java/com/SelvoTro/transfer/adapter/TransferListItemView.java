/*
 * Base row view for transfer lists. It holds the context, the row position and the task bean,
 * which subclasses read when drawing and replace through updateItemValue.
 */
package com.SelvoTro.transfer.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

public class TransferListItemView extends RelativeLayout{
    protected Context mContext = null;
    protected Handler mCmdHandler = null;
    protected int mItemIndex = 0;
    protected CopyTaskInfoBean mCopyTaskInfoBean = null;
    /**
     * This constructor and the two AttributeSet ones leave mContext and the bean null.
     */
    public TransferListItemView(Context context) {
        super(context);
    }
    public TransferListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
  
    public TransferListItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }
    public TransferListItemView(Context context, int position, CopyTaskInfoBean object) {
        super(context);
        mContext = context;
        mItemIndex = position;
        mCopyTaskInfoBean = object;
        // Blocking descendant focus keeps child buttons from taking focus, so the list row itself
        // can still be selected.
        setDescendantFocusability(
                     ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }
    
    //更新条目中的内容
    public void updateItemValue(int position, CopyTaskInfoBean object) {
        // Only stores the values. Subclasses call this first and then redraw from the new bean.
        mItemIndex = position;
        mCopyTaskInfoBean = object;
    }
    
}
