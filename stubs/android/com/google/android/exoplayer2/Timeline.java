// Stand-in for com.google.android.exoplayer2.Timeline (only passed to no-op listener methods).
package h3;

public final class n3_2 {
}
