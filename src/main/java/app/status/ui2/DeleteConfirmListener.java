package app.status.ui2;

import android.content.DialogInterface;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Deletes each selected file, then reports the count and clears the selection. The count is the
 * number of files actually deleted.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final SavedFragment fragment;
    public DeleteConfirmListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        int deleted = 0;
        for(int j=0;j < fragment.selectedItems.size();j++){
            File fdelete = new File(fragment.selectedItems.get(j).path);
            if (fdelete.delete()) {
                deleted++;
            }
        }
        Snackbar.make(fragment.swipeRefreshLayout,
                deleted+ " Media Deleted"
                ,Snackbar.LENGTH_SHORT).show();
        SavedFragment.clearSelection(fragment);
    }
}
