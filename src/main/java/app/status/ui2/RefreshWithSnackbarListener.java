/*
 * Swipe-to-refresh handler for the status grid. It shows the spinner, pushes the fragment's
 * current lists into the adapter, and clears the selection, which reloads the statuses from disk.
 * After 500 ms on the calling thread's looper it hides the spinner, and if the fragment is still
 * attached it shows a short snackbar.
 */
package app.status.ui2;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.statusdownloader.R;
import com.google.android.material.snackbar.Snackbar;

public class RefreshWithSnackbarListener implements SwipeRefreshLayout.OnRefreshListener{

    public final StatusImagesFragment fragment;

    public RefreshWithSnackbarListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshLayout.setRefreshing(true);
        fragment.refreshAdapter();
        // clearSelection calls loadStatuses, so the adapter that refreshAdapter just updated is
        // then replaced by a new one built from a fresh listing.
        fragment.clearSelection();
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        fragment.refreshLayout.setRefreshing(false);
                        // A screen left within the 500 ms has no activity and nothing to show it on.
                        if (fragment.isAdded()) {
                            Snackbar s = Snackbar
                                    .make(fragment.refreshLayout, fragment.getActivity().getResources().getString(R.string.refresh_text), Snackbar.LENGTH_SHORT);
                            s.show();
                        }
                    }
                },
                500);

    }

}
