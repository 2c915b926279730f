/*
 * Turns an upward swipe that ends with the inner list scrolled to its bottom into a page request.
 * dispatchTouchEvent notes where the finger went down and, on release, checks the upward travel
 * against mPullDistance and asks isAtEnd whether the last row is fully shown. onFooterRefreshing
 * then shows the footer and calls the listener, and mIsRefreshing blocks further requests until
 * onRefreshComplete.
 */
package com.SelvoTro.stickygridheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

/**
 * Holds a grouped grid (or any list) and fetches the next page when it is pulled up past its last
 * row: OnFooterRefreshListener.onFooterRefresh, with a "loading" line at the foot until
 * onRefreshComplete. Once setComplete(true) says there is nothing more, pulling does nothing.
 */
public class PullToRefreshView extends LinearLayout
{
	public interface OnFooterRefreshListener
	{
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnFooterRefreshListener mOnFooterRefreshListener;
	private TextView mFooterView;
	private boolean mIsComplete = false;
	private boolean mIsRefreshing = false;
	/**
	 * -1 means no gesture is being tracked; up and cancel reset it, so a release without a
	 * recorded down never triggers a fetch.
	 */
	private float mDownY = -1;
	private final int mPullDistance;

	public PullToRefreshView(Context context)
	{
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		// Four touch slops of upward travel are needed; with a slop of 8 px that is 32 px.
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Added after inflation, so the footer comes after the XML children, below the list; a
		// view built only in code never gets one, hence the null checks elsewhere.
		mFooterView = new TextView(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing, getContext()));
		mFooterView.setVisibility(View.GONE);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener)
	{
		mOnFooterRefreshListener = listener;
	}

	/** True when every page has been fetched. */
	public void setComplete(boolean isComplete)
	{
		mIsComplete = isComplete;
	}

	public boolean isComplete()
	{
		return mIsComplete;
	}

	public void onRefreshComplete()
	{
		mIsRefreshing = false;
		if (mFooterView != null)
		{
			mFooterView.setVisibility(View.GONE);
		}
	}

	/** Starts a page fetch as if the view had been pulled up at its end. */
	public void onFooterRefreshing()
	{
		if (mIsRefreshing || mIsComplete || mOnFooterRefreshListener == null)
		{
			return;
		}
		// The footer is shown before the listener runs, so a listener that calls onRefreshComplete
		// synchronously still leaves it hidden.
		mIsRefreshing = true;
		if (mFooterView != null)
		{
			mFooterView.setVisibility(View.VISIBLE);
		}
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	private boolean isAtEnd()
	{
		// Only the first AbsListView child is checked; with none, pulls never fire, and an empty
		// list counts as being at the end.
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child instanceof AbsListView)
			{
				AbsListView list = (AbsListView) child;
				int count = list.getCount();
				if (count == 0)
				{
					return true;
				}
				if (list.getLastVisiblePosition() < count - 1)
				{
					return false;
				}
				// The last position being visible isn't enough: its bottom must also fit above the
				// bottom padding, e.g. height 800, padding 0 and a last row ending at 820 gives
				// false.
				View last = list.getChildAt(list.getChildCount() - 1);
				return last == null || last.getBottom() <= list.getHeight() - list.getPaddingBottom();
			}
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Down minus up is the upward travel: down at 600 and up at 550 gives 50, which beats
			// a 32 px threshold.
			if (mDownY >= 0 && mDownY - event.getY() > mPullDistance && isAtEnd())
			{
				onFooterRefreshing();
			}
			mDownY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			break;
		default:
			break;
		}
		// The event always goes on to the children, so the list still scrolls.
		return super.dispatchTouchEvent(event);
	}
}
