/*
 * Runs WiFiCheckDialogActivity and ExternalConnectActivityNew under Robolectric. runCheck pumps
 * the main looper, in both real and looper time, until the check starts another activity. The
 * online test expects that activity to be the home page with isStartLogin set; the offline test
 * expects no activity at all. The After hook turns StandInDevice back on, because the offline test
 * switches it off. The external-connect test passes an empty ssid and expects the go-home view,
 * whose click finishes the activity.
 */
package com.SelvoTro.dialog.devicecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.wifimanager.ExternalConnectActivityNew;
import com.valnofen.application.ProgramStart;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * Job 3: the device check finds the device on the phone's network and goes on to the home page's
 * login, or says it is not connected; a Wi-Fi network handed in from outside is joined, and one
 * without a name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckJobTest {

    @After
    public void powerOn() {
        StandInDevice.get().setOnline(true);
    }

    private static Intent runCheck(WiFiCheckDialogActivity activity) throws Exception {
        Intent next = null;
        // At most 40 rounds, each a real 200 ms sleep followed by 200 ms of looper time, about 8 s
        // in all. The sleep lets work on other threads move on, while idleFor advances the looper
        // clock so that delayed posts fire.
        for (int i = 0; i < 40 && next == null; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void deviceOnTheNetworkLeadsToTheHomePageLogin() throws Exception {
        // The home page is opened first and kept, so the last assert can check that following the
        // started intent returns this same instance.
        Activity home = ProgramStart.open(new Intent(RuntimeEnvironment.getApplication(), HomePageSmartHDDActivity.class));
        WiFiCheckDialogActivity activity = Robolectric.buildActivity(WiFiCheckDialogActivity.class).setup().get();
        Intent next = runCheck(activity);
        assertNotNull(next);
        assertEquals("com.SelvoTro.HomePage.HomePageSmartHDDActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStartLogin", false));
        // the home page already open takes it, no second one opens on top
        assertSame(home, ProgramStart.open(next));
    }

    @Test
    public void noDeviceLeavesTheCheckOpenAndTheConnectButtonOn() throws Exception {
        StandInDevice.get().setOnline(false);
        // an answer that came in before the device went off is handed on within one 500 ms pass
        Thread.sleep(1000);
        // Empties the search module's device list, so an entry found while the device was still
        // online cannot satisfy the check.
        DeviceSearchJniLibInstance.getInstance().clearDeviceList();
        WiFiCheckDialogActivity activity = Robolectric.buildActivity(WiFiCheckDialogActivity.class).setup().get();
        // null means no activity started during the whole runCheck window. After that, the connect
        // button must still be enabled and the status must read the no-connect label inside
        // parentheses.
        assertEquals(null, runCheck(activity));
        assertTrue(activity.findViewById(R.id.tv_wifiCheck_gotosettingview_btn).isEnabled());
        String status = ((TextView) activity.findViewById(R.id.tv_wifiCheck_content)).getText().toString();
        assertEquals("(" + activity.getString(R.string.SmartHDD_Label_NetworkTestNoConnect) + ")", status);
    }

    @Test
    public void externalWiFiWithoutANameIsRefused() {
        Bundle bundle = new Bundle();
        // The password and its type are filled in, so the empty ssid is the only thing missing
        // from the request.
        bundle.putString("ssid", "");
        bundle.putString("pwd", "12345678");
        bundle.putString("pwdType", "WPA");
        bundle.putInt("actionType", 0);
        ExternalConnectActivityNew activity = Robolectric.buildActivity(ExternalConnectActivityNew.class,
                new Intent().putExtras(bundle)).setup().get();
        // One idle lets work posted during setup run before visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_externalConnect_goHome).getVisibility());
        activity.findViewById(R.id.tv_externalConnect_goHome).performClick();
        assertTrue(activity.isFinishing());
    }
}
