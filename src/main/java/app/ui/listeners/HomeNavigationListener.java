/*
 * Handles drawer menu selection on the home screen: any item, whatever its id, starts
 * online_webview and then closes the start-side drawer.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.GravityCompat;

import com.mivenix.statusdownloader.HomeActivity;
import com.mivenix.statusdownloader.online_webview;
import com.google.android.material.navigation.NavigationView;

/**
 * Keeps the activity it was built with; the drawer's item opens online_webview and closes the
 * drawer.
 */
public class HomeNavigationListener implements NavigationView.OnNavigationItemSelectedListener {

    public final HomeActivity activity;


    public HomeNavigationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        activity.startActivity(new Intent(activity, online_webview.class));
        // Reads the activity's public drawerLayout field, so that field must be set before the
        // first selection arrives.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        // Returning true tells the navigation view the item was handled, so it shows the item as
        // selected.
        return true;
    }

}
