/*
 * Stacks three views top to bottom: a status line, the list or grid that a subclass makes, and a
 * second status line, with the list taking the height between them. Touch events are watched but
 * not taken. A press that starts while the list is at its top and lifts far enough below calls
 * setRefreshing, which shows the top line and calls the listener. The owner must end each reload
 * or page fetch with onRefreshComplete, because mIsRefreshing blocks any new pull until then.
 */
package com.SelvoTro.basicframe.pulldownload.refresh;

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
 * A list or grid that reloads when it is pulled down from its top, and shows a "loading" line
 * at its foot while more pages are fetched (setLastItemAutoRefreshing). The owner hears
 * OnRefreshListener.onRefresh and ends the refresh with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout
{
	public interface OnRefreshListener
	{
		void onRefresh();
	}

	protected T mRefreshableView;
	private TextView mHeaderView;
	private TextView mFooterView;
	private OnRefreshListener mOnRefreshListener;
	private boolean mIsRefreshing = false;
	private boolean mIsDataComplete = false;
	private float mDownY = -1;
	private boolean mDownAtTop = false;
	/**
	 * The minimum downward drag for a pull is four times the system touch slop; with a slop of 8
	 * px, the finger must lift more than 32 px below where it went down.
	 */
	private final int mPullDistance;

	public PullToRefreshBase(Context context)
	{
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;

		mHeaderView = createStateView(context);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mRefreshableView = createRefreshableView(context, attrs);
		// A height of 0 with weight 1 lets the list fill whatever space the two status lines
		// leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));

		mFooterView = createStateView(context);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private TextView createStateView(Context context)
	{
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setText(Strings.getString(R.string.Explorer_Label_to_refresh_footer_refreshing, context));
		// Both lines start hidden and are shown only while a load runs.
		view.setVisibility(View.GONE);
		return view;
	}

	/**
	 * Called from the base constructor before the subclass's own fields are initialised, so
	 * implementations should rely only on the arguments.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView()
	{
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		mOnRefreshListener = listener;
	}

	public boolean isRefreshing()
	{
		return mIsRefreshing;
	}

	/** Shows the loading line at the foot while the next page is fetched. */
	public void setLastItemAutoRefreshing()
	{
		// Marks a load in progress so that a pull cannot start a reload while the next page is
		// fetched; the listener is not called here.
		mIsRefreshing = true;
		mFooterView.setVisibility(View.VISIBLE);
	}

	/** Ends a reload or a page fetch; isDataComplete tells whether more pages remain. */
	public void onRefreshComplete(boolean isDataComplete)
	{
		mIsDataComplete = isDataComplete;
		mIsRefreshing = false;
		mHeaderView.setVisibility(View.GONE);
		mFooterView.setVisibility(View.GONE);
	}

	/**
	 * Keeps the data-complete flag from the last call.
	 */
	public void onRefreshComplete()
	{
		onRefreshComplete(mIsDataComplete);
	}

	/** Starts a reload as if the view had been pulled down. */
	public void setRefreshing()
	{
		// A second pull or call during a load is dropped, so the listener is called once per load.
		if (mIsRefreshing)
		{
			return;
		}
		mIsRefreshing = true;
		mHeaderView.setVisibility(View.VISIBLE);
		if (mOnRefreshListener != null)
		{
			mOnRefreshListener.onRefresh();
		}
	}

	protected boolean isReadyForPullDown()
	{
		// An empty list counts as being at its top, so an empty folder can still be pulled to
		// reload.
		if (mRefreshableView.getCount() == 0)
		{
			return true;
		}
		View first = mRefreshableView.getChildAt(0);
		// At top means the first item is shown and its top edge is not above the list's top
		// padding; once the list has scrolled even a few pixels, the first child's top is smaller
		// and no pull starts.
		return mRefreshableView.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			// Decided once, on the down event; a list scrolled back to its top during the same
			// gesture does not count.
			mDownAtTop = isEnabled() && isReadyForPullDown();
			break;
		case MotionEvent.ACTION_UP:
			// Only the down and up positions are compared, and the moves between them are ignored;
			// mDownY is -1 when no down event was seen.
			if (mDownAtTop && mDownY >= 0 && event.getY() - mDownY > mPullDistance)
			{
				setRefreshing();
			}
			mDownY = -1;
			mDownAtTop = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			mDownAtTop = false;
			break;
		default:
			break;
		}
		// Every event is passed on, so the list still scrolls and takes clicks during a pull.
		return super.dispatchTouchEvent(event);
	}
}
