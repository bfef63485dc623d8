/*
 * Listens to an interstitial ad load started by an ImageClickListener. The ad is shown as soon as
 * it finishes loading, through the adapter's interstitialAd field. Every other event is only
 * logged under one shared tag.
 */
package app.status.ui;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class ImageAdListener implements InterstitialAdListener {
    /**
     * The adapter whose interstitialAd field holds the ad being loaded. It is a reference, so the
     * field's current value is what gets read when a callback fires.
     */
    public final ImageAdapter adapter;

    public ImageAdListener(ImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Log.d("FB ads", "Interstitial ad is loaded and ready to be displayed!");
        // Show the ad
        adapter.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Interstitial ad clicked
        Log.d("FB ads", "Interstitial ad clicked!");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e(
                "FB ads",
                "Interstitial ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Dismissal and display are logged at error level, while click, load and impression use
        // debug level.
        Log.e("FB ads", "Interstitial ad dismissed.");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed
        Log.e("FB ads", "Interstitial ad displayed.");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("FB ads", "Interstitial ad impression logged!");
    }
}
