// Stand-in for com.google.android.exoplayer2.source.ProgressiveMediaSource: reads the item through its DataSource and recognises WAV or MP3 by the header.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ProgressiveMediaSource implements MediaSource {

    /** Duration given to audio whose header carries none (MP3). */
    static final long DEFAULT_DURATION_MS = 30000;

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;

    ProgressiveMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public long load() throws IOException {
        // Only WAV (RIFF/WAVE header) and MP3 (ID3 tag or frame sync) are recognised here, while
        // ExoPlayer tries every extractor it has, so other formats fail.
        byte[] data = read();
        if (data.length >= 12 && tag(data, 0).equals("RIFF") && tag(data, 8).equals("WAVE")) {
            return wavDuration(data);
        }
        if (data.length >= 3 && tag(data, 0).startsWith("ID3")
                || data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xE0) == 0xE0) {
            return DEFAULT_DURATION_MS;
        }
        throw new IOException("None of the available extractors could read the stream: " + mediaItem.uri);
    }

    /**
     * Buffers the whole item in memory before any parsing, where ExoPlayer streams it in chunks on
     * a loading thread.
     */
    private byte[] read() throws IOException {
        DataSource dataSource = dataSourceFactory.createDataSource();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dataSource.open(mediaItem.uri, 0);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                out.write(buffer, 0, read);
            }
        } finally {
            dataSource.close();
        }
        return out.toByteArray();
    }

    private static String tag(byte[] data, int offset) {
        return new String(data, offset, Math.min(4, data.length - offset), java.nio.charset.StandardCharsets.US_ASCII);
    }

    private static int int32(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    /** Duration from the byte rate of the "fmt " chunk and the size of the "data" chunk. */
    private static long wavDuration(byte[] data) {
        long byteRate = 0;
        int offset = 12;
        while (offset + 8 <= data.length) {
            String id = tag(data, offset);
            long size = int32(data, offset + 4) & 0xFFFFFFFFL;
            if (id.equals("fmt ") && offset + 20 <= data.length) {
                byteRate = int32(data, offset + 16) & 0xFFFFFFFFL;
            } else if (id.equals("data") && byteRate > 0) {
                return Math.min(size, data.length - offset - 8) * 1000 / byteRate;
            }
            offset += 8 + size + (size & 1);
        }
        return DEFAULT_DURATION_MS;
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(MediaItem mediaItem) {
            return new ProgressiveMediaSource(mediaItem, dataSourceFactory);
        }
    }
}
