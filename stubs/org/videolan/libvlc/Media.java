/*
 * Stand-in for libvlc's Media: keeps the location and the options the project adds. It does not
 * demux; the length of a local file is estimated from its size (see MediaPlayer).
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    private final LibVLC mLibVLC;
    private final Uri mUri;
    private final List<String> mOptions = new ArrayList<String>();
    private int mRefCount = 1;

    public Media(LibVLC libVLC, String path) {
        mLibVLC = libVLC;
        mUri = path.startsWith("file://") ? Uri.parse(path) : Uri.fromFile(new java.io.File(path));
    }

    public Media(LibVLC libVLC, Uri uri) {
        mLibVLC = libVLC;
        mUri = uri;
    }

    public void addOption(String option) {
        mOptions.add(option);
    }

    public List<String> getOptions() {
        return mOptions;
    }

    public Uri getUri() {
        return mUri;
    }

    synchronized void retain() {
        mRefCount++;
    }

    public synchronized void release() {
        if (mRefCount > 0) {
            mRefCount--;
        }
    }

    public synchronized boolean isReleased() {
        return mRefCount == 0;
    }

    public static class Track {
        public final int type;
        public final String codec;

        Track(int type, String codec) {
            this.type = type;
            this.codec = codec;
        }
    }

    public static class VideoTrack extends Track {
        public static final class Orientation {
            public static final int TopLeft = 0;
            public static final int TopRight = 1;
            public static final int BottomLeft = 2;
            public static final int BottomRight = 3;
            public static final int LeftTop = 4;
            public static final int LeftBottom = 5;
            public static final int RightTop = 6;
            public static final int RightBottom = 7;
        }

        public final int width;
        public final int height;
        public final int sarNum;
        public final int sarDen;
        public final int orientation;

        public VideoTrack(int width, int height, int sarNum, int sarDen, int orientation) {
            // Every video track here gets type 1 and codec "h264" whatever the media holds, where
            // libvlc fills both from the demuxed stream.
            super(1, "h264");
            this.width = width;
            this.height = height;
            this.sarNum = sarNum;
            this.sarDen = sarDen;
            this.orientation = orientation;
        }
    }
}
