// Stand-in for Google Mobile Ads AdListener (not served): only onAdFailedToLoad is ever called, the stand-in network never fills.
package com.google.android.gms.ads;

/**
 * Lacks the click, open, close and impression callbacks of the SDK's AdListener.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
