/*
 * Builds the home screen: it inflates the layout, starts the Mobile Ads SDK, fills the view pager
 * with three pages and mirrors them in the tab strip. Drawer item selection goes to
 * HomeNavigationListener. The views are kept in public fields so the tests can read them.
 */
package com.mivenix.statusdownloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import app.status.ui.TabPagerAdapter;
import app.ui.listeners.HomeDrawerListener;
import app.ui.listeners.HomeNavigationListener;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Main screen: the Images, Videos and Saved tabs, and a drawer whose item opens online_webview.
 */
public class HomeActivity extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The second argument receives the SDK's initialization-complete callback.
        MobileAds.initialize(this, new HomeDrawerListener(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        // The 3 is the page count; HomeActivityTest expects Images, Videos and Saved in that
        // order.
        viewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager(), 3));
        // This must follow setAdapter, because setupWithViewPager builds the tabs from the
        // adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new HomeNavigationListener(this));
    }
}
