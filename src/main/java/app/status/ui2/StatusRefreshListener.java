/*
 * Handles pull-to-refresh on the status grid: it redraws the adapter, then clears the selection,
 * which reloads the files from storage, and after 500 ms hides the spinner and shows a short
 * snackbar with the refresh text.
 */
package app.status.ui2;

import android.os.Handler;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivenix.statusdownloader.R;
import com.google.android.material.snackbar.Snackbar;

public class StatusRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final VideoStatusFragment fragment;

    public StatusRefreshListener(VideoStatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.swipeRefreshLayout.setRefreshing(true);
        fragment.updateAdapter();
        fragment.clearSelection();

        // This Handler uses the calling thread's looper, so the Runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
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
