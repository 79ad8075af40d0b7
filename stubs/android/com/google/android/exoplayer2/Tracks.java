// Stand-in for com.google.android.exoplayer2.Tracks (only passed to no-op listener methods).
package h3;

public final class s3_2 {
}
