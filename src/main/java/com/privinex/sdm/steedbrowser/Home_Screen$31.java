package com.privinex.sdm.steedbrowser;

/**
 * Anonymous callback owned by a Home_Screen; its only job is to forward a() to that screen.
 */
final class Home_Screen$31 extends com.google.android.gms.ads.AdListener {
	final Home_Screen homeScreen;
	
	
	
	Home_Screen$31(Home_Screen screen) {
		super();
		homeScreen = screen;
	}
	
	@Override
	public final void a() {
		// Every call to a() hides the screen's ad, however often it fires.
		homeScreen.hideAd();
	}
	
}
