/*
 * Shows copy tasks as transfer list rows with progress, building a progress-capable view per row
 * and letting callers refresh one visible row in place, where an index code picks a progress
 * redraw or a display-state switch.
 */
package com.SelvoTro.transfer.adapter;

import android.content.Context;
import android.view.View;

import valsadex.BasicHandleRelated.dbmanage.table.CopyTaskInfoBean;

import java.util.List;

/*****************************************************
 *  描述    ：传输页面带进度显示的数据适配器
 ******************************************************/
public class TransferingAdapter extends TransferAdapter
{

    public TransferingAdapter(Context pContext, List<CopyTaskInfoBean> pObjects)
    {
        super(pContext, pObjects);
    }

    @Override
    protected TransferListItemView newShowListItemView(int position, CopyTaskInfoBean item, boolean nodSelected)
    {
        // Every row is built as the copying variant, which the casts in updateItemView rely on;
        // nodSelected is ignored.
        return new TransferCopyingListItemView(mContext, position, item);
    }

    /**
     * 更新条目显示
     * @param pView
     * @param pPos
     * @param pViewIndex  控制更新类型（2刷新进度条；3切换条目显示状态）
     */
    public void updateItemView(View pView, int pPos, int pViewIndex)
    {
        if (mListObjects != null)
        {
            //判空
            int size = mListObjects.size();
            // Guards the get below, so with 3 items pPos 3 just returns.
            if (size == 0 || size <= pPos)
            {
                return;
            }

            CopyTaskInfoBean item = mListObjects.get(pPos);//获取当前位置的记录
            // Other codes do nothing.
            if (pViewIndex == 2)
            {
                ((TransferCopyingListItemView) pView).updateProgressBar(pPos, item);
            }
            else if (pViewIndex == 3)
            {
                ((TransferCopyingListItemView) pView).changeItemShowStatus(pPos, item);
            }

        }
    }
}
