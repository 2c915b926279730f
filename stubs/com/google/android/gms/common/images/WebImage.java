/*
 * Stand-in for Google Play services' com.google.android.gms.common.images.WebImage (not served by
 * any registry here): an image URL on a cast item.
 */
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri mUrl;

    public WebImage(Uri url) {
        mUrl = url;
    }

    public Uri getUrl() {
        return mUrl;
    }
}
