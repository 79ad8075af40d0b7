// Stand-in for the StartApp SDK BannerListener (not served): only onFailedToReceiveAd is ever called, the stand-in network never fills.
package com.startapp.sdk.ads.banner;

import android.view.View;

public interface BannerListener {

    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onImpression(View view);

    void onClick(View view);
}
