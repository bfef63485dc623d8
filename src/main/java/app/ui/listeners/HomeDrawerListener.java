package app.ui.listeners;

import c.d.b.c.a.v.b_2;
import c.d.b.c.a.v.c_2;

import com.mivenix.statusdownloader.HomeActivity;

/**
 * The activity passed in is not stored, so this listener holds no state.
 */
public class HomeDrawerListener implements c_2 {

    public HomeDrawerListener(HomeActivity activity) {
        // Do nothing
    }

    @Override
    public void a(b_2 view) {
        // Do nothing
    }

}
