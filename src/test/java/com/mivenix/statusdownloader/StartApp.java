package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mivenix.statusdownloader.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Starts the app in its host, Robolectric, as a user would: the launcher activity from the
 * manifest, Allow on the storage prompt, then Home. It prints what the screen shows and saves a
 * PNG of Home to target/home.png. -Dstatus.files=DIR first copies DIR's files into the status
 * folder. Run by the README's start command; the test command leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String files = System.getProperty("status.files");
        if (files != null && !files.isEmpty()) {
            long time = System.currentTimeMillis();
            for (File file : new File(files).listFiles()) {
                File copy = new File(statusDir(), file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copy.setLastModified(time -= 1000);
            }
        }

        Activity splash = launch();
        System.out.println("Launcher: " + splash.getClass().getName());
        if (shadowOf(splash).getLastRequestedPermission() != null) {
            System.out.println("Permission prompt: request code " + shadowOf(splash).getLastRequestedPermission().requestCode + ", answered Allow");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
            answer(splash, PackageManager.PERMISSION_GRANTED);
        }
        idle(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        System.out.println("Resumed: " + home.getClass().getSimpleName());
        for (int n = 0; n < home.tabLayout.getTabCount(); n++) {
            RecyclerView grid = grid(tab(home, n));
            for (int i = 0; i < grid.getChildCount(); i++) {
                waitForImage((ImageView) grid.getChildAt(i).findViewById(R.id.status_image));
            }
            System.out.println("Tab " + home.tabLayout.getTabAt(n).getText() + ": " + tiles(grid));
        }

        View screen = tab(home, 0).getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
