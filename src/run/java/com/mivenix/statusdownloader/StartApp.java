package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.status.model.MediaItem;
import app.status.ui.ImageAdapter;
import app.status.ui.SavedAdapter;
import app.status.ui.VideoAdapter;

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
import java.time.Duration;
import java.util.List;

/**
 * Starts the app in its host, Robolectric, as a user would: the launcher activity from the
 * manifest, Allow on the storage prompt, then Home. It prints what the screen shows and saves a
 * PNG of Home to target/home.png. -Dstatus.files=DIR first copies DIR's files into the status
 * folder. Run by the README's start command; it is not part of the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String files = System.getProperty("status.files");
        if (files != null && !files.isEmpty()) {
            File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
            statuses.mkdirs();
            long time = System.currentTimeMillis();
            for (File file : new File(files).listFiles()) {
                File copy = new File(statuses, file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                copy.setLastModified(time -= 1000);
            }
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("Launcher: " + launcher);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
        idle(0);

        String asked = shadowOf(splash).getLastRequestedPermission() == null ? null
                : shadowOf(splash).getLastRequestedPermission().requestCode + "";
        System.out.println("Permission prompt: " + (asked == null ? "none" : "request code " + asked + ", answered Allow"));
        if (asked != null) {
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
            splash.onRequestPermissionsResult(Integer.parseInt(asked), new String[]{WRITE_EXTERNAL_STORAGE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        idle(500);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash finished: " + splash.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        View screen = home.getWindow().getDecorView();
        System.out.println("Resumed: " + home.getClass().getSimpleName());
        int[] grids = {R.id.image_recycler_view, R.id.video_recycler_view, R.id.saved_recycler_view};
        for (int tab = 0; tab < home.tabLayout.getTabCount(); tab++) {
            home.viewPager.setCurrentItem(tab, false);
            layout(screen);
            View page = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView();
            RecyclerView grid = page.findViewById(grids[tab]);
            List<?> items = items(grid.getAdapter());
            StringBuilder tiles = new StringBuilder();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View tile = grid.getChildAt(i);
                waitForThumbnail((ImageView) tile.findViewById(R.id.status_image));
                tiles.append(' ').append(((MediaItem) items.get(grid.getChildAdapterPosition(tile))).name);
            }
            System.out.println("Tab " + home.tabLayout.getTabAt(tab).getText() + ":" + (tiles.length() == 0 ? " (no tiles)" : tiles));
        }
        home.viewPager.setCurrentItem(0, false);
        layout(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    static List<?> items(RecyclerView.Adapter<?> adapter) {
        if (adapter instanceof ImageAdapter) {
            return ((ImageAdapter) adapter).items;
        }
        if (adapter instanceof VideoAdapter) {
            return ((VideoAdapter) adapter).items;
        }
        return ((SavedAdapter) adapter).items;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void layout(View screen) {
        idle(0);
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        idle(0);
    }

    /** Glide decodes on its own threads; the main looper then binds the result. */
    static void waitForThumbnail(ImageView thumbnail) throws InterruptedException {
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
    }
}
