/*
 * Select-all button handler: adds every status not yet in selectedItems, so none is added twice,
 * then shows the total, hides the button and redraws the grid.
 */
package app.status.ui2;

import android.view.View;

import app.status.model.MediaItem;

public class SelectAllListener3 implements View.OnClickListener {
    public final VideoStatusFragment fragment;

    public SelectAllListener3(VideoStatusFragment videoStatusFragment) {
        fragment = videoStatusFragment;
    }

    @Override
    public void onClick(View v) {
        // An empty list changes nothing, not even the count text.
        if (fragment.statuses.size() > 0) {
            for (int i = 0; i < fragment.statuses.size(); i++) {
                if (!fragment.selectedItems.contains(fragment.statuses.get(i))) {
                    fragment.selectedItems.add((MediaItem) fragment.statuses.get(i));
                }
            }
            fragment.selectedCountText.setText("All items Selected (" + fragment.selectedItems.size() + ")");
            fragment.selectAllLayout.setVisibility(View.GONE);
            fragment.updateAdapter();
        }
    }
}
