/*
 * Reads the active network once in the constructor and again on each CONNECTIVITY_ACTION
 * broadcast, caching the result in two fields that the getters return. The receiver stays
 * registered on the given context until release, and unregistering an already removed receiver
 * throws IllegalArgumentException.
 */
package valsadex.LibRelated.p2pmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Follows the phone's network from the moment it is made: whether a network is connected and of
 * which type (ConnectivityManager.TYPE_*, -1 for none).
 */
public class NetChangeHelper {

    private final Context mContext;
    private boolean mIsConnected;
    private int mNetType = -1;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Re-reads the state from ConnectivityManager instead of from the intent extras, so
            // both fields always come from one reading.
            readNetState();
            LogWD.writeMsg(NetChangeHelper.this, 512, "onReceive() isConnected = " + mIsConnected + " netType = " + mNetType);
        }
    };

    public NetChangeHelper(Context context) {
        mContext = context;
        readNetState();
        mContext.registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void readNetState() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A null manager or no active network gives false. The type is read only when connected,
        // for example TYPE_WIFI on Wi-Fi, and is otherwise -1.
        mIsConnected = info != null && info.isConnected();
        mNetType = mIsConnected ? info.getType() : -1;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public int getNetType() {
        return mNetType;
    }

    public void release() {
        mContext.unregisterReceiver(mNetReceiver);
    }
}
