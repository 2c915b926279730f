/*
 * Recorder turns each listener callback into a string. answer builds a BaiduDialog on the
 * application context, passes one redirect address to handleRedirect, and returns the handled flag
 * followed by the recorded calls. The token test starts a CloudServerStandIn under the cache dir
 * and posts two code exchanges. It then polls until each recorder has heard back, and the server
 * is stopped whatever the outcome.
 */
package com.SelvoTro.BaiduCloud.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.SelvoTro.p2p.LoopbackTls;
import com.baidu.pcs.CloudServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduDialogError;
import valsadex.ThirdPartyRelated.baiduCloudStorage.BaiduException;

/**
 * Signing in to the cloud account: the sign-in page's answer is read from the address it sends
 * the browser to (a code goes on, a refusal cancels, an error is reported, other pages load), and
 * the code is traded for the access token at the loopback stand-in of the sign-in server, where a
 * forged code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSignInAnswerTest {

	/**
	 * Callbacks are stored in arrival order, so an unexpected extra call makes the string
	 * comparisons fail.
	 */
	static class Recorder implements BaiduDialog.BaiduDialogListener {
		final List<String> calls = new ArrayList<String>();

		public void onComplete(Bundle values) {
			// A bundle carrying an access token is recorded as "token"; otherwise the value of the
			// code parameter is recorded.
			calls.add("complete:" + (values.containsKey("access_token") ? "token" : values.getString("code")));
		}

		public void onBaiduException(BaiduException e) {
			calls.add("exception:" + e.getErrorCode());
		}

		public void onError(BaiduDialogError e) {
			calls.add("error");
		}

		public void onCancel() {
			calls.add("cancel");
		}
	}

	private static String answer(String url) {
		Recorder recorder = new Recorder();
		BaiduDialog dialog = new BaiduDialog(RuntimeEnvironment.getApplication(), "about:blank", recorder);
		boolean handled = dialog.handleRedirect(url);
		// For example, a refusal gives "true [cancel]" and an unrelated page gives "false []".
		return handled + " " + recorder.calls;
	}

	@Test
	public void theRedirectAddressCarriesTheAnswer() {
		// The %25 in the query becomes "%", so the code is URL-decoded before it reaches
		// onComplete. The state parameter does not appear in the record.
		assertEquals("true [complete:ab%c]", answer(Baidu.SUCCESS_URI + "?code=ab%25c&state=1"));
		// The error sits after "#", so the fragment is read as well as the query.
		assertEquals("true [cancel]", answer(Baidu.SUCCESS_URI + "#error=access_denied"));
		// An error other than a refusal comes back as a BaiduException carrying the error name as
		// its code.
		assertEquals("true [exception:invalid_client]", answer(Baidu.SUCCESS_URI + "?error=invalid_client&error_description=bad"));
		// An address that is not the success address is not handled and calls nothing, so the page
		// loads normally.
		assertEquals("false []", answer("https://openapi.baidu.com/oauth/2.0/authorize?client_id=x"));
	}

	@Test
	public void theAuthorizeAddressAsksForTheCodeOfThisApp() {
		// The space in the key must appear as %20 in client_id. With these two flags the address
		// carries confirm_login=1 and no force_login.
		String url = new Baidu("key 1", RuntimeEnvironment.getApplication()).getAuthorizeUrl(false, true);
		assertTrue(url.startsWith(Baidu.OAUTH_HOST + "authorize?response_type=code"));
		assertTrue(url.contains("client_id=key%201"));
		assertTrue(url.contains("confirm_login=1"));
		assertFalse(url.contains("force_login"));
	}

	@Test
	public void aSignedInCodeIsTradedForATokenAndAForgedOneIsRefused() throws Exception {
		CloudServerStandIn server = new CloudServerStandIn(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cloud"));
		server.start();
		// Trust is set before either exchange is posted.
		LoopbackTls.trustInThisJvm();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			Baidu baidu = new Baidu("standin-key", activity);
			Recorder signedIn = new Recorder();
			// server.signIn() gives a code the server issued; "forged-code" is one it never
			// issued.
			baidu.newDialogGetAccessToken(activity, server.signIn(), signedIn);
			Recorder forged = new Recorder();
			baidu.newDialogGetAccessToken(activity, "forged-code", forged);
			// Polls for up to 50 rounds of 100 ms. The loop ends as soon as both recorders have a
			// call, and the assertions then show which calls they were.
			for (int i = 0; i < 50 && (signedIn.calls.isEmpty() || forged.calls.isEmpty()); i++) {
				Thread.sleep(100);
				Shadows.shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("[complete:token]", signedIn.calls.toString());
			assertEquals("[exception:invalid_grant]", forged.calls.toString());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			server.stop();
		}
	}
}
