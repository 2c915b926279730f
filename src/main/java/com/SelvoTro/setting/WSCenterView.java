/*
 * Inflates the ws_main_info layout into a settings panel made of five titled list sections, an
 * info row, an OK row with a save button, and a WiFi refresh button, and hands those views to
 * callers through getters and setters. Each constructor binds the views and then calls initUI,
 * which hides most of them and labels the save button, and then setUIListener, which routes list
 * item clicks and clicks on the info row and save button to this class. Both listener methods have
 * empty bodies, so callers work with the views they fetch. The class also publishes the WSCV_* int
 * codes.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

public class WSCenterView extends CenterView implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * This field is assigned before setExplore_btn_refresh runs in each constructor, because that
	 * setter reads it to look up the localized label.
	 */
	private Context context;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
	}

	private LinearLayout ws_main_onell;
	private TextView ws_main_onell_tv;
	private ListView ws_main_onell_lv;

	private LinearLayout ws_main_twoll;
	private TextView ws_main_twoll_tv;
	private ListView ws_main_twoll_lv;

	private LinearLayout ws_main_threell;
	private TextView ws_main_threell_tv;
	private ListView ws_main_threell_lv;

	private LinearLayout ws_main_fourll;
	private TextView ws_main_fourll_tv;
	private ListView ws_main_fourll_lv;

	private LinearLayout ws_main_fivell;
	private LinearLayout ws_main_infoll;
	private TextView ws_main_fivell_tv;
	private ListView ws_main_fivell_lv;
	private TextView ws_main_okll_okbtn;

	private Button explore_btn_refresh;

	private LinearLayout ws_main_okll;
	/**
	 * Only the single-argument constructor binds this field; after the attribute constructor it
	 * stays null.
	 */
	private RelativeLayout ws_main_two_ll;

	public LinearLayout getWs_main_onell() {
		return ws_main_onell;
	}

	public void setWs_main_onell(LinearLayout ws_main_onell) {
		this.ws_main_onell = ws_main_onell;
	}

	public LinearLayout getWs_main_twoll() {
		return ws_main_twoll;
	}

	public void setWs_main_twoll(LinearLayout ws_main_twoll) {
		this.ws_main_twoll = ws_main_twoll;
	}

	public LinearLayout getWs_main_threell() {
		return ws_main_threell;
	}

	public void setWs_main_threell(LinearLayout ws_main_threell) {
		this.ws_main_threell = ws_main_threell;
	}

	public LinearLayout getWs_main_fourll() {
		return ws_main_fourll;
	}

	public void setWs_main_fourll(LinearLayout ws_main_fourll) {
		this.ws_main_fourll = ws_main_fourll;
	}

	public LinearLayout getWs_main_fivell() {
		return ws_main_fivell;
	}

	/**
	 * Despite the suffix, this sets ws_main_fivell, the layout returned by getWs_main_fivell.
	 */
	public void setWs_main_fivell_new(LinearLayout ws_main_fivell) {
		this.ws_main_fivell = ws_main_fivell;
	}

	public TextView getWs_main_onell_tv() {
		return ws_main_onell_tv;
	}

	public void setWs_main_onell_tv(TextView ws_main_onell_tv) {
		this.ws_main_onell_tv = ws_main_onell_tv;
	}

	public TextView getWs_main_twoll_tv() {
		return ws_main_twoll_tv;
	}

	public void setWs_main_twoll_tv(TextView ws_main_twoll_tv) {
		this.ws_main_twoll_tv = ws_main_twoll_tv;
	}

	public TextView getWs_main_threell_tv() {
		return ws_main_threell_tv;
	}

	public void setWs_main_threell_tv(TextView ws_main_threell_tv) {
		this.ws_main_threell_tv = ws_main_threell_tv;
	}

	public TextView getWs_main_fourll_tv() {
		return ws_main_fourll_tv;
	}

	public void setWs_main_fourll_tv(TextView ws_main_fourll_tv) {
		this.ws_main_fourll_tv = ws_main_fourll_tv;
	}

	public TextView getWs_main_fivell_tv() {
		return ws_main_fivell_tv;
	}

	public void setWs_main_fivell_tv(TextView ws_main_fivell_tv) {
		this.ws_main_fivell_tv = ws_main_fivell_tv;
	}

	public ListView getWs_main_onell_lv() {
		return ws_main_onell_lv;
	}

	public void setWs_main_onell_lv(ListView ws_main_onell_lv) {
		this.ws_main_onell_lv = ws_main_onell_lv;
	}

	public ListView getWs_main_twoll_lv() {
		return ws_main_twoll_lv;
	}

	public void setWs_main_twoll_lv(ListView ws_main_twoll_lv) {
		this.ws_main_twoll_lv = ws_main_twoll_lv;
	}

	public ListView getWs_main_threell_lv() {
		return ws_main_threell_lv;
	}

	public void setWs_main_threell_lv(ListView ws_main_threell_lv) {
		this.ws_main_threell_lv = ws_main_threell_lv;
	}

	public ListView getWs_main_fourll_lv() {
		return ws_main_fourll_lv;
	}

	public void setWs_main_fourll_lv(ListView ws_main_fourll_lv) {
		this.ws_main_fourll_lv = ws_main_fourll_lv;
	}

	public ListView getWs_main_fivell_lv() {
		return ws_main_fivell_lv;
	}

	public void setWs_main_fivell_lv(ListView ws_main_fivell_lv) {
		this.ws_main_fivell_lv = ws_main_fivell_lv;
	}

	public LinearLayout getWs_main_okll() {
		return ws_main_okll;
	}

	/**
	 * This sets ws_main_okll, the row returned by getWs_main_okll, not ws_main_fivell.
	 */
	public void setWs_main_fivell(LinearLayout ws_main_okll) {
		this.ws_main_okll = ws_main_okll;
	}

	public TextView getWs_main_okll_okbtn() {
		return ws_main_okll_okbtn;
	}

	public void setWs_main_okll_okbtn(TextView ws_main_okll_okbtn) {
		this.ws_main_okll_okbtn = ws_main_okll_okbtn;
	}

	public LinearLayout getWs_main_infoll() {
		return ws_main_infoll;
	}

	public void setWs_main_infoll(LinearLayout ws_main_infoll) {
		this.ws_main_infoll = ws_main_infoll;
	}

	/**
	 * Used when the view is built with attributes. It binds the same views as the single-argument
	 * constructor, except that it skips the twotitle layout.
	 */
	public WSCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflation must happen first so that the findViewById lookups below can find the children
		// they search for.
		this.getInflater().inflate(R.layout.ws_main_info, this);

		this.context = context;

		ws_main_onell = (LinearLayout) this.findViewById(R.id.ws_main_onell);
		ws_main_twoll = (LinearLayout) this.findViewById(R.id.ws_main_twoll);
		ws_main_threell = (LinearLayout) this
				.findViewById(R.id.ws_main_threell);
		ws_main_fourll = (LinearLayout) this.findViewById(R.id.ws_main_fourll);
		ws_main_fivell = (LinearLayout) this.findViewById(R.id.ws_main_fivell);
		ws_main_infoll = (LinearLayout) this.findViewById(R.id.ws_main_infoll);

		ws_main_okll = (LinearLayout) this.findViewById(R.id.ws_main_okll);
		ws_main_okll_okbtn = (TextView) this
				.findViewById(R.id.ws_main_okll_okbtn);

		// wifi explore
		setExplore_btn_refresh((Button) this
				.findViewById(R.id.explore_btn_refresh));

		ws_main_onell_tv = (TextView) this.findViewById(R.id.ws_main_onell_tv);
		ws_main_twoll_tv = (TextView) this.findViewById(R.id.ws_main_twoll_tv);
		ws_main_threell_tv = (TextView) this
				.findViewById(R.id.ws_main_threell_tv);
		ws_main_fourll_tv = (TextView) this
				.findViewById(R.id.ws_main_fourll_tv);
		ws_main_fivell_tv = (TextView) this
				.findViewById(R.id.ws_main_fivell_tv);

		ws_main_onell_lv = (ListView) this.findViewById(R.id.ws_main_onell_lv);
		ws_main_twoll_lv = (ListView) this.findViewById(R.id.ws_main_twoll_lv);
		ws_main_threell_lv = (ListView) this
				.findViewById(R.id.ws_main_threell_lv);
		ws_main_fourll_lv = (ListView) this
				.findViewById(R.id.ws_main_fourll_lv);
		ws_main_fivell_lv = (ListView) this
				.findViewById(R.id.ws_main_fivell_lv);
		// initUI and setUIListener call methods on every bound view, so they must run after all
		// the lookups; a layout missing any of these ids fails here.
		initUI();
		setUIListener();
	}

	/**
	 * All five lists share this class as their item listener, so onItemClick can tell them apart
	 * only by its AdapterView argument.
	 */
	private void setUIListener() {
		ws_main_onell_lv.setOnItemClickListener(this);
		ws_main_twoll_lv.setOnItemClickListener(this);
		ws_main_threell_lv.setOnItemClickListener(this);
		ws_main_fourll_lv.setOnItemClickListener(this);
		ws_main_fivell_lv.setOnItemClickListener(this);
		ws_main_infoll.setOnClickListener(this);
		ws_main_okll_okbtn.setOnClickListener(this);

		// Makes the info row focusable as well as clickable.
		ws_main_infoll.setFocusable(true);
	}

	/**
	 * Hides the five section titles, the OK row, sections two through five and the info row.
	 * Section one's layout keeps whatever visibility the layout file gives it, and callers reveal
	 * the other parts through the getters.
	 */
	private void initUI() {
		ws_main_onell_tv.setVisibility(View.GONE);
		ws_main_twoll_tv.setVisibility(View.GONE);
		ws_main_threell_tv.setVisibility(View.GONE);
		ws_main_fourll_tv.setVisibility(View.GONE);
		ws_main_fivell_tv.setVisibility(View.GONE);
		ws_main_okll.setVisibility(View.GONE);
		ws_main_twoll.setVisibility(View.GONE);
		ws_main_threell.setVisibility(View.GONE);
		ws_main_fourll.setVisibility(View.GONE);
		ws_main_fivell.setVisibility(View.GONE);
		ws_main_infoll.setVisibility(View.GONE);
		uiShow();
	}

	@SuppressLint("NewApi")
	public void uiShow() {

		// setAllCaps is applied only at SDK level 21 and above; below that, the button keeps the
		// caps styling from its theme or layout.
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			ws_main_okll_okbtn.setAllCaps(false);
		}
		ws_main_okll_okbtn.setText(Strings.getString(
				R.string.Settings_Button_Save, context));

	}

	/**
	 * Public int codes in two ranges: small values from 1 to 4, and values from 1001 to 1008.
	 * Every value is distinct, so all of them can share one switch.
	 */
	public static final int WSCV_CHANGE_LANGUAGE = 1006;
	public static final int WSCV_TO_SYSTEMSET = 1004;
	public static final int WSCV_REFRESH_UI = 1;
	public static final int WSCV_CLOSE_PG = 4;
	public static final int WSCV_CHANNEL_TO_WIFISET = 1002;
	public static final int WSCV_TO_LANSET = 1003;
	public static final int WSCV_SHOW_PG = 2;
	public static final int WSCV_LOGOUT = 1007;
	public static final int WSCV_REGION_TO_CHANNEL = 1008;
	public static final int WSCV_SEND_CMD = 3;
	public static final int WSCV_INTACC_TO_INTSET = 1001;
	public static final int WSCV_TO_INTSET = 1005;

	public Button getExplore_btn_refresh() {
		return explore_btn_refresh;
	}

	@SuppressLint("NewApi")
	public void setExplore_btn_refresh(Button explore_btn_refresh) {
		this.explore_btn_refresh = explore_btn_refresh;
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			explore_btn_refresh.setAllCaps(false);
		}
		explore_btn_refresh
				.setText(Strings.getString(R.string.Settings_WIFI_refresh, context));
	}

	/**
	 * Returns the twotitle layout, which is null unless the single-argument constructor built this
	 * view.
	 */
	public RelativeLayout getTwoTile() {
		return ws_main_two_ll;
	}

	/**
	 * Repeats the attribute constructor step for step and adds the twotitle lookup, so any change
	 * to the binding has to be made in both constructors.
	 */
	public WSCenterView(Context context) {
		super(context);
		this.getInflater().inflate(R.layout.ws_main_info, this);

		this.context = context;

		ws_main_onell = (LinearLayout) this.findViewById(R.id.ws_main_onell);
		ws_main_twoll = (LinearLayout) this.findViewById(R.id.ws_main_twoll);
		ws_main_threell = (LinearLayout) this
				.findViewById(R.id.ws_main_threell);
		ws_main_fourll = (LinearLayout) this.findViewById(R.id.ws_main_fourll);
		ws_main_fivell = (LinearLayout) this.findViewById(R.id.ws_main_fivell);
		ws_main_infoll = (LinearLayout) this.findViewById(R.id.ws_main_infoll);

		ws_main_okll = (LinearLayout) this.findViewById(R.id.ws_main_okll);
		ws_main_okll_okbtn = (TextView) this
				.findViewById(R.id.ws_main_okll_okbtn);
		ws_main_two_ll = (RelativeLayout) this.findViewById(R.id.twotitle);

		// wifi explore
		setExplore_btn_refresh((Button) this
				.findViewById(R.id.explore_btn_refresh));

		ws_main_onell_tv = (TextView) this.findViewById(R.id.ws_main_onell_tv);
		ws_main_twoll_tv = (TextView) this.findViewById(R.id.ws_main_twoll_tv);
		ws_main_threell_tv = (TextView) this
				.findViewById(R.id.ws_main_threell_tv);
		ws_main_fourll_tv = (TextView) this
				.findViewById(R.id.ws_main_fourll_tv);
		ws_main_fivell_tv = (TextView) this
				.findViewById(R.id.ws_main_fivell_tv);

		ws_main_onell_lv = (ListView) this.findViewById(R.id.ws_main_onell_lv);
		ws_main_twoll_lv = (ListView) this.findViewById(R.id.ws_main_twoll_lv);
		ws_main_threell_lv = (ListView) this
				.findViewById(R.id.ws_main_threell_lv);
		ws_main_fourll_lv = (ListView) this
				.findViewById(R.id.ws_main_fourll_lv);
		ws_main_fivell_lv = (ListView) this
				.findViewById(R.id.ws_main_fivell_lv);
		initUI();
		setUIListener();
	}
}
