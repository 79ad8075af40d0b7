// Stand-in for com.google.android.exoplayer2.text.CueGroup (only passed to a no-op listener method).
package com.google.android.exoplayer2.text;

public final class CueGroup {
}
