// Stand-in for com.google.android.exoplayer2.upstream.DefaultDataSourceFactory: http(s) by HttpURLConnection GET, file paths directly, content:// through the ContentResolver.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;

    /**
     * The bandwidth meter is ignored here, unlike ExoPlayer, where it is passed on as the transfer
     * listener of the sources this factory creates.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter listener) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource(context, userAgent);
    }

    /** Stand-in for DefaultDataSource (DefaultHttpDataSource, FileDataSource, ContentDataSource). */
    static final class DefaultDataSource implements DataSource {

        private final Context context;
        private final String userAgent;
        private Uri uri;
        private HttpURLConnection connection;
        private InputStream inputStream;

        DefaultDataSource(Context context, String userAgent) {
            this.context = context;
            this.userAgent = userAgent;
        }

        @Override
        public void open(Uri uri, long position) throws IOException {
            this.uri = uri;
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                connection.setRequestProperty("User-Agent", userAgent);
                int responseCode = connection.getResponseCode();
                if (responseCode < 200 || responseCode > 299) {
                    throw new IOException("Response code: " + responseCode + " for " + uri);
                }
                inputStream = connection.getInputStream();
            } else if (scheme == null || "file".equals(scheme)) {
                inputStream = new FileInputStream(uri.getPath());
            } else {
                // Any scheme other than http, https or file goes to the ContentResolver, whereas
                // ExoPlayer's DefaultDataSource has its own sources for asset, raw resource and
                // data URIs.
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            while (position > 0) {
                long skipped = inputStream.skip(position);
                if (skipped <= 0) {
                    throw new IOException("Position beyond the end of " + uri);
                }
                position -= skipped;
            }
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return inputStream.read(buffer, offset, length);
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public void close() throws IOException {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
                inputStream = null;
                connection = null;
            }
        }
    }
}
