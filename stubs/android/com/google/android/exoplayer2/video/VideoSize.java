// Stand-in for com.google.android.exoplayer2.video.VideoSize (only passed to a no-op listener method).
package e5;

public final class b0_2 {
}
