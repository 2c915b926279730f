/*
 * Starts a RemoteServerStandIn and opens OnlinePayListActivity with a PriceInfoBean offer as the
 * "openInfo" extra. A first pay click must place one order on the server and end in the pay-fail
 * toast with the screen still open. Before a second click the test sets PayTask's result status
 * and marks the server's orders paid. After that click the screen must finish with RESULT_OK. The
 * @After method clears the PayTask status.
 */
package com.SelvoTro.p2p.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.LoopbackTls;
import com.SelvoTro.p2p.RemoteServerStandIn;
import com.SelvoTro.p2p.pay.mode.PriceInfoBean;
import com.alipay.sdk.app.PayTask;
import com.valnofen.application.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying for remote access with Alipay against the loopback pay server: the order is placed, the
 * wallet answers "not paid" and the screen shows the failure and stays; only when the test itself
 * makes the wallet and the server answer "paid" does the screen close with RESULT_OK.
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
		// The PayTask status is static, so it is reset here so later tests do not inherit "9000".
		PayTask.setTestResultStatus(null);
		server.stop();
	}

	/**
	 * The helper makes 40 rounds of idle plus 100 ms sleep, about 4 s, which leaves room for the
	 * order request and the wallet call.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 40; i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	@Test
	public void anUnpaidOrderIsAFailureAndOnlyAPaidOneClosesTheScreen() throws Exception {
		// The offer has list id 2, time 12, and a discount price of 99 against an origin price of
		// 120.
		PriceInfoBean offer = new PriceInfoBean();
		offer.setListID(2);
		offer.setListTime(12);
		offer.setDiscountPrice(99);
		offer.setOriginPrice(120);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlinePayListActivity.class);
		intent.putExtra("openInfo", offer);
		OnlinePayListActivity activity = Robolectric.buildActivity(OnlinePayListActivity.class, intent).setup().get();

		activity.findViewById(R.id.tv_onlinePayView_pay_btn).performClick();
		settle();
		// Exactly one order reached the server, even though the payment failed.
		assertEquals(1, server.orderNumbers().size());
		assertEquals(Strings.getString(R.string.OpenRemoteView_Label_PayFail, activity), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Both the wallet status and the server's paid flag are set, so the screen sees success on
		// both sides.
		PayTask.setTestResultStatus("9000");
		server.setOrdersPaidForTest(true);
		activity.findViewById(R.id.tv_onlinePayView_pay_btn).performClick();
		settle();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
	}
}
