/*
 * Sends a click on the cross icon to SavedFragment.clearSelection, which ends selection mode and
 * reloads the grid from disk.
 */
package app.status.ui2;

import android.view.View;

public class ClearSelectionListener2 implements View.OnClickListener {
    public final SavedFragment fragment;
    public ClearSelectionListener2(SavedFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onClick(View view){
        SavedFragment.clearSelection(fragment);
    }
}
