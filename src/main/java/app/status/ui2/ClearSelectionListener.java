/*
 * Click handler that empties the fragment's selection through clearSelection, which also hides the
 * action bar and reloads the grid.
 */
package app.status.ui2;

import android.view.View;

public class ClearSelectionListener implements View.OnClickListener{

    public final StatusImagesFragment fragment;

    public ClearSelectionListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.clearSelection();
    }
}
