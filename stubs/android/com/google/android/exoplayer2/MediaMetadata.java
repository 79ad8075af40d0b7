// Stand-in for com.google.android.exoplayer2.MediaMetadata (only passed to no-op listener methods).
package com.google.android.exoplayer2;

public final class MediaMetadata {
}
