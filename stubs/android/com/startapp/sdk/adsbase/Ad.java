// Stand-in for the StartApp SDK Ad (not served): holds the load error; the stand-in network never fills.
package com.startapp.sdk.adsbase;

public abstract class Ad {

    protected String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
