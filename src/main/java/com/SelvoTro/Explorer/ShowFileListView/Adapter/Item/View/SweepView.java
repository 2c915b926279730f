/*
 * A swipe-to-reveal row: the first child fills the row and the second sits just past its right
 * edge, and dragging either child sideways through ViewDragHelper moves the other by the same
 * amount. On release the row settles either closed, with the second child outside the right edge,
 * or open, with it fully shown, and the result goes into mIsOpened and to the listener. The settle
 * animation runs frame by frame through computeScroll. onMeasure must run before layout, touch
 * handling or close, because it is where the two child references are fetched.
 */
package com.SelvoTro.Explorer.ShowFileListView.Adapter.Item.View;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SweepView extends ViewGroup {

    /**
     * 拖拽类
     */
    private ViewDragHelper mDragHelper;

    /**
     * 前景View
     */
    private View mLeftChild;

    /**
     * 背景View
     */
    private View mRightChild;

    /**
     * View的打开与闭合状态
     */
    private boolean mIsOpened = false;

    /**
     * View实现打开关闭监听接口的实例
     */
    private onSweepViewListener mListener;

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // mCallBack is a field initializer, which Java runs before the constructor body, so it is
        // already non-null here.
        mDragHelper = ViewDragHelper.create(this, mCallBack);
    }

    public boolean isOpen() {
        return mIsOpened;
    }

    /**
     * 关闭View
     *
     * @param isSmooth 关闭的时候是否有动画
     */
    public void close(boolean isSmooth) {
        // Only the animated path acts; with isSmooth false, neither the position nor the state
        // changes.
        if (isSmooth) {
            // Closing slides the second child back to x equal to the first child's width; the
            // first child follows through onViewPositionChanged.
            mDragHelper.smoothSlideViewTo(mRightChild, mLeftChild.getWidth(), 0);
            // The redraw triggers computeScroll, which drives the slide started above.
            invalidate();
            // The state and the callback change at once, before the animation has finished.
            mIsOpened = false;
            if (mListener != null) {
                mListener.isOpen(this, false);
            }
        }
    }

    /**
     * 图形自动动画
     */
    @Override
    public void computeScroll() {
        // continueSettling(true) advances the slide one step and returns true while steps remain;
        // posting an invalidate for the next animation frame keeps the loop going until it ends.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 测量View
     *
     * @param widthMeasureSpec  View的宽度
     * @param heightMeasureSpec View的高度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are taken by index 0 and 1 and re-read on every measure pass.
        mLeftChild = getChildAt(0);
        mRightChild = getChildAt(1);

        // 测量前景View
        LayoutParams lp = mLeftChild.getLayoutParams();
        // The first child's height comes from its layout params as an exact size, and the same
        // height spec is reused for the second child so both share one height; the first child
        // gets the parent's width spec unchanged.
        int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        mLeftChild.measure(widthMeasureSpec, heightSpec);

        // 测量背景View
        lp = mRightChild.getLayoutParams();
        // The second child's width is also exact from its layout params, e.g. a width of 200 px
        // gives an EXACTLY 200 spec.
        int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        mRightChild.measure(widthSpec, heightSpec);

        // 测量自身View
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Closed layout: with widths 1080 and 200, the first child spans 0 to 1080 and the second
        // 1080 to 1280, outside the visible bounds; both take the first child's measured height.
        mLeftChild.layout(0, 0, mLeftChild.getMeasuredWidth(), mLeftChild.getMeasuredHeight());
        mRightChild.layout(mLeftChild.getMeasuredWidth(), 0, mLeftChild.getMeasuredWidth() + mRightChild.getMeasuredWidth(), mLeftChild.getMeasuredHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All events go to the helper, and returning true claims the gesture so that later move
        // and up events arrive here.
        mDragHelper.processTouchEvent(event);
        return true;
    }

    private ViewDragHelper.Callback mCallBack = new ViewDragHelper.Callback() {
        /**
         * 开始View的拖拽操作
         * @param child         被拖拽的View
         * @param pointerId     触屏点的ID
         */
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Either child may be captured, so the row can be dragged by its front or by the
            // revealed part.
            return true;
        }

        /**
         * 设置View水平方向上移动所到达的位置
         * @param child         被移动的View
         * @param left          被移动的View的相对左边的位置
         * @param dx            变化水平方向上位移的变化量
         */
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The ranges limit travel to the second child's width; with widths 1080 and 200, the
            // first child's left stays between -200 and 0 and the second's between 880 and 1080.
            int minLeft = 0;
            int maxLeft = 0;
            if (child == mLeftChild) {
                minLeft = -mRightChild.getWidth();
                maxLeft = 0;
            } else if (child == mRightChild) {
                minLeft = mLeftChild.getWidth() - mRightChild.getWidth();
                maxLeft = mLeftChild.getWidth();
            }

            // A position outside the range is pinned to the nearer bound.
            if (left < minLeft) {
                left = minLeft;
            } else if (left > maxLeft) {
                left = maxLeft;
            }
            return left;
        }

        /**
         * 当View的位置改变时调用
         * @param changedView           被移动的VIew
         * @param left                  被移动的View的相对左边的位置
         * @param top                   被移动的View的相对上边的位置
         * @param dx                    View在水平方向的位移量
         * @param dy                    View在竖直方向的位移量
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The helper moves only the captured child, so the other is shifted by the same dx to
            // keep the two adjacent; top stays at 0.
            if (changedView == mLeftChild) {
                mRightChild.layout(mRightChild.getLeft() + dx, 0, mRightChild.getRight() + dx, mRightChild.getHeight());
            } else if (changedView == mRightChild) {
                mLeftChild.layout(mLeftChild.getLeft() + dx, 0, mLeftChild.getRight() + dx, mLeftChild.getHeight());
            }
        }

        /**
         * 当释放View的时候调用
         * @param releasedChild         被释放的View
         * @param xvel                  释放时View的水平速度
         * @param yvel                  释放时View的垂直速度
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // With no listener set, the row still settles; only the callback is skipped.

            int deviation = (mLeftChild.getWidth() - mRightChild.getWidth() / 2);

            //最终确定View的位置
            int finalLeft;
            // The threshold is the first width minus half the second; with 1080 and 200 it is 980,
            // so a second child left of more than 980 (less than half revealed) closes to 1080,
            // otherwise it opens to 880. Release velocity is ignored.
            if (mRightChild.getLeft() > deviation) {
                finalLeft = mLeftChild.getWidth();
                mIsOpened = false;
                if (mListener != null) {
                    mListener.isOpen(SweepView.this, false);
                }
            } else {
                finalLeft = mLeftChild.getWidth() - mRightChild.getWidth();
                mIsOpened = true;
                if (mListener != null) {
                    mListener.isOpen(SweepView.this, true);
                }
            }

            // The settle always moves the second child, whichever child was dragged, and the first
            // follows through onViewPositionChanged.
            mDragHelper.smoothSlideViewTo(mRightChild, finalLeft, 0);
            invalidate();
        }
    };

    /**
     * 设置View实现打开关闭监听的实例
     *
     * @param listener View实现打开关闭监听的实例
     */
    public void setOnSweepViewListenerListener(onSweepViewListener listener) {
        // One listener is held; a later call replaces it, and null stops callbacks.
        this.mListener = listener;
    }

    /**
     * Called on every release and on a smooth close, even when the state did not change.
     */
    public interface onSweepViewListener {
        /**
         * View打开或者关闭时候的回调方法
         *
         * @param view   传递回来的View实例
         * @param isOpen 当前View的打开闭合状态
         */
        void isOpen(SweepView view, boolean isOpen);
    }

}
