// Stand-in for com.google.android.exoplayer2.metadata.Metadata (only passed to a no-op listener method).
package a4;

public final class a_2 {
}
