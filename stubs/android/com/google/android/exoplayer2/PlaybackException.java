// Stand-in for com.google.android.exoplayer2.PlaybackException.
package com.google.android.exoplayer2;

/**
 * Has no error code, unlike ExoPlayer's.
 */
public class PlaybackException extends Exception {

    public PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
