// Stand-in for the ad SDK's marker annotation (the SDK is not served here).
package com.google.android.gms.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ak {
}
