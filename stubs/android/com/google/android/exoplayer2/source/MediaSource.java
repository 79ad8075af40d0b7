// Stand-in for com.google.android.exoplayer2.source.MediaSource.
package j4;

import java.io.IOException;

public interface s_2 {

    /** Loads the whole item and returns its duration in ms; throws when it can't be read or isn't audio. */
    long load() throws IOException;
}
