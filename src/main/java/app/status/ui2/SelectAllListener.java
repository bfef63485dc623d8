/*
 * Adds every loaded item that isn't selected yet to the fragment's selection. It then updates the
 * count label, hides the select-all button and redraws the grid; with no loaded items it does
 * nothing.
 */
package app.status.ui2;

import android.view.View;

import app.status.model.MediaItem;

public class SelectAllListener implements View.OnClickListener{

    public final StatusImagesFragment fragment;

    public SelectAllListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        if (fragment.allItems.size() > 0) {
            for (int i = 0 ; i < fragment.allItems.size() ; i++) {
                // The check keeps an item picked earlier from being added twice, so the count
                // shown below matches the number of items.
                if (!fragment.selectedItems.contains(fragment.allItems.get(i))) {
                    fragment.selectedItems.add((MediaItem)fragment.allItems.get(i));
                }
            }

            fragment.selectedCountText.setText("All items Selected (" + fragment.selectedItems.size() + ")");
            fragment.selectAllLayout.setVisibility(View.GONE);
            fragment.refreshAdapter();
        }
    }
}
