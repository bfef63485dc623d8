/*
 * Dialog button handler that asks for write access to external storage again.
 */
package app.status.ui2;

import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRetryListener implements DialogInterface.OnClickListener{

    public final StatusImagesFragment fragment;

    public PermissionRetryListener(StatusImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Code 123 is the request code that the fragment's onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 123);
    }
}
