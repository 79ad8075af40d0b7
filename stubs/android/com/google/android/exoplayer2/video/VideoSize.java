// Stand-in for com.google.android.exoplayer2.video.VideoSize (only passed to a no-op listener method).
package com.google.android.exoplayer2.video;

/**
 * Holds none of the width, height or pixel ratio fields of ExoPlayer's VideoSize.
 */
public final class VideoSize {
}
