// Stand-in for Google Mobile Ads AdSize (not served): the banner size only; the stand-in network never fills.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
