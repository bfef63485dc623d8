/*
 * Builds and shows the delete confirmation dialog, quoting how many items are selected. Delete
 * hands the work to DeleteConfirmListener, which removes the files, and Cancel goes to
 * CancelDeleteListener.
 */
package app.status.ui2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteClickListener implements View.OnClickListener {
    public final SavedFragment fragment;
    public DeleteClickListener(SavedFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.getContext());
        alert.setTitle("Delete Status");
        // The count is read when the dialog is built, so it shows the selection size at the moment
        // of the click.
        alert.setMessage("You are about to delete ("+
                fragment.selectedItems.size()+
                ") status permanently.\nThis action cannot be undone");
        alert.setPositiveButton("Delete",new DeleteConfirmListener(fragment));
        alert.setNegativeButton("Cancel",new CancelDeleteListener(fragment));
        alert.show();
    }
}
