/*
 * Adds to the selection every item in the fragment's list that is not already in it, then shows
 * the all-selected label, hides Select All and redraws the grid. An empty list makes it do
 * nothing.
 */
package app.status.ui2;

import android.view.View;

import app.status.model.MediaItem;

public class SelectAllListener2 implements View.OnClickListener{
    public final SavedFragment fragment;
    public SelectAllListener2(SavedFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view) {
        if (fragment.statusItems.size() > 0) {
            int i;
            for (i = 0; i < fragment.statusItems.size(); i++) {
                // Matching uses MediaItem equality, so earlier picks are kept without duplicates;
                // 2 of 5 selected gives 5 after the loop.
                if (!fragment.selectedItems.contains(fragment.statusItems.get(i))) {
                    fragment.selectedItems.add((MediaItem) fragment.statusItems.get(i));
                }
            }
            fragment.totalItemsText.setText("All items Selected (" +
                    fragment.selectedItems.size() + ")");
            fragment.selectAllLayout.setVisibility(View.GONE);
            fragment.updateAdapter();
        }
    }
}
