// Stand-in for com.google.android.exoplayer2.text.CueGroup (only passed to a no-op listener method).
package q4;

public final class e_2 {
}
