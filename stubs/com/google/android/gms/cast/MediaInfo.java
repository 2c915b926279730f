/*
 * Stand-in for Google Play services' com.google.android.gms.cast.MediaInfo (not served by any
 * registry here): the URL, content type, stream type and metadata of one cast item.
 */
package com.google.android.gms.cast;

public final class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String mContentId;
    private int mStreamType = STREAM_TYPE_NONE;
    private String mContentType;
    private MediaMetadata mMetadata;
    private long mStreamDuration = -1;

    private MediaInfo(String contentId) {
        mContentId = contentId;
    }

    public String getContentId() {
        return mContentId;
    }

    public int getStreamType() {
        return mStreamType;
    }

    public String getContentType() {
        return mContentType;
    }

    public MediaMetadata getMetadata() {
        return mMetadata;
    }

    public long getStreamDuration() {
        return mStreamDuration;
    }

    public static class Builder {
        private final MediaInfo mInfo;

        public Builder(String contentId) {
            if (contentId == null || contentId.length() == 0) {
                throw new IllegalArgumentException("content ID cannot be empty");
            }
            mInfo = new MediaInfo(contentId);
        }

        public Builder setStreamType(int streamType) {
            mInfo.mStreamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mInfo.mContentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mInfo.mMetadata = metadata;
            return this;
        }

        public Builder setStreamDuration(long duration) {
            mInfo.mStreamDuration = duration;
            return this;
        }

        public MediaInfo build() {
            if (mInfo.mContentType == null) {
                throw new IllegalArgumentException("content type cannot be null");
            }
            if (mInfo.mStreamType == STREAM_TYPE_NONE) {
                throw new IllegalArgumentException("stream type cannot be STREAM_TYPE_NONE");
            }
            return mInfo;
        }
    }
}
