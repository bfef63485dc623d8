package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertController;

import app.ui.listeners.PermissionRequestClickListener;
import app.ui.listeners.PermissionRetryClickListener;

import b.b.c.i;
import b.b.c.l;

/**
 * Entry screen: makes sure write-storage permission is held, then opens HomeActivity after 500 ms.
 * It then finishes so that Back does not return here.
 */
public class SplashActivity extends l {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Check permission only for Marshmallow and greater versions only
        boolean granted = false;
        // Runtime permissions exist only from API 23 (M). Older versions grant the permission at
        // install, so granted is set directly.
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (b.i.c.a_2.a(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (b.i.b.a_2.d(this, WRITE_EXTERNAL_STORAGE)) {
                    i.a_2 alertBuilder = new i.a_2(this);
                    AlertController.b_2 alertParams = alertBuilder.a;
                    alertParams.k = true;
                    alertParams.d = "Permission necessary";
                    alertParams.f = "Write Storage permission is necessary to Download Images and Videos!!!";
                    alertBuilder.b(android.R.string.yes, new PermissionRequestClickListener(this));
                    alertBuilder.a().show();
                } else {
                    // 123 is the request code matched in onRequestPermissionsResult, so change
                    // both together.
                    b.i.b.a_2.c(this, new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                }
            } else {
                granted = true;
            }
        } else {
            granted = true;
        }

        // When granted stays false, onCreate schedules nothing. The splash then stays until a
        // result for code 123 arrives.
        if (granted) {

            // Splash Screen Timer
            new Handler().postDelayed(new Runnable() {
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
                // grantResults is empty when the request is interrupted, so its length is checked
                // before index 0 is read. An empty result is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            final Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                            SplashActivity.this.startActivity(i);
                            SplashActivity.this.finish();
                        }
                    }, 500);
                } else {
                    // A denial follows the same split as onCreate, but here the dialog uses
                    // PermissionRetryClickListener.
                    if (b.i.b.a_2.d(this, WRITE_EXTERNAL_STORAGE)) {
                        i.a_2 alertBuilder = new i.a_2(this);
                        AlertController.b_2 alertParams = alertBuilder.a;
                        alertParams.k = true;
                        alertParams.d = "Permission necessary";
                        alertParams.f = "Write Storage permission is necessary to Download Images and Videos!!!";
                        alertBuilder.b(android.R.string.yes, new PermissionRetryClickListener(this));
                        alertBuilder.a().show();
                    } else {
                        b.i.b.a_2.c(this, new String[]{WRITE_EXTERNAL_STORAGE}, 123);
                    }
                }
            }
        }
    }
}
