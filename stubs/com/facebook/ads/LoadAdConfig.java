/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that the package registry here
 * does not serve: no network, every load reports onAdLoaded on the main thread, and nothing shows.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The load configuration of either ad kind; building it returns itself. Loading tells its
 * listener onAdLoaded(ad) on the main thread.
 */
public class LoadAdConfig {

    public final Ad ad;
    public AdListener listener;

    public LoadAdConfig(Ad ad) {
        this.ad = ad;
    }

    public LoadAdConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public LoadAdConfig build() {
        return this;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(ad);
            }
        });
    }
}
