// Stand-in for the ad SDK's native ad (the SDK is not served here); mediation.k holds its images.
package com.google.android.gms.ads.b;

public abstract class c_2 {

    /** One image of a native ad. */
    public abstract static class b_2 {
    }
}
