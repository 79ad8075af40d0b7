// Stand-in for com.google.android.exoplayer2.DeviceInfo (only passed to no-op listener methods).
package h3;

public final class o_2 {
}
