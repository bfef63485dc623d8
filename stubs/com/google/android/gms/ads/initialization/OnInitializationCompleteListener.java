/*
 * Stand-in for Google Mobile Ads, an ad service that the package registry here does not serve:
 * initialising tells the listener at once.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
