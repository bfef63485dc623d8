/*
 * Gates entry to HomeActivity on the storage write permission: when it is already held, or on a
 * release below Marshmallow, HomeActivity starts after a 500 ms delay and the splash finishes.
 * Otherwise onCreate either shows a rationale dialog whose button goes to
 * PermissionRequestClickListener or requests the permission directly, and
 * onRequestPermissionsResult carries on from the user's answer under request code 123. A grant
 * launches HomeActivity the same delayed way; a denial may show a dialog handled by
 * PermissionRetryClickListener, request again, or leave the splash on screen.
 */
package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.listeners.PermissionRequestClickListener;
import app.ui.listeners.PermissionRetryClickListener;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check permission only for Marshmallow and greater versions only
        boolean granted = false;
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time, so no runtime check is needed and
        // the launch goes ahead.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // True when the user denied before without choosing not to be asked again; the
                // dialog then explains the need before anything is requested.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                    // The yes button's action is left to the listener, which is given this
                    // activity.
                    alertBuilder.setPositiveButton(android.R.string.yes, new PermissionRequestClickListener(this));
                    alertBuilder.create().show();
                } else {
                    // 123 is the request code that onRequestPermissionsResult matches on; both
                    // places must change together.
                    ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                }
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }

        // Set only when the permission is already held; otherwise the launch waits for
        // onRequestPermissionsResult.
        if (granted) {

            // Splash Screen Timer
            new Handler().postDelayed(new Runnable() {
                // Runs on the main thread 500 ms later; finish removes the splash so Back from
                // HomeActivity does not come back here.
                public void run() {

                    final Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                    SplashActivity.this.startActivity(i);
                    SplashActivity.this.finish();
                }
            }, 500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                // An empty grantResults means the request was interrupted, so it counts as neither
                // a grant nor a denial here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            final Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                            SplashActivity.this.startActivity(i);
                            SplashActivity.this.finish();
                        }
                    }, 500);
                } else {
                    // After a denial the system still lets the app explain, the dialog shows again
                    // and the retry listener decides the next step.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setTitle("Permission necessary");
                        alertBuilder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                        alertBuilder.setPositiveButton(android.R.string.yes, new PermissionRetryClickListener(this));
                        alertBuilder.create().show();
                    } else if (grantResults.length == 0) {
                        // Only an interrupted request is made again. A denial the system won't
                        // explain would be denied again at once; the splash then stays, as above.
                        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                    }
                }
            }
        }
    }
}
