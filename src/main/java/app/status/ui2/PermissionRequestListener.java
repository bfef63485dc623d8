/*
 * Asks again for storage write permission when the rationale dialog's positive button is pressed.
 */
package app.status.ui2;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final SavedFragment fragment;

    public PermissionRequestListener(SavedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Code 123 is the request code that SavedFragment.onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(fragment.getActivity(),
                   new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);

    }
}
