// Stand-in for the ad SDK's listener (the SDK is not served here): the callbacks the project
// overrides, each doing nothing until a subclass says otherwise.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** An ad finished loading. The stand-in never serves an ad, so it never calls this. */
    public void onAdLoaded() {
    }

    /** The ad was closed. */
    public void a() {
    }
}
