/*
 * Lets the user pick the app's display language from a single-choice list and applies it at once.
 * On construction the saved code is read, "auto" is replaced by the system language, the list is
 * built with the matching entry marked, and the adapter is bound. Tapping a row clears all marks,
 * marks that row, stores its code and saves: updateLanguage sets the strings' language, rebuilds
 * the list and resets the title, then the code is stored in LanguageInfo and a
 * "languageChangeNotify" broadcast is sent. The OK button saves the current code again before the
 * base class handles the click.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.languagerelated.util.LanguageInfo;
import valsadex.BasicHandleRelated.setting.adapter.WSChooseAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSChooseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WSLanguageCV extends WSCenterView {
	
	private final String language_english = "English";
	private final String language_schinese = "简体中文";
	private final String language_tchinese = "繁体中文";
	private final String language_french = "Français";
	private final String language_russian = "P\u0443\u0441\u0441\u043a\u0438\u0439";
	private final String language_german = "Deutsch";
	private final String language_japanese = "にほんご";
	private final String language_korean = "한국어";
	private final String language_portuguese = "Português";
	private final String language_spanish = "Español";
	private final String language_italian = "Italiano";
	private final String language_dutch = "Nederlands";
	private final String language_Polish = "Polski";
	
	private Context context;
	
	/**
	 * Language choose Bean
	 */
	private List<WSChooseBean> mWsChooseBeans = new ArrayList<WSChooseBean>();
	/**
	 * lv choose Adapter
	 */
	private WSChooseAdapter wsChooseAdapter;
	
	/**
	 * save choosed language's code
	 */
	public String mSelectLanduageCode = "";
	
	public WSLanguageCV(Context context) {
		super(context);
		this.context = context;
		initObject();
		initUI();
	}
	
	private void initUI() {
		// initObject runs first, so the list already has its rows when the adapter is bound.
		wsChooseAdapter = new WSChooseAdapter(context, mWsChooseBeans, null);
		getWs_main_onell_lv().setAdapter(wsChooseAdapter);
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		addBeansConflvList();
	}
	
	@Override
	public void uiShow() {
		super.uiShow();
		if (context != null) {
			setCvTitle(R.string.Settings_Label_Language);
		}
	}
	
	private void initObject() {
		mSelectLanduageCode = LanguageInfo.getInstance().getSetLanguage(context);
		// "auto" is resolved to the system language only so a matching row can be marked.
		if (mSelectLanduageCode.equals("auto")) {
			mSelectLanduageCode = Strings.getLanguage();//system
		}
		getLanguageBeans();
	}

	private void addBeansConflvList() {
		wsChooseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Clearing every bean first keeps at most one row marked.
		allnotSelect();
		WSChooseBean objBean = (WSChooseBean) arg0.getItemAtPosition(position);
		objBean.setChSelect(true);
		// The saved value is the bean's code, not its title; tapping the second row stores
		// "schinese".
		mSelectLanduageCode = objBean.getWSChInfo();
		addBeansConflvList();
		saveChooseLanguage();
		Map<String, String> map = new HashMap<String, String>();
        // The analytics event records the tapped row's display title.
        map.put("语言",objBean.getWSChTitle() );
        UMengEventUtil.onSettingsModulEvent(getContext(), map);
	}
	
	// ok btn on click event or left button on click event
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ws_main_okll_okbtn) {
			saveChooseLanguage();
		} 

		// The base class receives every click, after the save when the OK button was pressed.
		super.onClick(v);
	}
	
	private void updateLanguage(String language) {
		Strings.setLanguage(context, language);
		// Codes taken from the list are never "auto", so saving from this view sets isAUTO to
		// false.
		LanguageInfo.isAUTO = language.equals("auto");
		// The list is rebuilt and uiShow resets the title after setLanguage, so the title is
		// fetched under the new language.
		getLanguageBeans();
		addBeansConflvList();
		uiShow();
	}
	
	private void saveChooseLanguage() {
		updateLanguage(mSelectLanduageCode);
		LanguageInfo.getInstance().setLanguage(mSelectLanduageCode);
		// The broadcast carries only its action and no extras.
		sendDeviceStatusChangeBoradcastNotify();
	}
	
	private void allnotSelect() {
		for (WSChooseBean bean : mWsChooseBeans) {
			bean.setChSelect(false);
		}
	}
	
	/**
     * 发送改变时，更新设置广播
     */
    public void sendDeviceStatusChangeBoradcastNotify() {
        Intent deviceStatusIntent = new Intent();
        deviceStatusIntent.setAction("languageChangeNotify");
        context.sendBroadcast(deviceStatusIntent);
    }
	
    /**
     * build the language choose beans
     */
	public void getLanguageBeans() {
		// Clearing first keeps repeated calls from duplicating rows; a row is marked only when its
		// code equals mSelectLanduageCode, so an unmatched code leaves no row marked.
		mWsChooseBeans.clear();
		WSChooseBean wsChooseBean = new WSChooseBean();
		wsChooseBean.setWSChTitle(language_english);
		wsChooseBean.setWSChInfo("english");
		if (mSelectLanduageCode.equals(wsChooseBean.getWSChInfo())) {
			wsChooseBean.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean);
		
		wsChooseBean = new WSChooseBean();
		wsChooseBean.setWSChTitle(language_schinese);
		wsChooseBean.setWSChInfo("schinese");
		if (mSelectLanduageCode.equals(wsChooseBean.getWSChInfo())) {
			wsChooseBean.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean);
		
		wsChooseBean = new WSChooseBean();
		wsChooseBean.setWSChTitle(language_tchinese);
		wsChooseBean.setWSChInfo("tchinese");
		if (mSelectLanduageCode.equals(wsChooseBean.getWSChInfo())) {
			wsChooseBean.setChSelect(true);
		}
		mWsChooseBeans.add(wsChooseBean);
	}
}
