/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that the package registry here
 * does not serve: no network, every load reports onAdLoaded on the main thread, and nothing shows.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends Ad {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        return false;
    }
}
