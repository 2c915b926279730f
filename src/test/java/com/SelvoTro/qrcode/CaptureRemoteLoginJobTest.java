package com.SelvoTro.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.SelvoTro.p2p.RemoteServerStandIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.util.HashSet;
import java.util.Set;

import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Logging a web page in from afar: the scanned page code ("type" and "sid") makes the screen post
 * the logged-in device's serial and account to the devinfo server (the loopback stand-in) under
 * that sid and close; a code without a sid posts nothing. The account's password goes to no log.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureRemoteLoginJobTest {

    private RemoteServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new RemoteServerStandIn();
        server.start();
        // A phone set to silent: the scanner does not load its beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPageCodeGetsTheDevicesLoginAndABrokenOneNothing() throws Exception {
        RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceSN("SN-QR-JOB");
        RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().setUPassword("pw-QR-JOB");
        CaptureRemoteActivity activity = Robolectric.buildActivity(CaptureRemoteActivity.class).setup().get();

        activity.handleDecode(new Result("{\"type\":\"login\"}", null, null, BarcodeFormat.QR_CODE), null);
        activity.handleDecode(new Result("{\"type\":\"login\",\"sid\":\"page-7\"}", null, null, BarcodeFormat.QR_CODE), null);
        for (int i = 0; i < 40 && server.loginInfo("page-7") == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        JSONObject login = new JSONObject(URLDecoder.decode(server.loginInfo("page-7"), "UTF-8"));
        assertEquals("SN-QR-JOB", login.getString("sn"));
        assertEquals("pw-QR-JOB", login.getString("pwd"));
        assertEquals(1, server.loginInfoCount());
        assertTrue(activity.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertTrue(item.msg, !item.msg.contains("pw-QR-JOB"));
        }
    }

    /** A page whose sid is base64 ("+", "/", "=") gets the login under that same sid. */
    @Test
    public void aBase64SidGetsTheLoginUnderItself() throws Exception {
        CaptureRemoteActivity activity = Robolectric.buildActivity(CaptureRemoteActivity.class).setup().get();

        activity.handleDecode(new Result("{\"type\":\"login\",\"sid\":\"pa+ge/7==\"}", null, null, BarcodeFormat.QR_CODE), null);
        for (int i = 0; i < 40 && server.loginInfoCount() == 0; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        assertNotNull(server.loginInfo("pa+ge/7=="));
    }

    /** Leaving the scan screen ends the request thread that it started. */
    @Test
    public void leavingTheScreenEndsItsRequestThread() throws Exception {
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        Robolectric.buildActivity(CaptureRemoteActivity.class).setup().pause().stop().destroy();

        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().equals("OpenRemoteFlowThread")) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
