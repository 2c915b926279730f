package com.SelvoTro.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valnofen.application.R;

/**
 * Base of the internet address pages (DHCP, static address, 3G): five labelled fields and a
 * save button, from R.layout.ws_confnet_info.
 */
public class WSConfNetCV extends CenterView {
	private TextView ws_confnet_infoll_firsttv;
	private TextView ws_confnet_infoll_secondtv;
	private TextView ws_confnet_infoll_thridtv;
	private TextView ws_confnet_infoll_fourthtv;
	private TextView ws_confnet_infoll_fifthtv;
	private EditText ws_confnet_infoll_firstet;
	private EditText ws_confnet_infoll_secondet;
	private EditText ws_confnet_infoll_thridet;
	private EditText ws_confnet_infoll_fourthet;
	private EditText ws_confnet_infoll_fifthet;
	private TextView ws_confnet_infoll02_okbtn;

	public WSConfNetCV(Context context) {
		super(context);
		initConfNetView();
	}

	public WSConfNetCV(Context context, AttributeSet attrs) {
		super(context, attrs);
		initConfNetView();
	}

	private void initConfNetView() {
		getInflater().inflate(R.layout.ws_confnet_info, this);
		ws_confnet_infoll_firsttv = (TextView) findViewById(R.id.ws_confnet_infoll_firsttv);
		ws_confnet_infoll_secondtv = (TextView) findViewById(R.id.ws_confnet_infoll_secondtv);
		ws_confnet_infoll_thridtv = (TextView) findViewById(R.id.ws_confnet_infoll_thridtv);
		ws_confnet_infoll_fourthtv = (TextView) findViewById(R.id.ws_confnet_infoll_fourthtv);
		ws_confnet_infoll_fifthtv = (TextView) findViewById(R.id.ws_confnet_infoll_fifthtv);
		ws_confnet_infoll_firstet = (EditText) findViewById(R.id.ws_confnet_infoll_firstet);
		ws_confnet_infoll_secondet = (EditText) findViewById(R.id.ws_confnet_infoll_secondet);
		ws_confnet_infoll_thridet = (EditText) findViewById(R.id.ws_confnet_infoll_thridet);
		ws_confnet_infoll_fourthet = (EditText) findViewById(R.id.ws_confnet_infoll_fourthet);
		ws_confnet_infoll_fifthet = (EditText) findViewById(R.id.ws_confnet_infoll_fifthet);
		ws_confnet_infoll02_okbtn = (TextView) findViewById(R.id.ws_confnet_infoll02_okbtn);
	}

	/** Save stays hidden and off until the page has values to save. */
	protected void initChildValue() {
		ws_confnet_infoll02_okbtn.setVisibility(View.GONE);
		ws_confnet_infoll02_okbtn.setEnabled(false);
	}

	public TextView getWs_confnet_infoll_firsttv() {
		return ws_confnet_infoll_firsttv;
	}

	public TextView getWs_confnet_infoll_secondtv() {
		return ws_confnet_infoll_secondtv;
	}

	public TextView getWs_confnet_infoll_thridtv() {
		return ws_confnet_infoll_thridtv;
	}

	public TextView getWs_confnet_infoll_fourthtv() {
		return ws_confnet_infoll_fourthtv;
	}

	public TextView getWs_confnet_infoll_fifthtv() {
		return ws_confnet_infoll_fifthtv;
	}

	public EditText getWs_confnet_infoll_firstet() {
		return ws_confnet_infoll_firstet;
	}

	public EditText getWs_confnet_infoll_secondet() {
		return ws_confnet_infoll_secondet;
	}

	public EditText getWs_confnet_infoll_thridet() {
		return ws_confnet_infoll_thridet;
	}

	public EditText getWs_confnet_infoll_fourthet() {
		return ws_confnet_infoll_fourthet;
	}

	public EditText getWs_confnet_infoll_fifthet() {
		return ws_confnet_infoll_fifthet;
	}

	public TextView getWs_confnet_infoll02_okbtn() {
		return ws_confnet_infoll02_okbtn;
	}
}
