/*
 * A launch point with no title bar that finishes itself right after deciding where to go. If the
 * home page activity is the base of one of the 10 most recent tasks, it starts the device module
 * with the home page's stored context on a new thread. Otherwise it opens InitFrameActivity for
 * the full startup.
 */
package com.SelvoTro.initframe;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.valnofen.application.R;
import com.renvenix.logmanage.LogWD;

import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

import java.util.List;

public class ListenDevicePopUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        LogWD.writeMsg(this, 2, "onCreate()");
        setContentView(R.layout.listen_device_popup);

        boolean appIsRunning = getAppIsRunning(HomePageSmartHDDActivity.class);
        if (appIsRunning) {
            LogWD.writeMsg(this, 2, "UStorage主界面已经启动");
            LogWD.writeMsg(this, 1, "");
            final Context homepageContext = MainFrameHandleInstance.getInstance().getmContext();
            // The module is started off the main thread; any exception is logged instead of
            // crashing this short-lived activity.
            new Thread() {
                public void run() {
                    try {
                        UstorageDeviceInstance.getInstance().initAOADeviceModule(homepageContext);
                    } catch (Exception e) {
                        valsadex.BasicHandleRelated.logmanage.LogWD.writeMsg(e);
                    }
                }
            }.start();
        } else {
            LogWD.writeMsg(this, 2, "UStorage主界面没有启动");
            Intent intent = new Intent(this, InitFrameActivity.class);
            startActivity(intent);
        }

        // Finishes in both branches, so this screen never stays on the back stack.
        this.finish();

    }

    /**
     * Returns false when the class resolves to no activity in the system. Otherwise it reports
     * whether that component is the base activity of one of the 10 most recent tasks.
     */
    private boolean getAppIsRunning(Class mClass) {
        LogWD.writeMsg(this, 2, "getAppIsRunning() mClass = " + mClass);
        boolean isRunning = false;
        Intent intent = new Intent(this, mClass);
        ComponentName cmpName = intent.resolveActivity(getPackageManager()); //返回与给定Intent匹配的ComponentName
        if (cmpName != null) {  // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);  //获取最近运行的10个任务的信息，如果不在前10个则视为没有启动
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) {
                    isRunning = true;
                    break;  //跳出循环，优化效率
                }
            }
        }
        LogWD.writeMsg(this, 2, "getAppIsRunning() isRunning = " + isRunning);
        return isRunning;
    }
}
