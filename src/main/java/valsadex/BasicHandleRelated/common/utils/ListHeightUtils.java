/*
 * Two list helpers. One measures every adapter row unconstrained and sizes a ListView to show all
 * of them at once. The other maps an adapter position to the child view currently on screen, if
 * there is one.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 列表的高度与可见项
 */
public class ListHeightUtils {

	/**
	 * 按全部子项的高度设置 ListView 的高度 (ListView 放在 ScrollView 中时使用)
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (null == listView) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (null == adapter) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no recycled view, and the UNSPECIFIED specs let it
			// report its natural height. The cost therefore grows with the adapter count.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (null == params) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		// Dividers sit only between rows, so n rows add n - 1 divider heights: 3 rows of 40px with
		// 2px dividers give 120 + 4 = 124.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 第 position 项正在显示时返回它的 View, 否则返回null
	 */
	public static View getShowViewFromPosition(AbsListView listView, int position) {
		if (null == listView) {
			return null;
		}
		int first = listView.getFirstVisiblePosition();
		// Child views exist only for visible rows and are indexed from the first visible position.
		// With position 12 and first visible 10, the view is child 2.
		int index = position - first;
		if (index < 0 || index >= listView.getChildCount()) {
			return null;
		}
		return listView.getChildAt(index);
	}
}
