// Stand-in for the Google consent SDK ConsentStatus (not served); the stand-in ad network never fills.
package com.google.ads.consent;

public enum ConsentStatus {
    /**
     * Lacks the library's NON_PERSONALIZED.
     */
    UNKNOWN, PERSONALIZED
}
