/*
 * Keeps one shared cast controller that holds at most one selected StandInRenderer and the
 * MediaInfo last loaded on it. initialize must run before getInstance, which throws otherwise.
 * selectDevice sets the target. Load, play, pause, seek, position, duration and volume calls all
 * go to that device, and each throws IllegalStateException through checkConnectivity while no
 * device is selected. disconnect, or selecting null, clears both the device and the media.
 */
package valsadex.ThirdPartyRelated.google.castcompanionlibrary.cast;

import android.content.Context;

import com.SelvoTro.dlnaorcastcontrol.renderer.StandInRenderer;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Connects the app to one Chromecast and controls the video on it: the Chromecasts found on the
 * network, load, play, pause, seek and volume. The Chromecasts are StandInRenderer devices.
 */
public class VideoCastManager {

    /**
     * Bit flags that enableFeatures takes ORed together, e.g. FEATURE_NOTIFICATION |
     * FEATURE_DEBUGGING gives 5.
     */
    public static final int FEATURE_NOTIFICATION = 1;
    public static final int FEATURE_LOCKSCREEN = 2;
    public static final int FEATURE_DEBUGGING = 4;

    private static VideoCastManager sInstance;

    private final String mApplicationId;
    private final Class<?> mTargetActivity;
    private final String mDataNamespace;
    private Context mContext;
    private int mFeatures;
    private boolean mStopOnDisconnect;
    private StandInRenderer mDevice;
    private MediaInfo mRemoteMediaInformation;

    private VideoCastManager(Context context, String applicationId, Class<?> targetActivity, String dataNamespace) {
        mContext = context;
        mApplicationId = applicationId;
        mTargetActivity = targetActivity;
        mDataNamespace = dataNamespace;
    }

    /**
     * Only the first call builds the instance; later calls return it unchanged and their arguments
     * are ignored, so setContext is the way to swap the Context.
     */
    public static synchronized VideoCastManager initialize(Context context, String applicationId,
        Class<?> targetActivity, String dataNamespace) {
        if (sInstance == null) {
            sInstance = new VideoCastManager(context, applicationId, targetActivity, dataNamespace);
        }
        return sInstance;
    }

    public static VideoCastManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("VideoCastManager is not initialized");
        }
        return sInstance;
    }

    /**
     * Replaces the whole flag set rather than adding to it.
     */
    public void enableFeatures(int features) {
        mFeatures = features;
    }

    public boolean isFeatureEnabled(int feature) {
        // True only when every bit of feature is set: with features 5, asking for 4 gives 5 & 4 =
        // 4, true; asking for 2 gives 0, false.
        return (mFeatures & feature) == feature;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
        mStopOnDisconnect = stopOnDisconnect;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    /** The Chromecasts that answer on the network. */
    public List<StandInRenderer> getDevices() {
        return StandInRenderer.search(StandInRenderer.KIND_CAST);
    }

    public void selectDevice(StandInRenderer device) {
        LogWD.writeMsg(this, 4096, "selectDevice() " + (device == null ? "none" : device.getName()));
        if (device == null) {
            disconnect();
            return;
        }
        mDevice = device;
    }

    public boolean isConnected() {
        return mDevice != null;
    }

    public String getDeviceName() {
        return mDevice == null ? "" : mDevice.getName();
    }

    public void disconnect() {
        // The remote playback is stopped only after setStopOnDisconnect(true); otherwise it keeps
        // playing while the app forgets the device.
        if (mDevice != null && mStopOnDisconnect) {
            mDevice.stop();
        }
        mDevice = null;
        // Clearing the media makes isRemoteMediaLoaded false until the next loadMedia.
        mRemoteMediaInformation = null;
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position) {
        checkConnectivity();
        mRemoteMediaInformation = media;
        // Metadata that is missing gives an empty title, and the MediaInfo is already stored
        // before the device is asked to load.
        String title = media.getMetadata() == null ? "" : media.getMetadata().getString(MediaMetadata.KEY_TITLE);
        mDevice.load(media.getContentId(), title, position, autoPlay);
    }

    public MediaInfo getRemoteMediaInformation() {
        return mRemoteMediaInformation;
    }

    public void play() {
        checkConnectivity();
        mDevice.play();
    }

    public void pause() {
        checkConnectivity();
        mDevice.pause();
    }

    public void seek(int position) {
        checkConnectivity();
        mDevice.seek(position);
    }

    public boolean isRemoteMoviePlaying() {
        return mDevice != null && mDevice.getState() == StandInRenderer.STATE_PLAYING;
    }

    public boolean isRemoteMediaLoaded() {
        // All three must hold: a device, a MediaInfo stored by loadMedia and a URL reported by the
        // device.
        return mDevice != null && mRemoteMediaInformation != null && mDevice.getUrl() != null;
    }

    public long getCurrentMediaPosition() {
        checkConnectivity();
        return mDevice.getPosition();
    }

    public long getMediaDuration() {
        checkConnectivity();
        return mDevice.getDuration();
    }

    /** Volume from 0.0 to 1.0. */
    public double getVolume() {
        checkConnectivity();
        // The device works in whole percent from 0 to 100, so a reading of 46 gives 0.46.
        return mDevice.getVolume() / 100.0;
    }

    public void setVolume(double volume) {
        checkConnectivity();
        // Clamps to 0..1, then scales and rounds: 0.456 gives 46, 1.3 gives 100 and -0.2 gives 0.
        mDevice.setVolume((int) Math.round(Math.max(0, Math.min(1, volume)) * 100));
    }

    /** Raises (positive) or lowers (negative) the volume by the given step. */
    public void incrementVolume(double delta) {
        // Goes through whole percents, so from 0.46 a delta of 0.1 gives 56, while a delta under
        // 0.005 rounds back to the same level.
        setVolume(getVolume() + delta);
    }

    private void checkConnectivity() {
        // Guard for every call that needs a device; it fails with a clear message instead of a
        // null dereference.
        if (mDevice == null) {
            throw new IllegalStateException("no Chromecast is connected");
        }
    }
}
