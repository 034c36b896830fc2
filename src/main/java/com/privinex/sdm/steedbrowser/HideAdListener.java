package com.privinex.sdm.steedbrowser;

/**
 * The interstitial's listener, owned by a Home_Screen; its only job is to forward a() to that
 * screen.
 */
final class HideAdListener extends com.google.android.gms.ads.AdListener {
	final Home_Screen homeScreen;

	HideAdListener(Home_Screen screen) {
		homeScreen = screen;
	}
	
	@Override
	public final void a() {
		// Every call to a() hides the screen's ad, however often it fires.
		homeScreen.hideAd();
	}
	
}
