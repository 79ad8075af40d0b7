// Stand-in for com.google.android.exoplayer2.PlaybackParameters (only passed to no-op listener methods).
package h3;

public final class p2_2 {
}
