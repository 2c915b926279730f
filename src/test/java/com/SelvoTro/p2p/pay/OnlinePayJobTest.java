package com.SelvoTro.p2p.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.LoopbackTls;
import com.SelvoTro.p2p.RemoteServerStandIn;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying for remote access with Alipay against the loopback pay server: the order is placed, the
 * wallet answers "not paid" and the screen shows the failure and stays; with WeChat Pay the order is
 * placed and WeChat's "not paid" answer, sent where WeChat sends it, opens the pay result screen with
 * the failure; only when the test itself makes the wallet and the server answer "paid" does the
 * screen close with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinePayJobTest {

	private RemoteServerStandIn server;

	@Before
	public void startServer() throws Exception {
		server = new RemoteServerStandIn();
		server.start();
		LoopbackTls.trustInThisJvm();
	}

	@After
	public void stop() {
		PayTask.setTestResultStatus(null);
		server.stop();
	}

	@Test
	public void anUnpaidOrderIsAFailureAndOnlyAPaidOneClosesTheScreen() throws Exception {
		PriceInfoBean offer = new PriceInfoBean();
		offer.setListID(2);
		offer.setListTime(12);
		offer.setDiscountPrice(99);
		offer.setOriginPrice(120);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayListActivity.class);
		intent.putExtra("openInfo", offer);
		OnlinePayListActivity activity = Robolectric.buildActivity(OnlinePayListActivity.class, intent).setup().get();

		activity.findViewById(R.id.tv_onlinePayView_pay_btn).performClick();
		ProgramStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 300);
		assertEquals(1, server.orderNumbers().size());
		assertEquals(Strings.getString(R.string.OpenRemoteView_Label_PayFail, activity), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// WeChat Pay: WeChat hands its answer (here not paid) to <package>.wxapi.WXPayEntryActivity, as
		// its SDK sends it; the phone starts only an activity that the manifest exports under that name
		ListView methods = (ListView) activity.findViewById(R.id.lv_onlinePayView_methods);
		methods.performItemClick(null, 1, 1);
		activity.findViewById(R.id.tv_onlinePayView_pay_btn).performClick();
		ProgramStart.idleUntil(() -> server.orderNumbers().size() == 2, 300);
		assertEquals(2, server.orderNumbers().size());
		Application app = RuntimeEnvironment.getApplication();
		PayResp answer = new PayResp();
		answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
		args.content = "weixin://sendresp";
		args.bundle = new Bundle();
		answer.toBundle(args.bundle);
		args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		Shadows.shadowOf(app).checkActivities(true);
		assertTrue(MMessageActV2.send(app, args));
		Intent sent = Shadows.shadowOf(app).getNextStartedActivity();
		assertTrue(app.getPackageManager().getActivityInfo(sent.getComponent(), 0).exported);
		ProgramStart.open(sent);
		assertEquals(Strings.getString(R.string.OpenRemoteView_Label_PayFail, activity),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.center_dialog_center_tvinfo)).getText().toString());

		methods.performItemClick(null, 0, 0);
		PayTask.setTestResultStatus("9000");
		server.setOrdersPaidForTest(true);
		activity.findViewById(R.id.tv_onlinePayView_pay_btn).performClick();
		ProgramStart.idleUntil(activity::isFinishing, 300);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}
}
