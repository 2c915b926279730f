/*
 * Lists one row per security code, titled as on WSSecurityCVNew, with the localized None for code
 * 0, and marks the code the input page holds now. A tap writes that row's code back into the input
 * page through setSecurity and sends message 11. The rows on this page are not re-marked.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the security of the network typed on WSInputSSIDCV; a pick goes back to that page.
 */
public class WSInputSSIDSecurityCV extends WSCenterView {
	private WSInputSSIDCV mInputSSIDCV;
	private List<WSChooseBean> mSecurityBeans = new ArrayList<WSChooseBean>();

	public WSInputSSIDSecurityCV(Context context, WSInputSSIDCV inputSSIDCV) {
		super(context);
		mInputSSIDCV = inputSSIDCV;
		for (int security = 0; security < WSSecurityCVNew.SECURITY_NAMES.length; security++) {
			WSChooseBean bean = new WSChooseBean();
			bean.setWSChTitle(security == 0 ? Strings.getString(R.string.Settings_Label_None, context)
					: WSSecurityCVNew.SECURITY_NAMES[security]);
			bean.setWSChValue(security);
			bean.setChSelect(security == inputSSIDCV.getSecurity());
			mSecurityBeans.add(bean);
		}
		getWs_main_onell_lv().setAdapter(new WSChooseAdapter(context, mSecurityBeans, null));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows were added in code order, so position indexes the same bean the adapter shows.
		mInputSSIDCV.setSecurity(mSecurityBeans.get(position).getWSChValue());
		sendHandleMsg(11);
	}
}
