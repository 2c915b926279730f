/*
 * Drives the Wi-Fi disk login screen. Each test first clears and reinitialises the device register
 * handle. The tests search for the device, open LoginActivity, type a password and press login,
 * then poll the main looper. They check for either a started home page or the login error dialog.
 * Teardown clears the device password and puts the device type back. Two further tests drive
 * LoginPopListRemoteAdapter directly, checking its delete taps and the reuse of a row.
 */
package com.SelvoTro.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.Login.view.ShowLoginErrorMsgDialog;
import com.SelvoTro.Login.view.adapter.LoginPopListRemoteAdapter;
import com.renvenix.utils.Constants;
import com.valnofen.application.R;
import com.wd.jni.StandInDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.table.RemoteLANDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * Job 1: the login screen lists the device found, takes user and password and logs in; a
 * password the code refuses (a space) or the device refuses shows the error dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    /** The login screen is the Wi-Fi disk's: its login results come back to this page. */
    @Before
    public void wifiDisk() throws Exception {
        // The device type is set before the handle is rebuilt, so the rebuilt handle is made for
        // the Wi-Fi disk.
        Constants.loginDeviceType = Constants.LoginDdevice.WIFIDISKDEVICE;
        // The private handle field is cleared first, so initDeviceRegisterHandleValue starts from
        // no handle, not one left by an earlier test.
        Field handle = MainFrameHandleInstance.class.getDeclaredField("mDeviceRegHandle");
        handle.setAccessible(true);
        handle.set(MainFrameHandleInstance.getInstance(), null);
        MainFrameHandleInstance.getInstance().initDeviceRegisterHandleValue();
    }

    @After
    public void restore() {
        // This clears the password and restores the other device type, so tests that run later see
        // the defaults.
        StandInDevice.get().set("password", "");
        Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
    }

    /** Finds the stand-in device and opens the login screen on its user panel. */
    private static LoginActivity openLogin() throws Exception {
        // The list is cleared before searching, so the wait below ends only on a device found by
        // this search.
        DeviceSearchJniLibInstance.getInstance().clearDeviceList();
        DeviceSearchJniLibInstance.getInstance().sendSearchDeviceCommand(RuntimeEnvironment.getApplication());
        // This polls up to 20 times, 200 ms apart (about 4 seconds). If nothing is found it goes
        // on anyway, and the visibility assertion decides.
        for (int i = 0; i < 20 && DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfoWithCopy().isEmpty(); i++) {
            Thread.sleep(200);
        }
        // The activity gets an intent with an empty extras Bundle instead of no extras.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtras(new android.os.Bundle())).setup().get();
        // The user panel must be showing, since the password field and login button used below
        // belong to it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.actlogin_ll_loginUser).getVisibility());
        return activity;
    }

    private static void login(LoginActivity activity, String pwd) {
        ((EditText) activity.findViewById(R.id.et_loginUser_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_loginUser_login).performClick();
    }

    /**
     * This polls up to 50 rounds. Each round moves the looper clock 200 ms and sleeps 100 ms, so
     * both delayed messages and background replies can arrive. It returns the first showing error
     * dialog, or null when none appears.
     */
    private static Dialog waitForErrorDialog() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof ShowLoginErrorMsgDialog && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** A right password logs in: the login page closes back to the home page, or opens it. */
    @Test
    public void rightPasswordLogsIn() throws Exception {
        // The device accepts only "secret1", so typing the same password is the success case.
        StandInDevice.get().set("password", "secret1");
        LoginActivity activity = openLogin();
        login(activity, "secret1");
        Intent next = null;
        // The loop ends as soon as a new activity is started or the login screen is finishing,
        // whichever comes first.
        for (int i = 0; i < 50 && next == null && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // The started intent is checked on the application first and on the activity second,
            // because either may have started the home page.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(100);
        }
        // Either outcome counts as success: the screen closing, or a started class under the
        // HomePage package whose name begins with HomePage.
        assertTrue(activity.isFinishing()
                || (next != null && next.getComponent().getClassName().startsWith("com.SelvoTro.HomePage.HomePage")));
        Dialog latest = ShadowDialog.getLatestDialog();
        // The login must not leave the error dialog showing. A dialog of another type, or a closed
        // one, is accepted.
        assertTrue(!(latest instanceof ShowLoginErrorMsgDialog) || !latest.isShowing());
    }

    @Test
    public void wrongPasswordShowsTheErrorDialog() throws Exception {
        StandInDevice.get().set("password", "secret1");
        LoginActivity activity = openLogin();
        // "secret2" differs from the device's password, so the device refuses it.
        login(activity, "secret2");
        Dialog dialog = waitForErrorDialog();
        assertNotNull(dialog);
        // After the refusal the password field is empty, so the user types it again from scratch.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_loginUser_pwd)).getText().toString());
    }

    @Test
    public void passwordWithASpaceIsRefusedBeforeAnyConnection() throws Exception {
        // No password is set on the device here. The refusal must come from the space alone.
        LoginActivity activity = openLogin();
        login(activity, "a b");
        Dialog dialog = waitForErrorDialog();
        assertNotNull(dialog);
        String shown = ((TextView) dialog.findViewById(R.id.center_dialog_center_tvinfo)).getText().toString();
        // The dialog must carry some message. The assertion's own message is the text shown.
        assertTrue(shown, shown.length() > 0);
        // The login button stays enabled after this refusal, so the user can try again.
        assertTrue(activity.findViewById(R.id.btn_loginUser_login).isEnabled());
    }

    /** A login failure that arrives after the login screen closed is dropped, not a crash. */
    @Test
    public void failureAfterTheScreenClosedIsDropped() {
        // The activity is destroyed before the late result is delivered. The test passes if
        // neither the call nor the looper run throws.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtras(new android.os.Bundle())).setup().destroy().get();
        activity.alterShowValue("error");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Of two remembered remote devices, deleting the first unbinds and removes that one alone. */
    @Test
    public void deletingARemoteDeviceTakesTheTappedRow() {
        RemoteLANDeviceInfoBean first = new RemoteLANDeviceInfoBean();
        RemoteLANDeviceInfoBean second = new RemoteLANDeviceInfoBean();
        // The list must be mutable, since deleting a row removes an entry. A list from
        // Arrays.asList alone is fixed-size.
        List<RemoteLANDeviceInfoBean> devices = new ArrayList<>(Arrays.asList(first, second));
        LoginPopListRemoteAdapter adapter = new LoginPopListRemoteAdapter(RuntimeEnvironment.getApplication(),
                new android.os.Handler(Looper.getMainLooper()), devices);
        // Both rows are built as the list view would. Only the first row is kept for the taps.
        View row = adapter.getView(0, null, null);
        adapter.getView(1, null, null);
        // Deleting takes two taps: the icon first, then the delete text it leads to.
        row.findViewById(R.id.loginpoplist_lv_item_layout_iv_del).performClick();
        row.findViewById(R.id.loginpoplist_lv_item_layout_tv_del).performClick();
        assertEquals(Arrays.asList(second), devices);
        // Only the tapped device is marked with unbinding value 1. The other keeps 0, and its row
        // stays in the list.
        assertEquals(1, first.getRemDevInfoBean().getIsUnBinding());
        assertEquals(0, second.getRemDevInfoBean().getIsUnBinding());
    }

    /** A row reused for a remote device without device details keeps no name or info button. */
    @Test
    public void aReusedRowKeepsNothingOfTheDeviceBefore() {
        RemoteLANDeviceInfoBean named = new RemoteLANDeviceInfoBean();
        named.getDeviceInfoBean().setDeviceName("Disk-A");
        RemoteLANDeviceInfoBean bare = new RemoteLANDeviceInfoBean();
        // The second device has no details at all. This is the case where old values could stay in
        // a reused row.
        bare.setDeviceInfoBean(null);
        LoginPopListRemoteAdapter adapter = new LoginPopListRemoteAdapter(RuntimeEnvironment.getApplication(),
                new android.os.Handler(Looper.getMainLooper()), new ArrayList<>(Arrays.asList(named, bare)));
        // Row 0 is passed back as convertView for position 1, so the adapter has to overwrite what
        // row 0 set.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        // The name written for Disk-A must be cleared to empty text.
        assertEquals("", ((TextView) row.findViewById(R.id.loginpoplist_lv_item_layout_tvname)).getText().toString());
        // The info icon shown for the named device must be hidden with GONE for the bare one.
        assertEquals(View.GONE, row.findViewById(R.id.loginpoplist_lv_item_layout_iv).getVisibility());
    }
}
