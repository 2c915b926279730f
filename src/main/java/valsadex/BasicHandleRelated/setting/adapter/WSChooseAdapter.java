/*
 * Shows a list of WSChooseBean options, each row built from ws_listchoose_item with the option's
 * title and a check icon that is visible only when the bean is selected. The selection lives in
 * the beans themselves, so moving the mark means changing isChSelect on the beans and redrawing
 * the list.
 */
package valsadex.BasicHandleRelated.setting.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnofen.application.R;

import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.List;

/**
 * Single-choice list (language, channel, wireless mode): the selected row shows the check mark.
 */
public class WSChooseAdapter extends ArrayAdapter<WSChooseBean> {
	private List<WSChooseBean> mObjects;
	private Handler mHandler;

	public WSChooseAdapter(Context context, List<WSChooseBean> objects, Handler handler) {
		super(context, R.layout.ws_listchoose_item, R.id.ws_listchoose_item_titletv, objects);
		mObjects = objects;
		mHandler = handler;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing on size().
		return mObjects == null ? 0 : mObjects.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; the title and the check are both set again
			// below, so no value from an earlier row stays.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.ws_listchoose_item, parent, false);
		}
		WSChooseBean bean = mObjects.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.ws_listchoose_item_titletv);
		ImageView check = (ImageView) convertView.findViewById(R.id.ws_listchoose_item_checkiv);
		title.setText(bean.getWSChTitle());
		// INVISIBLE rather than GONE keeps the icon's space, so titles line up whether or not a
		// row is checked.
		check.setVisibility(bean.isChSelect() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
