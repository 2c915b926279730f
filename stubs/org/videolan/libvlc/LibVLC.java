/*
 * Stand-in for libvlc's LibVLC (org.videolan:libvlc). The real library is native Android code that
 * cannot run here; this class only keeps the options the project passes and its own state.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final Context mContext;
    private final List<String> mOptions;
    private boolean mReleased = false;

    public LibVLC(Context context, ArrayList<String> options) {
        mContext = context;
        mOptions = options == null ? new ArrayList<String>() : new ArrayList<String>(options);
    }

    public Context getAppContext() {
        return mContext;
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public void release() {
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }
}
