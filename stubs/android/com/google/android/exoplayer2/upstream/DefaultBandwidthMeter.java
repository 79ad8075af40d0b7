// Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (only handed on as the TransferListener; measures nothing).
package c5;

public final class r_2 {
}
