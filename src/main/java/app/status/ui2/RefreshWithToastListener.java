/*
 * Swipe-to-refresh handler for the saved screen. It shows the spinner, rebuilds the list through
 * initRecyclerView, then hides the spinner after a fixed 2000 ms and shows a short toast.
 */
package app.status.ui2;

import android.os.Handler;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshWithToastListener implements SwipeRefreshLayout.OnRefreshListener{

    public final SavedFragment fragment;

    public RefreshWithToastListener(SavedFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {

        fragment.swipeRefreshLayout.setRefreshing(true);

        fragment.initRecyclerView();
        // The Handler binds to the looper of the thread running onRefresh, which is the UI thread,
        // so the runnable may touch views.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        fragment.swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(fragment.getActivity(), "Refreshed!", Toast.LENGTH_SHORT).show();
                    }
                },
                2000); // Delay in millis

    }
}
