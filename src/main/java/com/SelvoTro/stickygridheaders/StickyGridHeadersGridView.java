package com.SelvoTro.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid whose items are grouped under headers (StickyGridHeadersSimpleAdapter): each group
 * starts a new row with its header across the grid. Click listeners get the position of the
 * item in the adapter, not of the grid cell; header cells and the blank cells that end a group's
 * last row aren't clickable. mMotionHeaderPosition is the group of the first visible row.
 */
public class StickyGridHeadersGridView extends GridView
{
	public int mMotionHeaderPosition = 0;

	/** Set by setAdapter; GridView's constructor may call setNumColumns before it exists. */
	private HeadersAdapterWrapper mWrapper;
	/** The count setNumColumns was given (no initializer: the constructor may set it); GridView knows its own only once measured. */
	private int mRequestedNumColumns;

	public StickyGridHeadersGridView(Context context)
	{
		super(context);
		setClipChildren(false);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClipChildren(false);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setClipChildren(false);
	}

	@Override
	public void setNumColumns(int numColumns)
	{
		mRequestedNumColumns = numColumns;
		super.setNumColumns(numColumns);
		if (mWrapper != null)
		{
			mWrapper.rebuild();
			mWrapper.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		if (mWrapper != null)
		{
			mWrapper.mAdapter.unregisterDataSetObserver(mWrapper.mObserver);
		}
		if (adapter instanceof StickyGridHeadersSimpleAdapter)
		{
			mWrapper = new HeadersAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
			super.setAdapter(mWrapper);
		}
		else
		{
			mWrapper = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener)
	{
		if (listener == null)
		{
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				int itemPosition = translatePosition(position);
				if (itemPosition >= 0)
				{
					listener.onItemClick(parent, view, itemPosition, id);
				}
			}
		});
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener)
	{
		if (listener == null)
		{
			super.setOnItemLongClickListener(null);
			return;
		}
		super.setOnItemLongClickListener(new OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				int itemPosition = translatePosition(position);
				return itemPosition >= 0 && listener.onItemLongClick(parent, view, itemPosition, id);
			}
		});
	}

	/** The adapter position of the item in a grid cell, -1 for a header or blank cell. */
	public int translatePosition(int cellPosition)
	{
		return mWrapper == null ? cellPosition : mWrapper.cellToItem(cellPosition);
	}

	/** The header id of the group with the given index. */
	public long headerViewPositionToId(int headerPosition)
	{
		if (mWrapper == null)
		{
			return headerPosition;
		}
		return mWrapper.groupHeaderId(headerPosition);
	}

	@Override
	protected void layoutChildren()
	{
		super.layoutChildren();
		if (mWrapper != null)
		{
			mMotionHeaderPosition = mWrapper.cellToGroup(getFirstVisiblePosition());
		}
	}

	/** Puts each group's header on a row of its own and pads each group's last row with blanks. */
	private class HeadersAdapterWrapper extends BaseAdapter
	{
		private static final int TYPE_HEADER = 0;
		private static final int TYPE_FILLER = 1;
		private static final int TYPE_ITEM = 2;

		private final StickyGridHeadersSimpleAdapter mAdapter;
		/** Per cell: item position, or -1 for the header cell, -2 for a blank cell. */
		private final List<Integer> mCells = new ArrayList<Integer>();
		/** Per cell: index of its group. */
		private final List<Integer> mCellGroups = new ArrayList<Integer>();
		/** Per group: first item position. */
		private final List<Integer> mGroupFirstItems = new ArrayList<Integer>();
		/** The first cell of the row being laid out: the grid makes a row's cells in order. */
		private View mRowStart;
		/** The observer registered on mAdapter. */
		private DataSetObserver mObserver;

		HeadersAdapterWrapper(StickyGridHeadersSimpleAdapter adapter)
		{
			mAdapter = adapter;
			mObserver = new DataSetObserver()
			{
				@Override
				public void onChanged()
				{
					rebuild();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated()
				{
					rebuild();
					notifyDataSetInvalidated();
				}
			};
			mAdapter.registerDataSetObserver(mObserver);
			rebuild();
		}

		void rebuild()
		{
			mCells.clear();
			mCellGroups.clear();
			mGroupFirstItems.clear();
			int columns = Math.max(1, getNumColumns() > 0 ? getNumColumns() : mRequestedNumColumns);
			int count = mAdapter.getCount();
			int inRow = 0;
			Long lastHeaderId = null;
			for (int i = 0; i < count; i++)
			{
				long headerId = mAdapter.getHeaderId(i);
				if (lastHeaderId == null || headerId != lastHeaderId)
				{
					int group = mGroupFirstItems.size();
					while (inRow != 0 && inRow < columns)
					{
						addCell(-2, group - 1);
						inRow++;
					}
					mGroupFirstItems.add(i);
					addCell(-1, group);
					for (int c = 1; c < columns; c++)
					{
						addCell(-2, group);
					}
					inRow = 0;
					lastHeaderId = headerId;
				}
				addCell(i, mGroupFirstItems.size() - 1);
				inRow = (inRow + 1) % columns;
			}
			while (inRow != 0 && inRow < columns)
			{
				addCell(-2, mGroupFirstItems.size() - 1);
				inRow++;
			}
		}

		private void addCell(int item, int group)
		{
			mCells.add(item);
			mCellGroups.add(group);
		}

		int cellToItem(int cell)
		{
			return cell >= 0 && cell < mCells.size() ? mCells.get(cell) : -1;
		}

		int cellToGroup(int cell)
		{
			return cell >= 0 && cell < mCellGroups.size() ? Math.max(0, mCellGroups.get(cell)) : 0;
		}

		long groupHeaderId(int group)
		{
			if (group < 0 || group >= mGroupFirstItems.size())
			{
				return group;
			}
			return mAdapter.getHeaderId(mGroupFirstItems.get(group));
		}

		@Override
		public int getCount()
		{
			return mCells.size();
		}

		@Override
		public Object getItem(int position)
		{
			int item = cellToItem(position);
			return item >= 0 ? mAdapter.getItem(item) : null;
		}

		@Override
		public long getItemId(int position)
		{
			int item = cellToItem(position);
			return item >= 0 ? mAdapter.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled()
		{
			return false;
		}

		@Override
		public boolean isEnabled(int position)
		{
			return cellToItem(position) >= 0;
		}

		@Override
		public int getViewTypeCount()
		{
			return 2 + mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position)
		{
			int item = cellToItem(position);
			if (item >= 0)
			{
				int type = mAdapter.getItemViewType(item);
				return type == IGNORE_ITEM_VIEW_TYPE ? type : TYPE_ITEM + type;
			}
			return mCells.get(position) == -1 ? TYPE_HEADER : TYPE_FILLER;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View cell = cellView(position, convertView, parent);
			if (position % Math.max(1, getNumColumns()) == 0)
			{
				mRowStart = cell;
			}
			return cell;
		}

		private View cellView(int position, View convertView, ViewGroup parent)
		{
			int item = mCells.get(position);
			if (item >= 0)
			{
				return mAdapter.getView(item, convertView, parent);
			}
			if (item == -2)
			{
				FillerCell filler = convertView instanceof FillerCell ? (FillerCell) convertView : new FillerCell(getContext());
				filler.mRowStart = mRowStart;
				return filler;
			}
			HeaderCell cell = convertView instanceof HeaderCell ? (HeaderCell) convertView : new HeaderCell(getContext());
			int firstItem = mGroupFirstItems.get(mCellGroups.get(position));
			View reuse = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
			View header = mAdapter.getHeaderView(firstItem, reuse, cell);
			if (header != reuse)
			{
				cell.removeAllViews();
				cell.addView(header);
			}
			return cell;
		}
	}

	/**
	 * A blank cell as tall as the first cell of its row: the grid starts the next row under the
	 * row's last cell.
	 */
	private static class FillerCell extends View
	{
		View mRowStart;

		FillerCell(Context context)
		{
			super(context);
			setVisibility(View.INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRowStart == null ? 0 : mRowStart.getMeasuredHeight());
		}
	}

	/** Holds a header in the first cell of its row, drawn across the whole grid. */
	private class HeaderCell extends FrameLayout
	{
		HeaderCell(Context context)
		{
			super(context);
			setClipChildren(false);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			int fullWidth = StickyGridHeadersGridView.this.getWidth() - StickyGridHeadersGridView.this.getPaddingLeft() - StickyGridHeadersGridView.this.getPaddingRight();
			int cellWidth = MeasureSpec.getSize(widthMeasureSpec);
			if (fullWidth <= 0)
			{
				fullWidth = cellWidth;
			}
			int height = 0;
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				height = Math.max(height, child.getMeasuredHeight());
			}
			setMeasuredDimension(cellWidth, height);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			for (int i = 0; i < getChildCount(); i++)
			{
				View child = getChildAt(i);
				child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}
}
