// Stand-in for the ad SDK's video controller (the SDK is not served here); mediation.k holds one.
package com.google.android.gms.ads;

public final class i {
}
