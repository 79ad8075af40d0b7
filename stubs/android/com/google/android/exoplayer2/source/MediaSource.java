// Stand-in for com.google.android.exoplayer2.source.MediaSource.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /** Loads the whole item and returns its duration in ms; throws when it can't be read or isn't audio. */
    long load() throws IOException;
}
