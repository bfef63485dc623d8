/*
 * Receives the Google Mobile Ads initialization-complete callback and ignores it; the constructor
 * also discards the activity it is given, so no state is kept.
 */
package app.ui.listeners;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.mivenix.statusdownloader.HomeActivity;

public class HomeDrawerListener implements OnInitializationCompleteListener {

    public HomeDrawerListener(HomeActivity activity) {
        // Do nothing
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Do nothing
    }

}
