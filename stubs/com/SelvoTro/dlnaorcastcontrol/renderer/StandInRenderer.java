/*
 * Stand-in for the media renderers on the network that the app pushes to: DLNA renderers (TVs,
 * speakers) and Chromecasts. A renderer is a device, so it is not rebuilt: each stand-in keeps the
 * URL it was given, its play state, a play clock, its volume, and a log of every command it got.
 * The renderers found by a search come from the system property "renderer.dlna" or
 * "renderer.cast" (comma separated names; default one of each). The length of the media is the
 * property "renderer.lengthMs" (default 60000), since a stand-in cannot decode it.
 */
package com.SelvoTro.dlnaorcastcontrol.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInRenderer {
    public static final String KIND_DLNA = "dlna";
    public static final String KIND_CAST = "cast";

    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;

    private static final Map<String, StandInRenderer> sRenderers = new LinkedHashMap<String, StandInRenderer>();

    private final String mKind;
    private final String mName;
    private final List<String> mCommandLog = new ArrayList<String>();
    private String mUrl;
    private String mTitle;
    private int mState = STATE_IDLE;
    private long mLength;
    private long mPositionBase;
    private long mStartedAt;
    private int mVolume = 50;

    private StandInRenderer(String kind, String name) {
        mKind = kind;
        mName = name;
    }

    /** The renderers of one kind that answer a search, the same objects on every search. */
    public static synchronized List<StandInRenderer> search(String kind) {
        String names = System.getProperty("renderer." + kind, KIND_DLNA.equals(kind) ? "Stand-in TV" : "Stand-in Chromecast");
        List<StandInRenderer> found = new ArrayList<StandInRenderer>();
        for (String name : names.split(",")) {
            name = name.trim();
            if (name.length() == 0) {
                continue;
            }
            String key = kind + "/" + name;
            StandInRenderer renderer = sRenderers.get(key);
            if (renderer == null) {
                renderer = new StandInRenderer(kind, name);
                sRenderers.put(key, renderer);
            }
            found.add(renderer);
        }
        return found;
    }

    public String getKind() {
        return mKind;
    }

    public String getName() {
        return mName;
    }

    public synchronized void load(String url, String title, long startPosition, boolean autoPlay) {
        log("load " + url + " at " + startPosition + (autoPlay ? " play" : ""));
        mUrl = url;
        mTitle = title;
        mLength = Long.getLong("renderer.lengthMs", 60000L);
        mPositionBase = Math.max(0, Math.min(startPosition, mLength));
        mState = STATE_PAUSED;
        if (autoPlay) {
            startClock();
        }
    }

    public synchronized void play() {
        log("play");
        if (mUrl != null && mState != STATE_PLAYING) {
            if (mPositionBase >= mLength) {
                mPositionBase = 0;
            }
            startClock();
        }
    }

    public synchronized void pause() {
        log("pause");
        if (mState == STATE_PLAYING) {
            mPositionBase = getPosition();
            mState = STATE_PAUSED;
        }
    }

    public synchronized void stop() {
        log("stop");
        mState = STATE_IDLE;
        mPositionBase = 0;
    }

    public synchronized void seek(long position) {
        log("seek " + position);
        mPositionBase = Math.max(0, Math.min(position, mLength));
        if (mState == STATE_PLAYING) {
            mStartedAt = System.currentTimeMillis();
        }
    }

    public synchronized void setVolume(int volume) {
        log("volume " + volume);
        mVolume = Math.max(0, Math.min(100, volume));
    }

    public synchronized int getVolume() {
        return mVolume;
    }

    /** Playing, paused or idle; a played-out item is idle again. */
    public synchronized int getState() {
        if (mState == STATE_PLAYING && getPosition() >= mLength) {
            mState = STATE_IDLE;
            mPositionBase = mLength;
        }
        return mState;
    }

    public synchronized long getPosition() {
        if (mState != STATE_PLAYING) {
            return mPositionBase;
        }
        return Math.min(mLength, mPositionBase + System.currentTimeMillis() - mStartedAt);
    }

    public synchronized long getDuration() {
        return mUrl == null ? 0 : mLength;
    }

    public synchronized String getUrl() {
        return mUrl;
    }

    public synchronized String getTitle() {
        return mTitle;
    }

    /** Every command this renderer got, oldest first. */
    public synchronized List<String> getCommandLog() {
        return Collections.unmodifiableList(new ArrayList<String>(mCommandLog));
    }

    private void startClock() {
        mStartedAt = System.currentTimeMillis();
        mState = STATE_PLAYING;
    }

    private void log(String command) {
        mCommandLog.add(command);
    }
}
