// Stand-in for the ad SDK's full-screen ad (the SDK is not served here): it takes requests and
// never serves an ad, so it is never loaded and showing it shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    /** Load state of the ad. */
    public final State a = new State();
    private AdListener listener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Asks for an ad; no ad ever fills the request. */
    public void loadAd(AdRequest request) {
        a.request = request;
    }

    /** Shows the loaded ad; none is ever loaded, so nothing shows. */
    public void a() {
    }

    public static final class State {
        AdRequest request;

        /** Whether an ad is loaded: never, since no request is ever filled. */
        public boolean a() {
            return false;
        }
    }
}
