/*
 * Shows a dropdown list under an anchor view offering three DLNA views: all files, top 25 and
 * favourites. Picking one posts command 24 to the given Handler with the chosen index as an
 * Integer, then closes the popup. The adapter is built once in the constructor. Each
 * showPopupWindow call inflates a fresh list and PopupWindow and keeps the latest in mPopupWindow,
 * which onItemClick dismisses.
 */
package com.SelvoTro.DlnaSlideBaseframe.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;

public class ChangeDlnaShowViewPopWindow implements AdapterView.OnItemClickListener {
	private Context context;
	private Handler handler;

	private PopupWindow mPopupWindow;
	private ArrayAdapter<String> adpater;

	public ChangeDlnaShowViewPopWindow(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;

		initAdapter();
	}

	public void showPopupWindow(View dopView) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View actionView = layoutInflater.inflate(R.layout.center_action_pop, null);
		ListView select_listView = (ListView) actionView.findViewById(R.id.center_action_pop_list);
		select_listView.setAdapter(adpater);
		select_listView.setOnItemClickListener(this);
		// A transparent selector hides the pressed highlight on rows.
		select_listView.setSelector(new ColorDrawable(0));

		int popupwindowWidth = AppSrceenInfo.getInstance().dip2px(150);
		int popupwindowHeigth = AppSrceenInfo.getInstance().dip2px(200);
		mPopupWindow = new PopupWindow(actionView, popupwindowWidth, popupwindowHeigth);
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.phone_explorer_action_background));

		mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
		// Focusable with outside touch enabled and a background set, so a tap outside or the back
		// key closes the popup.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();

		// Shifts the popup left by half of 200 dp and right by half the anchor width; with 200 dp
		// as 400 px and a 100 px anchor, x = -200 + 50 = -150.
		mPopupWindow.showAsDropDown(dopView, -AppSrceenInfo.getInstance().dip2px(200) / 2 + dopView.getWidth() / 2, 0);
	}

	private void initAdapter(){
		adpater = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		adpater.add(Strings.getString(R.string.DLNA_Label_All_Files, context));
		adpater.add(Strings.getString(R.string.DLNA_Label_Top_25, context));
		adpater.add(Strings.getString(R.string.DLNA_Label_My_Favorite, context));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Positions outside 0 to 2 leave -1, so nothing is sent and the popup stays open.
		int toPosition = -1;
		switch (position) {
			case 0: {
				toPosition = 0;
				break;
			}
			case 1: {
				toPosition = 1;
				break;
			}
			case 2: {
				toPosition = 2;
				break;
			}
		}

		if (toPosition != -1) {
			// 24: 切换显示视图命令
			App.sendCommandHandlerMessage(handler, 24, -1, -1,Integer.valueOf(toPosition));
			mPopupWindow.dismiss();
		}
	}
}
