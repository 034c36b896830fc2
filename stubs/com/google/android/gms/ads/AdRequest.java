// Stand-in for the ad SDK's request (the SDK is not served here): a request carries nothing,
// since the stand-in never serves an ad.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        /** Builds the request. */
        public AdRequest a() {
            return new AdRequest();
        }
    }
}
