// Stand-in for Google Mobile Ads AdLoader (not served): loadAds never delivers a native ad, the stand-in network never fills.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private AdLoader() {
    }

    // No AdListener is set by the callers, so a failed load reports to nobody.
    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
    }

    /**
     * Always false here, where the SDK reports true while a load is in progress.
     */
    public boolean isLoading() {
        return false;
    }

    public static class Builder {

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onNativeAdLoadedListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
