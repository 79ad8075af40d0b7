// Stand-in for the AppLovin MAX MaxError (not served): the "no fill" error of a stand-in network that never fills.
package com.applovin.mediation;

public interface MaxError {

    int getCode();

    String getMessage();
}
