/*
 * Reserves dividerSize pixels after each item in getItemOffsets, then paints a filled rectangle of
 * the given colour into that gap in onDraw, which runs before the items are drawn. The orientation
 * is compared only with LinearLayoutManager.VERTICAL; any other value is treated as horizontal.
 */
package com.SelvoTro.HomePage.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider of a RecyclerView: a line of the given colour resource and thickness (px) between
 * items, horizontal for a vertical list and vertical for a horizontal one.
 */
public class SpaceColorItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerSize;
    private final Paint paint = new Paint();

    public SpaceColorItemDecoration(Context context, int orientation, int colorId, int dividerSize) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        // The colour is resolved once here, so later theme or configuration changes do not alter
        // it.
        paint.setColor(context.getResources().getColor(colorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item gets the gap, including the last one, so a gap of dividerSize also
            // follows the final row or column.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the currently attached children are visited, so dividers are drawn just for the
        // items on screen.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin, inside the offset reserved
                // above, and spans the list's width minus its horizontal padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                // This is the same rule turned sideways: the divider starts after the right margin
                // and spans the height minus the vertical padding.
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
