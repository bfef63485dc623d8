/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that the package registry here
 * does not serve: no network, every load reports onAdLoaded on the main thread, and nothing shows.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
