/*
 * Exercises the home pages and their helpers. The settings button of the disk home page starts the
 * Wi-Fi settings activity. The back key shows the exit dialog, and cancelling it keeps the
 * activity. The tests also check how PowerStatusLogicHandler maps battery percentages to icon
 * levels, and that a low but charging battery still schedules a message. Finally, they check the
 * phone storage bar's percentage and the disk wave level after a zero reading.
 */
package com.SelvoTro.HomePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.dialog.AppExitDialog;
import com.valnofen.application.R;
import com.wd.jnibean.receivestruct.receivesystemstruct.BatteryInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Job 2: the home page the program opens; its buttons open their screens and back asks before
 * leaving. Also the battery level rule the power icon rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageJobTest {

    @Test
    public void settingsButtonOpensTheSettingsAndBackAsksBeforeLeaving() {
        // setup() runs the activity through create, start and resume, so its views and click
        // listeners exist before the tap.
        HomePageSmartHDDActivity activity = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
        activity.findViewById(R.id.iv_topBar_otherFuncBtn).performClick();
        // Robolectric records started activities instead of launching them. The next started
        // intent shows which screen the button asked for.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.SelvoTro.setting.SmartHDDWifiSettingActivity", next.getComponent().getClassName());

        // Back is sent as a key-down to onKeyDown directly. The test expects a dialog rather than
        // the activity finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AppExitDialog);
        assertTrue(dialog.isShowing());
        // The dialog's centre text must be the exit prompt string, not just any AppExitDialog.
        assertEquals(activity.getString(R.string.Login_MSG_Exit_Info),
                ((TextView) dialog.findViewById(R.id.center_dialog_center_tvinfo)).getText().toString());
        // Cancel must both close the dialog and leave the activity running. The next line asserts
        // both at once.
        dialog.findViewById(R.id.basedialog_cancelbtn).performClick();
        assertTrue(!dialog.isShowing() && !activity.isFinishing());
    }

    @Test
    public void batteryPercentMapsToFiveLevels() {
        // The handler passed here is never used by calcPowerLevel's checks below. Only the mapping
        // is tested.
        PowerStatusLogicHandler handler = new PowerStatusLogicHandler(new android.os.Handler());
        // The percentages sit on both sides of each boundary.
        int[] percent = {101, 100, 76, 75, 51, 50, 16, 15, 1, 0, -5};
        // The levels run paired with the percentages above: 100 to 76 gives 4, 75 to 51 gives 3,
        // 50 to 16 gives 2, and 15 to 1 gives 1. Zero, negatives and anything above 100 give 0, so
        // 101 maps to 0, not 4.
        int[] level = {0, 4, 4, 3, 3, 2, 2, 1, 1, 0, 0};
        for (int i = 0; i < percent.length; i++) {
            assertEquals("percent " + percent[i], level[i], handler.calcPowerLevel(percent[i]));
        }
    }

    /** A low device that charges is still asked for its battery, so the icon follows the charge. */
    @Test
    public void aLowBatteryIsStillReadWhileItCharges() {
        // The handler is bound to the main looper, so hasMessages below inspects that looper's
        // queue, and nothing runs the messages before the check.
        android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        BatteryInfo info = new BatteryInfo();
        // A battery value of "10" is low, and the charging flag set on the next line marks the
        // case under test.
        info.setmBattery("10");
        info.setmCharge(true);
        TaskSend send = new TaskSend();
        // The send info carries this task type so recallHandleSuccess treats the reply as the
        // battery answer.
        send.getTaskSendInfo().setTaskTypeID(192);
        TaskReceive reply = new TaskReceive();
        reply.setReceiveData(info);
        new PowerStatusLogicHandler(handler).recallHandleSuccess(send, reply);
        // This checks that the handler scheduled message 12 for the charging case instead of
        // dropping it.
        assertTrue(handler.hasMessages(12));
    }

    /** The phone's storage bar shows the share used, as the device's bars do. */
    @Test
    public void phoneStorageBarShowsTheShareUsed() {
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        File dir = Environment.getExternalStorageDirectory();
        // This is the integer percentage used, computed the same way the bar is expected to
        // compute it. For example, 100 total and 40 free gives (100-40)*100/100 = 60. The
        // multiplication comes before the division so small shares do not truncate to 0.
        long used = (dir.getTotalSpace() - dir.getFreeSpace()) * 100 / dir.getTotalSpace();
        ProgressBar bar = activity.findViewById(R.id.rl_homeView_internalStorage).findViewById(R.id.pb_homeView_Storage);
        assertEquals(used, bar.getProgress());
    }

    /** After a failed reading the disk's fill rises again to the same share. */
    @Test
    public void diskFillComesBackAfterAFailedReading() {
        HomePageSmartHDDActivity activity = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
        // Idling lets the activity's fragment transaction run, so the fragment list below is not
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        // The test takes the first fragment as the MoreFragment page. If the fragment order
        // changes, this cast fails.
        MoreFragment page = (MoreFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // 30 of 120 is the share 30/120 = 0.25 that the wave should settle at.
        page.setShowDiskValue(30, 120);
        // Five seconds of looper time lets the wave's animation reach its level.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // A zero total is the failed reading. The same 30 of 120 then arrives straight after it.
        page.setShowDiskValue(0, 0);
        page.setShowDiskValue(30, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The level must come back to 0.25 within a tolerance of 0.001, not stay at the level left
        // by the zero reading.
        assertEquals(0.25f, ((WaterWaveProgress) page.getView().findViewById(R.id.pb_homeView_showstorage)).getWaveLevelRatio(), 0.001f);
    }
}
