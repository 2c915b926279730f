/*
 * Activity that the WeChat SDK opens with its results. onCreate builds the API client and passes
 * the launching intent to it, and onNewIntent does the same for later deliveries. The SDK then
 * calls onReq or onResp. A payment result shows a one-button success or failure dialog, and
 * dismissing that dialog finishes the activity.
 */
package com.valsadex.aicloud.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.transfer.dialog.CenterSigleButtonDialog;
import com.valnofen.application.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import valsadex.BasicHandleRelated.logmanage.LogWD;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
		
    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private IWXAPI api;
    private CenterSigleButtonDialog resultDialog;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogWD.writeMsg(this, 512,"onCreate()");
        
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        LogWD.writeMsg(this, 512,"onNewIntent()");
        
		// Stores the new intent so later getIntent calls see this delivery rather than the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        // Incoming requests are only logged; nothing else reacts to them.
        LogWD.writeMsg(this, 512,"onReq() reqType = "+req.getType());
    }

	@Override
	public void onResp(BaseResp resp) {
        LogWD.writeMsg(this, 512,"onResp() errCode = "+resp.errCode);
        
		// 5: 微信支付结果回调
		if (resp.getType() == 5) {
			// errCode 0 means success; every other code, including cancel, shows the failure text.
			if (resp.errCode == 0) {
				resultDialog = new CenterSigleButtonDialog(this, 1, Strings.getString(R.string.OpenRemoteView_Label_PaySuccess, this));
			} else {
				resultDialog = new CenterSigleButtonDialog(this, 1, Strings.getString(R.string.OpenRemoteView_Label_PayFail, this));
			} 

			// Closing the dialog is the only path here that finishes this activity.
			resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					WXPayEntryActivity.this.finish();
				}
			});
			if (!resultDialog.isShowing()) {
				resultDialog.show();
			}
		}
	}
}
