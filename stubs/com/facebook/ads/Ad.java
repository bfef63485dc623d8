/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that the package registry here
 * does not serve: no network, every load reports onAdLoaded on the main thread, and nothing shows.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Either ad kind: built with a context and a placement id, loaded through its load configuration.
 */
public abstract class Ad {

    public final Context context;
    public final String placementId;

    public Ad(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public LoadAdConfig buildLoadAdConfig() {
        return new LoadAdConfig(this);
    }

    public void loadAd(LoadAdConfig config) {
        config.load();
    }
}
