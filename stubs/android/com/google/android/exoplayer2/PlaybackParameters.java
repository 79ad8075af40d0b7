// Stand-in for com.google.android.exoplayer2.PlaybackParameters (only passed to no-op listener methods).
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
