package com.SelvoTro.BaiduCloud;

import static com.SelvoTro.BaiduCloud.CloudAndDevice.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.BaiduCloud.baidu.BindBaiduInfo;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.SmartPreferences;
import com.valnofen.application.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cloud account on the device: the screen finds the device holds no account and offers the
 * sign-in form (this model signs in through the device); a wrong password is refused with its own
 * message, the right one binds the account to the device and the screen shows it; signing out
 * unbinds it and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduAccountJobTest {
	private CloudAndDevice env;

	@Before
	public void setUp() throws Exception {
		env = new CloudAndDevice("S2");
	}

	@After
	public void tearDown() throws Exception {
		env.stop();
	}

	@Test
	public void signInBindShowAndSignOut() throws Exception {
		final BaiduCloudActivity screen = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		final View form = screen.findViewById(R.id.baidu_cloud_new_login_layout);
		assertTrue(waitFor(() -> form.getVisibility() == View.VISIBLE));

		((EditText) screen.findViewById(R.id.et_baiDu_cloud_inputAccount)).setText("alice");
		EditText password = (EditText) screen.findViewById(R.id.et_baiDu_cloud_inputPWD);
		password.setText("wrong");
		final TextView tip = (TextView) screen.findViewById(R.id.tv_baiDu_cloud_errorTip);
		screen.findViewById(R.id.tv_baiDu_cloud_loginBtn).performClick();
		assertTrue(waitFor(() -> tip.getVisibility() == View.VISIBLE));
		assertEquals(Strings.getString(R.string.Backup_MSG_New_Login_PWDError, screen), tip.getText().toString());
		assertEquals("", env.device.get("baiduToken"));

		password.setText("secret");
		screen.findViewById(R.id.tv_baiDu_cloud_loginBtn).performClick();
		final TextView name = (TextView) screen.findViewById(R.id.account_name);
		assertTrue(waitFor(() -> "alice".equals(name.getText().toString())));
		assertEquals(View.GONE, form.getVisibility());
		assertEquals("alice", env.device.get("baiduUser"));
		assertTrue(env.baiduFolder().isDirectory());

		screen.findViewById(R.id.login_button).performClick();
		assertTrue(waitFor(() -> env.device.get("baiduToken").isEmpty() && screen.isFinishing()));
	}

	/** A token bound while the account name was not known stays when another device's is bound. */
	@Test
	public void aTokenBoundWithoutANameIsKept() {
		SmartPreferences preferences = new SmartPreferences(RuntimeEnvironment.getApplication());
		for (String ssid : new String[] {"S1", "S3"}) {
			BindBaiduInfo info = new BindBaiduInfo();
			info.setAccessToken("token-" + ssid);
			info.setDeviceSSID(ssid);
			preferences.setAccessToken(info);
		}
		assertEquals("token-S1", preferences.getAccessToken("S1").getAccessToken());
	}
}
