// Stand-in for com.google.android.exoplayer2.metadata.Metadata (only passed to a no-op listener method).
package com.google.android.exoplayer2.metadata;

public final class Metadata {
}
