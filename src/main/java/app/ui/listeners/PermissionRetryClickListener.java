/*
 * Click handler for a splash-screen dialog that repeats the external storage write permission
 * request, ignoring which button was pressed.
 */
package app.ui.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.mivenix.statusdownloader.SplashActivity;

public class PermissionRetryClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity activity;


    public PermissionRetryClickListener(SplashActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
        // Identical to PermissionRequestClickListener, including code 123, so the result callback
        // cannot tell a retry from the first request.
        ActivityCompat.requestPermissions(
                activity,
                new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                123
        );
    }
}
