/*
 * Stand-in for libvlc's MediaPlayer. It renders nothing: it keeps a play clock for the media it is
 * given and reports Playing, Paused, Stopped and EndReached to the EventListener on the main looper,
 * as the real player does. The length of a local file is its size at a nominal 1 Mbit/s; other
 * media get the length from the system property "vlcstub.lengthMs" (default 60000). A media has no
 * subtitle tracks of its own; each subtitle file added (addSlave) is one.
 */
package org.videolan.libvlc;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayer {
    public static class Event {
        public static final int Opening = 0x102;
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        public static final int EndReached = 0x109;
        public static final int EncounteredError = 0x10a;
        /**
         * This stub never sends Opening, EncounteredError or TimeChanged, unlike libvlc, whose
         * player reports TimeChanged again and again while playing, so progress here must be read
         * by polling getTime.
         */
        public static final int TimeChanged = 0x10b;

        public final int type;

        public Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    public static class TrackDescription {
        public final int id;
        public final String name;

        public TrackDescription(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final LibVLC mLibVLC;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TrackDescription> mSpuTracks = new ArrayList<TrackDescription>();
    /**
     * Every media gets these same two audio tracks in this stub, while libvlc lists the audio
     * tracks the media actually holds.
     */
    private final TrackDescription[] mAudioTracks = {new TrackDescription(-1, "Disable"), new TrackDescription(1, "Track 1")};
    private EventListener mListener;
    private Media mMedia;
    private long mLength = -1;
    private long mTimeBase = 0;
    private long mStartedAt = 0;
    private boolean mPlaying = false;
    private int mSpuTrack = -1;
    private int mAudioTrack = 1;
    private String mAspectRatio;
    private float mScale;
    private final VLCVout mVout = new VLCVout();

    private final Runnable mEndReached = new Runnable() {
        public void run() {
            mTimeBase = mLength;
            mPlaying = false;
            post(Event.EndReached);
        }
    };

    public MediaPlayer(LibVLC libVLC) {
        mLibVLC = libVLC;
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public IVLCVout getVLCVout() {
        return mVout;
    }

    public void setMedia(Media media) {
        stop();
        if (media != null) {
            media.retain();
        }
        mMedia = media;
        mLength = media == null ? -1 : lengthOf(media.getUri());
        mTimeBase = 0;
        // the media's own subtitle tracks: none, until a subtitle file is added
        mSpuTracks.clear();
        mSpuTrack = -1;
    }

    public Media getMedia() {
        return mMedia;
    }

    public void play() {
        if (mMedia == null || mPlaying) {
            return;
        }
        if (mTimeBase >= mLength) {
            mTimeBase = 0;
        }
        mPlaying = true;
        mStartedAt = System.currentTimeMillis();
        post(Event.Playing);
        mHandler.postDelayed(mEndReached, mLength - mTimeBase);
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mTimeBase = getTime();
        mPlaying = false;
        mHandler.removeCallbacks(mEndReached);
        post(Event.Paused);
    }

    public void stop() {
        mHandler.removeCallbacks(mEndReached);
        if (mPlaying) {
            mPlaying = false;
            post(Event.Stopped);
        }
        mTimeBase = 0;
    }

    public void release() {
        stop();
        if (mMedia != null) {
            mMedia.release();
            mMedia = null;
        }
        mListener = null;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public boolean isSeekable() {
        // Any media that is set counts as seekable here; libvlc asks the media itself, so a live
        // stream can report false there.
        return mMedia != null;
    }

    public long getLength() {
        return mLength;
    }

    public long getTime() {
        if (mMedia == null) {
            return -1;
        }
        if (!mPlaying) {
            return mTimeBase;
        }
        return Math.min(mLength, mTimeBase + System.currentTimeMillis() - mStartedAt);
    }

    public void setTime(long time) {
        mTimeBase = Math.max(0, Math.min(time, mLength));
        if (mPlaying) {
            mStartedAt = System.currentTimeMillis();
            mHandler.removeCallbacks(mEndReached);
            mHandler.postDelayed(mEndReached, mLength - mTimeBase);
        }
    }

    public int getSpuTracksCount() {
        return mSpuTracks.size();
    }

    public TrackDescription[] getSpuTracks() {
        return mSpuTracks.toArray(new TrackDescription[0]);
    }

    public int getSpuTrack() {
        return mSpuTrack;
    }

    public boolean setSpuTrack(int index) {
        for (TrackDescription t : mSpuTracks) {
            if (t.id == index) {
                mSpuTrack = index;
                return true;
            }
        }
        return false;
    }

    public int getAudioTracksCount() {
        return mAudioTracks.length;
    }

    public TrackDescription[] getAudioTracks() {
        return mAudioTracks.clone();
    }

    public int getAudioTrack() {
        return mAudioTrack;
    }

    public boolean setAudioTrack(int index) {
        for (TrackDescription t : mAudioTracks) {
            if (t.id == index) {
                mAudioTrack = index;
                return true;
            }
        }
        return false;
    }

    /** Adds a subtitle slave; a local file must exist, a remote one is taken as given. */
    public boolean addSlave(int type, String path, boolean select) {
        if (path == null || !new File(path).exists()) {
            return false;
        }
        return addSpu(new File(path).getName(), select);
    }

    public boolean addSlave(int type, Uri uri, boolean select) {
        if (uri == null) {
            return false;
        }
        return addSpu(uri.getLastPathSegment(), select);
    }

    /** With a subtitle track the player also offers "Disable" (id -1) first, as it does for audio. */
    private boolean addSpu(String name, boolean select) {
        if (mSpuTracks.isEmpty()) {
            mSpuTracks.add(new TrackDescription(-1, "Disable"));
        }
        int id = mSpuTracks.size();
        mSpuTracks.add(new TrackDescription(id, name));
        if (select) {
            mSpuTrack = id;
        }
        return true;
    }

    public Media.VideoTrack getCurrentVideoTrack() {
        // A fixed 1280x720 track with square pixels comes back for any media here, where libvlc
        // reports the media's own video size and orientation.
        return mMedia == null ? null : new Media.VideoTrack(1280, 720, 1, 1, Media.VideoTrack.Orientation.TopLeft);
    }

    public void setAspectRatio(String aspect) {
        mAspectRatio = aspect;
    }

    public String getAspectRatio() {
        return mAspectRatio;
    }

    public void setScale(float scale) {
        mScale = scale;
    }

    public float getScale() {
        return mScale;
    }

    private void post(final int type) {
        mHandler.post(new Runnable() {
            public void run() {
                EventListener listener = mListener;
                if (listener != null) {
                    listener.onEvent(new Event(type));
                }
            }
        });
    }

    private static long lengthOf(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            File f = new File(uri.getPath());
            if (f.isFile()) {
                return Math.max(1000, f.length() / 125);
            }
        }
        return Long.getLong("vlcstub.lengthMs", 60000L);
    }

    private class VLCVout implements IVLCVout {
        private SurfaceView mView;
        private boolean mAttached;

        public void setVideoView(SurfaceView videoSurfaceView) {
            mView = videoSurfaceView;
        }

        public void attachViews(final OnNewVideoLayoutListener listener) {
            mAttached = mView != null;
            if (mAttached && listener != null) {
                mHandler.post(new Runnable() {
                    public void run() {
                        // The layout given here is always 1280x720, where libvlc reports the
                        // decoded video's own size.
                        listener.onNewVideoLayout(VLCVout.this, 1280, 720, 1280, 720, 1, 1);
                    }
                });
            }
        }

        public void detachViews() {
            mAttached = false;
        }

        public boolean areViewsAttached() {
            return mAttached;
        }

        /**
         * The size is ignored in this stub; libvlc passes it on to its video output.
         */
        public void setWindowSize(int width, int height) {
        }
    }
}
