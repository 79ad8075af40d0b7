// Stand-in for com.google.android.exoplayer2.MediaMetadata (only passed to no-op listener methods).
package h3;

public final class a2_2 {
}
