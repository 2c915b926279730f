/*
 * Shows a code, its validity period and whether it has been used, read from a string map passed to
 * the constructor. When the exchange button is tapped, it hands that same map to a callback and
 * closes. The button is disabled when the map marks the code as used.
 */
package com.SelvoTro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.IShowRemoteInfoDialogRecall;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/****
 * 显示远程优惠码信息的Dialog
 */
public class ShowCDKEYInfoDialog  extends Dialog{
	private ColorTextView exchangeKeyBtnTV;
	
	private TextView titleTV;
	private  TextView showKeyContentTV;
	private  TextView showKeyTimeTV;
	private  TextView showKeyUsableTV;
	
	private IShowRemoteInfoDialogRecall viewRecall;
	private ArrayMap<String, String> openData;

	private Context mContext;

	/**
	 * initView must run before setNeedShowInfo, which writes into the views that initView looks
	 * up. The callback and map are stored before any click can use them.
	 */
	public ShowCDKEYInfoDialog(Context context,ArrayMap<String, String> showContent,IShowRemoteInfoDialogRecall dialogRecall) {
		 super(context, R.style.progressDialog);
		 this.mContext=context;
		 initView();
		 viewRecall=dialogRecall;
		 openData=showContent;
		 setNeedShowInfo(showContent);
	}

	private void initView() {
		LogWD.writeMsg(this, 512, "initView()");
		View contentView=LayoutInflater.from(mContext).inflate(R.layout.dialog_showremotecdkeyinfo, null);
		setContentView(contentView);
		
		titleTV=(TextView) contentView.findViewById(R.id.tv_showCDKEYInfoView_title);
		
		showKeyContentTV=(TextView) contentView.findViewById(R.id.tv_showCDKEYInfoView_keyContent);
		showKeyTimeTV=(TextView) contentView.findViewById(R.id.tv_showCDKEYInfoView_haveTime);
		showKeyUsableTV=(TextView) contentView.findViewById(R.id.tv_showCDKEYInfoView_isUseable);
		
		exchangeKeyBtnTV=(ColorTextView) contentView.findViewById(R.id.tv_showCDKEYInfoView_exchange_btn);
		
		initComponentValue();
	}
	
	private void initComponentValue() {
		LogWD.writeMsg(this, 512, "initComponentValue()");
		titleTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_CDKEY, mContext));
		exchangeKeyBtnTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_Use, mContext));
		
		exchangeKeyBtnTV.setOnClickListener(mOnClickListener);
	}
	
	/**
	 * Reads the keys code, days and used. days and used must be integer strings, because
	 * Integer.valueOf throws NumberFormatException on a missing or non-numeric value.
	 */
	private void setNeedShowInfo(ArrayMap<String, String> showContent){
		LogWD.writeMsg(this, 512, "setNeedShowInfo()");
		showKeyContentTV.setText(showContent.get("code"));
		
		int expireTime=Integer.valueOf(showContent.get("days"));
		String expireTimeStr=changeShowTime(expireTime);
		LogWD.writeMsg(this, 512, "setNeedShowInfo() 优惠码的时间为: "+expireTime+" 转化后的内容为: "+expireTimeStr);
		showKeyTimeTV.setText(expireTimeStr);
		
		int isUsedStr=Integer.valueOf(showContent.get("used"));
		// Only the value 1 counts as used and disables the button; any other number leaves it
		// enabled.
		if(isUsedStr==1){
			showKeyUsableTV.setText(Strings.getString(R.string.SmartHDD_Home_Label_UsedStorage, mContext));
			exchangeKeyBtnTV.setEnabled(false);
		}else{
			showKeyUsableTV.setText(Strings.getString(R.string.SmartHDD_Remote_Label_UnUse, mContext));
			exchangeKeyBtnTV.setEnabled(true);
		}
		
	}
	
	
	/**
	 *将传送过来的有效时间转化为最终需要显示的内容;
	 */
	private String changeShowTime(int expireTime){
		LogWD.writeMsg(this, 512, "changeShowTime() 优惠码含有的时间为: "+expireTime);
		String validityStr=Strings.getString(R.string.SmartHDD_Remote_Label_Validity, mContext);
		// 1 to 29 are shown as days, and 30 or more as whole months by integer division (45 gives
		// 1, 90 gives 3). A value of 0 or less returns only the validity prefix.
		if(expireTime>0&&expireTime<30){
			String dayTimeStr=Strings.getString(R.string.SmartHDD_Remote_Label_Day, mContext);
			validityStr=validityStr+expireTime+dayTimeStr;
		}else if(expireTime>=30){
			String dayMonthStr=Strings.getString(R.string.SmartHDD_Remote_Label_month, mContext);
			validityStr=validityStr+expireTime/30+dayMonthStr;
		}
		
		LogWD.writeMsg(this, 512, "changeShowTime() 转化后的内容为: "+validityStr);
		return validityStr;
	}
    
    /****
	 * 兑换按钮的监听事件
	 */
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//兑换
			viewRecall.okClickHandler(openData);
			dismiss();
		}
	};

}
