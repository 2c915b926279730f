/*
 * Builds the system settings list for a WSCenterView and opens the chosen sub-page. The
 * constructor fills mSysSetLvbeans with titled rows, binds them to the shared list view through
 * WSAdapter and sizes the list to fit its rows; refreshChildValue rebuilds the same rows.
 * onItemClick maps a row position to a new CenterView, gives it the parent handler and a title,
 * and hands it to that handler as message 21. The row order set in addBeansConflvList must match
 * the position checks in onItemClick.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.valnofen.application.R;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class WSSystemSetCV extends WSCenterView {

	private Context context;
	/**
	 * The adapter is given this same list instance, so rows are changed in place by clear and add
	 * and the list is never reassigned.
	 */
	private ArrayList<WSBean> mSysSetLvbeans = new ArrayList<WSBean>(); 
	private WSAdapter mSysSetLvAdapter;

	public WSSystemSetCV(Context c) {
		super(c);
		context = c;
		mSysSetLvAdapter = new WSAdapter(context, mSysSetLvbeans, null);
		listAddBeans();
		getWs_main_onell_lv().setAdapter(mSysSetLvAdapter);
		// Runs after setAdapter so the height is measured from the rows just bound.
		ListHeightUtils.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
	}

	private void listAddBeans() {
		addBeansConflvList();
	}

	public void refreshChildValue() {
		super.refreshChildValue();
		// Clearing first keeps a rebuild from appending a second copy of every row before the
		// adapter is told to redraw.
		mSysSetLvbeans.clear();
		listAddBeans();
		mSysSetLvAdapter.notifyDataSetChanged();
	}

	private void addBeansConflvList() {

		WSBean userBean = new WSBean();
		userBean.setWSTitle(Strings.getString(R.string.Setting_Label_UseSetting, context));
		userBean.setHasOnOff(false);
		mSysSetLvbeans.add(userBean);

		WSBean hostNameBean = new WSBean();
		hostNameBean.setWSTitle(Strings.getString(R.string.Settings_Label_Host_Name, context));
		hostNameBean.setHasOnOff(false);
		mSysSetLvbeans.add(hostNameBean);

		WSBean diskInfoBean = new WSBean();
		diskInfoBean.setWSTitle(Strings.getString(R.string.Settings_Label_Disk_Info, context));
		diskInfoBean.setHasOnOff(false);
		mSysSetLvbeans.add(diskInfoBean);

		WSBean onlineUpgradeBean = new WSBean();
		onlineUpgradeBean.setWSTitle(Strings.getString(R.string.Settings_Label_Online_Updata, context));
		onlineUpgradeBean.setHasOnOff(false);
		mSysSetLvbeans.add(onlineUpgradeBean);
		// The fifth row exists only when pp_function_switch is on, giving four or five rows;
		// onItemClick checks the same flag for position 4.
		if (FunctionSwitch.pp_function_switch) {
			WSBean createSNBean = new WSBean();
			createSNBean.setWSTitle(Strings.getString(R.string.Login_Label_Create_SN_Title, context));
			createSNBean.setHasOnOff(false);
			mSysSetLvbeans.add(createSNBean);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CenterView tmpCV = null;
		int cvLabelInRes = 0;

		// Positions follow the add order in addBeansConflvList: 0 user, 1 host name, 2 disk info,
		// 3 upgrade, 4 create SN.
		if (parent.getId() == R.id.ws_main_onell_lv) { 
			if (position == 0) {

                // On a smart HDD login the user row opens an activity instead and returns at once,
                // so no view is created or sent.
                if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE) {
					MainFrameHandleInstance.getInstance().showSmartHDDUseSetActivity();
					return;
				}else{
					cvLabelInRes = R.string.Setting_Label_UseSetting;
					tmpCV = new WSUserCV(context);
					Map map = new HashMap();
					map.put("系统设置","用户");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}
			}else if (position == 1) {
				tmpCV = new WSModifyHostNameCV(context);
				cvLabelInRes = R.string.Settings_Label_Host_Name;
				Map map = new HashMap();
				map.put("系统设置","机主名称");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			}else if (position == 2) {
				tmpCV = new WSDiskInfoCV(context);
				cvLabelInRes = R.string.Settings_Label_Disk_Info;
				Map map = new HashMap();
				map.put("系统设置","磁盘信息");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			}else if (position == 3) {

				// The upgrade row keeps one title but picks the view class by login device type.
				if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE){
					tmpCV = new SmartHDDUpgradeCV(context);
				}else{
					tmpCV = new WSOLUpgradeCV(context);
				}
				cvLabelInRes = R.string.Settings_Label_Online_Updata;
				Map map = new HashMap();
				map.put("系统设置","固件升级");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			}else if (position == 4) {
				if (FunctionSwitch.pp_function_switch) {
					tmpCV = new WSCreateSNCV(context);
					cvLabelInRes = R.string.Login_Label_Create_SN_Title;
					Map map = new HashMap();
					map.put("系统设置","创建远程 SN");
					UMengEventUtil.onSettingsModulEvent(getContext(), map);
				}
			}
		}

		// Stays null when no branch matched, such as position 4 with the switch off, so nothing is
		// sent.
		if (tmpCV != null) {
			tmpCV.setHandler(getHandler());
			tmpCV.setCvTitle(cvLabelInRes);
			Message m = new Message();
			m.what = 21;
			m.obj = tmpCV;

			getHandler().sendMessage(m);

			// Message 26 follows only on a smart HDD login for positions 1, 2 and 4; the user and
			// upgrade rows never send it.
			if (position != 0) {
                if (Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE && position != 3) {
                    sendHandleMsg(26);
				}
			}
		}
	}

}
