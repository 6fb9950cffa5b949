// Stand-in for the outside Mobile Ads SDK (no registry serves it), written from its caller
// (SplashExit/MyApplication). It is a plain stand-in: there is no ad service to start, so
// initialize only logs that it was called and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context) {
        Log.i("MobileAds", "stand-in: no ad service for " + context.getPackageName());
    }
}
