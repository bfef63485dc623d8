/*
 * Positive-button handler for the permission rationale dialog; asks the fragment's host activity
 * again for write-storage access with request code 123, the code VideoStatusFragment's
 * onRequestPermissionsResult checks.
 */
package app.status.ui2;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

public class PermissionRequestListener2 implements DialogInterface.OnClickListener {
    public final VideoStatusFragment fragment;

    public PermissionRequestListener2(VideoStatusFragment videoStatusFragment) {
        fragment = videoStatusFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
    }
}
