package com.SelvoTro.p2p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.EditText;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import valsadex.BasicHandleRelated.dbmanage.dbhdobject.RemoteDeviceInfoDataOpt;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.dbmanage.table.RemoteDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Remote access of the logged-in device, against the loopback stand-in of the remote server:
 * a wrong coupon code is refused, a good one opens remote access for the device and the screen
 * turns to its "open" panel; a login after that keeps the device's tunnel ID that the server gives.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenRemoteJobTest {

    private static final String SN = StandInDevice.get().get("sn");
    private RemoteServerStandIn server;

    @Before
    public void startServer() throws Exception {
        server = new RemoteServerStandIn();
        server.addCoupon("GOOD-30", 30);
        server.start();
        LoopbackTls.trustInThisJvm();
        RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().setDeviceSN(SN);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private int remoteErrorOfDevice() throws Exception {
        Map<String, String> q = new HashMap<String, String>();
        q.put("sn", SN);
        return new JSONObject(server.answer("GET", "/media/iotcs/get", q)).getInt("error");
    }

    @Test
    public void aWrongCodeIsRefusedAndAGoodOneOpensRemoteAccess() throws Exception {
        OpenRemoteActivity activity = Robolectric.buildActivity(OpenRemoteActivity.class).setup().get();
        settle();
        EditText input = (EditText) activity.findViewById(R.id.et_openRemoteView_inputCDKEY);
        assertTrue(input.isShown());

        input.setText("WRONG-1");
        activity.findViewById(R.id.tv_openRemoteView_NowExchange_btn).performClick();
        settle();
        assertEquals(Strings.getString(R.string.Settings_remote_input_right_identify, activity),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, remoteErrorOfDevice());

        // What the coupon dialog hands back when the user confirms the good code.
        ArrayMap<String, String> openData = new ArrayMap<String, String>();
        openData.put("code", "GOOD-30");
        openData.put("days", "30");
        activity.okClickHandler(openData);
        settle();
        assertEquals(0, remoteErrorOfDevice());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_openRemoteView_content_openSuc_layout).getVisibility());

        // A login saves the device's record as read before (no tunnel ID), then asks the server for the ID again.
        RegisterDeviceInfoBean login = new RegisterDeviceInfoBean();
        login.initRegisterDeviceInfo(1, SN, StandInDevice.get().getIp(), StandInDevice.get().get("user"),
                StandInDevice.get().get("password"), true);
        MainFrameHandleInstance.getInstance().registerDeviceHandleWithInput(login);
        RemoteDeviceInfoBean kept = null;
        for (int i = 0; i < 10 && (kept == null || kept.getServerUID().isEmpty()); i++) {
            settle();
            kept = new RemoteDeviceInfoDataOpt().acceptRemoteDeviceInfoFromDeviceSN(SN);
        }
        assertEquals("STANDIN-" + SN, kept.getServerUID());
    }
}
