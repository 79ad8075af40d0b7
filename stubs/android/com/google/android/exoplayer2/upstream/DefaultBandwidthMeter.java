// Stand-in for com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (only handed on as the TransferListener; measures nothing).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
