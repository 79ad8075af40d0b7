// Stand-in for com.google.android.exoplayer2.MediaItem (with MediaItem.Builder).
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {

    /**
     * ExoPlayer keeps this URI in localConfiguration instead.
     */
    public final Uri uri;

    MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {

        private Uri uri;

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
