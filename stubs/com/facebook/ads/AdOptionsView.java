/*
 * Stand-in for the Facebook Audience Network SDK, an ad service that the package registry here
 * does not serve: no network, every load reports onAdLoaded on the main thread, and nothing shows.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
