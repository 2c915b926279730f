package valsadex.LibRelated.p2pmodule;

import android.os.Build;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The P2P library's settings of this app: made ready once at start, with the app's version and
 * the phone's Android version that the P2P side reports about this client.
 */
public class P2PJniLibInstance {

    private static P2PJniLibInstance instance = new P2PJniLibInstance();

    private boolean mIsInit = false;
    private String mDevVer = "";
    private String mAndroidVer = "";

    private P2PJniLibInstance() {
    }

    public static P2PJniLibInstance getInstance() {
        return instance;
    }

    public synchronized void initJniLibInstance() {
        LogWD.writeMsg(this, 512, "initJniLibInstance() isInit = " + mIsInit);
        mIsInit = true;
    }

    /** The app's version name, as the software version of this client. */
    public void initSetDevVer() {
        try {
            WDApplication app = WDApplication.getInstance();
            mDevVer = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            mDevVer = "";
        }
        LogWD.writeMsg(this, 512, "initSetDevVer() devVer = " + mDevVer);
    }

    public void initSetAndroidVer() {
        mAndroidVer = Build.VERSION.RELEASE;
        LogWD.writeMsg(this, 512, "initSetAndroidVer() androidVer = " + mAndroidVer);
    }

    public boolean isInit() {
        return mIsInit;
    }

    public String getDevVer() {
        return mDevVer;
    }

    public String getAndroidVer() {
        return mAndroidVer;
    }
}
