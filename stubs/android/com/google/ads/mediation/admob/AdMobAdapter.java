// Stand-in for the AdMob mediation adapter (not served): a name for network extras; the stand-in network never fills.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
