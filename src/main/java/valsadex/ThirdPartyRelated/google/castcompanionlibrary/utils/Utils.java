/*
 * Reads and writes single values in the app's default SharedPreferences, and packs a Cast
 * MediaInfo into a Bundle and back. fromMediaInfo and toMediaInfo share the KEY_ constants and
 * METADATA_KEYS, so the two must change together. Only the content id, content type, stream type
 * and metadata type survive the round trip, along with the title, subtitle and studio strings.
 */
package valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;

/**
 * Cast helpers: the app's cast preferences, and a cast item packed into a Bundle so that it can
 * travel in an Intent ("media" extra of GoogleTvStickPushControlActivity).
 */
public class Utils {

    private static final String KEY_URL = "movie-urls";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_STREAM_TYPE = "stream-type";
    private static final String KEY_METADATA_TYPE = "metadata-type";
    /**
     * The only metadata strings carried; a key missing from the metadata is stored and restored as
     * null.
     */
    private static final String[] METADATA_KEYS = {MediaMetadata.KEY_TITLE, MediaMetadata.KEY_SUBTITLE, MediaMetadata.KEY_STUDIO};

    public static String getStringFromPreference(Context context, String key) {
        // Returns null when the key was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static boolean saveStringToPreference(Context context, String key, String value) {
        // commit writes synchronously and returns false if the write failed.
        return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static float getFloatFromPreference(Context context, String key) {
        // A missing key gives Float.MIN_VALUE, the smallest positive float rather than 0 or a
        // negative number, so callers must compare against that value.
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat(key, Float.MIN_VALUE);
    }

    public static boolean saveFloatToPreference(Context context, String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        return editor.putFloat(key, value).commit();
    }

    /** Packs a cast item; null gives null. */
    public static Bundle fromMediaInfo(MediaInfo info) {
        if (info == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, info.getContentId());
        bundle.putString(KEY_CONTENT_TYPE, info.getContentType());
        bundle.putInt(KEY_STREAM_TYPE, info.getStreamType());
        MediaMetadata md = info.getMetadata();
        // Without metadata the metadata-type key is left out of the Bundle.
        if (md != null) {
            bundle.putInt(KEY_METADATA_TYPE, md.getMediaType());
            for (String key : METADATA_KEYS) {
                bundle.putString(key, md.getString(key));
            }
        }
        return bundle;
    }

    /** Unpacks a cast item packed by fromMediaInfo; null gives null. */
    public static MediaInfo toMediaInfo(Bundle wrapper) {
        if (wrapper == null) {
            return null;
        }
        // A Bundle without metadata-type gives type 0 here, because getInt falls back to 0.
        MediaMetadata md = new MediaMetadata(wrapper.getInt(KEY_METADATA_TYPE));
        for (String key : METADATA_KEYS) {
            md.putString(key, wrapper.getString(key));
        }
        return new MediaInfo.Builder(wrapper.getString(KEY_URL))
            .setStreamType(wrapper.getInt(KEY_STREAM_TYPE))
            .setContentType(wrapper.getString(KEY_CONTENT_TYPE))
            .setMetadata(md)
            .build();
    }
}
