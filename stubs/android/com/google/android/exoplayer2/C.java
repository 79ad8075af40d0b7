// Stand-in for com.google.android.exoplayer2.C (the constants the app and the stand-ins use).
package com.google.android.exoplayer2;

public final class C {

    public static final int RESULT_END_OF_INPUT = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int USAGE_MEDIA = 1;

    private C() {
    }
}
