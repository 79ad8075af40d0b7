// Stand-in for com.google.android.exoplayer2.MediaItem (with MediaItem.Builder).
package h3;

import android.net.Uri;

public final class v1_2 {

    public final Uri uri;

    v1_2(Uri uri) {
        this.uri = uri;
    }

    /** MediaItem.Builder */
    public static final class c_2 {

        private Uri uri;

        /** setUri(Uri) */
        public c_2 e(Uri uri) {
            this.uri = uri;
            return this;
        }

        /** build() */
        public v1_2 a() {
            return new v1_2(uri);
        }
    }
}
