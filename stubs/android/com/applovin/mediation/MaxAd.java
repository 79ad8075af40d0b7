// Stand-in for the AppLovin MAX MaxAd (not served): never made, the stand-in network never fills.
package com.applovin.mediation;

public interface MaxAd {
}
