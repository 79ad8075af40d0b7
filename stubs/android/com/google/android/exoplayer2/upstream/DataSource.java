// Stand-in for com.google.android.exoplayer2.upstream.DataSource (with DataSource.Factory); open takes the uri and position of a DataSpec.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * open returns nothing here, where ExoPlayer's open returns the resolved length or C.LENGTH_UNSET.
 */
public interface DataSource {

    /** Opens the data at uri, starting at byte position. */
    void open(Uri uri, long position) throws IOException;

    /** Reads up to length bytes; C.RESULT_END_OF_INPUT at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    interface Factory {

        DataSource createDataSource();
    }
}
