/*
 * Handles a pull-to-refresh on the saved grid. It shows the spinner, pushes the current lists to
 * the adapter, and clears the selection, which reloads the files from disk. After 500 ms it hides
 * the spinner and shows a snackbar with the refresh text.
 */
package app.status.ui2;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.statusdownloader.R;
import com.google.android.material.snackbar.Snackbar;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SavedFragment fragment;
    public RefreshListener(SavedFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.updateAdapter();
        SavedFragment.clearSelection(fragment);

        // The delay is fixed rather than tied to any work, since the reload above has already
        // finished by this point.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fragment.swipeRefreshLayout.setRefreshing(false);
                // A screen left within the 500 ms has no activity and nothing to show it on.
                if (fragment.isAdded()) {
                    Snackbar.make(fragment.swipeRefreshLayout,
                            fragment.getActivity().getResources().getString(R.string.refresh_text),
                            Snackbar.LENGTH_SHORT).show();
                }
            }
        }, 500);
    }
}
