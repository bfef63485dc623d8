/*
 * Click handler for the cross icon; forwards to clearSelection, which empties the selection and
 * reloads the grid.
 */
package app.status.ui2;

import android.view.View;

public class ClearSelectionListener3 implements View.OnClickListener {

    public final VideoStatusFragment fragment;

    public ClearSelectionListener3(VideoStatusFragment videoStatusFragment) {
        fragment = videoStatusFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.clearSelection();
    }
}
