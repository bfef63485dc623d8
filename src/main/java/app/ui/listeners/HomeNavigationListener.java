package app.ui.listeners;

import com.mivenix.statusdownloader.HomeActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Keeps the activity it was built with and declares no methods of its own.
 */
public class HomeNavigationListener implements NavigationView.a_2 {

    public final HomeActivity activity;


    public HomeNavigationListener(HomeActivity activity) {
        this.activity = activity;
    }

}
