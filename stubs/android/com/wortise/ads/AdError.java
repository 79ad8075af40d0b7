// Stand-in for the Wortise SDK AdError (not served): the "no fill" error of a stand-in network that never fills.
package com.wortise.ads;

public enum AdError {
    NO_FILL
}
