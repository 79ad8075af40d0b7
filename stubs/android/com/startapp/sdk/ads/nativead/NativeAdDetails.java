// Stand-in for the StartApp SDK NativeAdDetails (not served): never made, the stand-in network never fills.
package com.startapp.sdk.ads.nativead;

public interface NativeAdDetails {
}
