// Stand-in for the StartApp SDK AdEventListener (not served): only onFailedToReceiveAd is ever called, the stand-in network never fills.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
