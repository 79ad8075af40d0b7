// Stand-in for the Facebook mediation adapter (not served): a name for network extras; the stand-in network never fills.
package com.google.ads.mediation.facebook;

public final class FacebookMediationAdapter {
}
