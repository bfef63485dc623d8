/*
 * Checks the home screen under Robolectric: the three tab titles and the fragment type behind each
 * tab. It then checks that the drawer's online item starts online_webview and that the drawer
 * closes afterwards.
 */
package com.mivenix.statusdownloader;

import static com.mivenix.statusdownloader.Screens.home;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;

import app.status.ui2.SavedFragment;
import app.status.ui2.StatusImagesFragment;
import app.status.ui2.VideoStatusFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's tabs and drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void threeTabsAndADrawerThatOpensTheWebPage() {
        HomeActivity home = home();
        String[] titles = {"Images", "Videos", "Saved"};
        Class<?>[] pages = {StatusImagesFragment.class, VideoStatusFragment.class, SavedFragment.class};
        assertEquals(3, home.tabLayout.getTabCount());
        for (int n = 0; n < 3; n++) {
            assertEquals(titles[n], home.tabLayout.getTabAt(n).getText().toString());
            // Switching to the tab first makes the pager create its page, so page() can find the
            // fragment by the pager's tag.
            Screens.tab(home, n);
            assertTrue(pages[n].isInstance(Screens.page(home, n)));
        }

        // Passing false opens the drawer without animation, so it is already open when the item is
        // chosen.
        home.drawerLayout.openDrawer(Gravity.START, false);
        com.google.android.material.navigation.NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().performIdentifierAction(R.id.nav_online, 0));
        assertEquals(online_webview.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The close is animated: 30 frames of 16 ms, about half a second, with computeScroll on
        // each frame, let the drawer's scroller finish on the paused looper.
        for (int frame = 0; frame < 30; frame++) {
            Screens.idle(16);
            home.drawerLayout.computeScroll();
        }
        assertFalse(home.drawerLayout.isDrawerOpen(Gravity.START));
    }
}
