// Stand-in for the Wortise SDK BannerAd (not served): an empty banner frame; the stand-in network never fills.
package com.wortise.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.wortise.ads.AdError;

public class BannerAd extends FrameLayout {

    private Listener listener;

    public BannerAd(Context context) {
        super(context);
    }

    /**
     * The unit id is ignored here, whereas the Wortise SDK uses it to request the banner.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onBannerFailed(BannerAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public interface Listener {

        void onBannerLoaded(BannerAd ad);

        void onBannerFailed(BannerAd ad, AdError error);

        void onBannerClicked(BannerAd ad);
    }
}
