// Stand-in for com.google.android.exoplayer2.upstream.DataSource (with DataSource.Factory); open takes the uri and position of a DataSpec.
package c5;

import android.net.Uri;

import java.io.IOException;

public interface k_2 {

    /** Opens the data at uri, starting at byte position. */
    void open(Uri uri, long position) throws IOException;

    /** Reads up to length bytes; -1 (C.RESULT_END_OF_INPUT) at the end. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    Uri getUri();

    void close() throws IOException;

    /** DataSource.Factory */
    interface a_2 {

        k_2 createDataSource();
    }
}
