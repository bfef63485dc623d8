/*
 * Answers the delete dialog's Cancel button with no action, leaving the current selection as it
 * was.
 */
package app.status.ui2;

import android.content.DialogInterface;

public class CancelDeleteListener implements DialogInterface.OnClickListener{

    public CancelDeleteListener(SavedFragment fragment){
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
