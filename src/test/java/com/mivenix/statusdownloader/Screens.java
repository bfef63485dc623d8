package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.status.model.MediaItem;
import app.status.ui.ImageAdapter;
import app.status.ui.SavedAdapter;
import app.status.ui.VideoAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Drives the app's screens under Robolectric as a user would: files on the phone, taps, presses. */
class Screens {

    static File statusDir() throws Exception {
        phone();
        return dir(new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses"));
    }

    static File savedDir() throws Exception {
        phone();
        return dir(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WA STATUS SAVER"));
    }

    /**
     * Lays the public directories on external storage, as on a phone. Each test gets new storage,
     * so FileProvider's static cache of roots, which outlives a test here, is emptied.
     */
    static void phone() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }

    /** A file whose age in seconds sets the order: the smaller, the newer. */
    static File put(File dir, String name, int ageSeconds) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(1_700_000_000_000L - ageSeconds * 1000L);
        return file;
    }

    /** The launcher activity from the manifest, started. */
    static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
    }

    static HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        layout(home);
        return home;
    }

    /** The page of tab n, shown. */
    static View tab(HomeActivity home, int n) {
        home.viewPager.setCurrentItem(n, false);
        layout(home);
        return page(home, n).getView();
    }

    /** The fragment of tab n, under the tag the view pager gives it. */
    static Fragment page(HomeActivity home, int n) {
        return home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + n);
    }

    static RecyclerView grid(View page) {
        return page.findViewById(page.findViewById(R.id.image_recycler_view) != null ? R.id.image_recycler_view
                : page.findViewById(R.id.video_recycler_view) != null ? R.id.video_recycler_view : R.id.saved_recycler_view);
    }

    static List<?> items(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        return adapter instanceof ImageAdapter ? ((ImageAdapter) adapter).items
                : adapter instanceof VideoAdapter ? ((VideoAdapter) adapter).items : ((SavedAdapter) adapter).items;
    }

    /** The interstitial ad the grid's adapter holds. */
    static Object interstitial(RecyclerView grid) {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        return adapter instanceof ImageAdapter ? ((ImageAdapter) adapter).interstitialAd
                : adapter instanceof VideoAdapter ? ((VideoAdapter) adapter).interstitialAd : ((SavedAdapter) adapter).interstitialAd;
    }

    /** Glide decodes on its own threads; the main looper then shows the result. */
    static Drawable waitForImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        return image.getDrawable();
    }

    /** The file names of the tiles the grid shows, in order. */
    static List<String> tiles(RecyclerView grid) {
        List<?> items = items(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (tile.findViewById(R.id.status_layout).getVisibility() == View.VISIBLE) {
                names.add(((MediaItem) items.get(grid.getChildAdapterPosition(tile))).name);
            }
        }
        return names;
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    static void layout(View screen) {
        idle(0);
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        idle(0);
    }

    static void tap(RecyclerView grid, int position) {
        touch(grid, position, 50);
    }

    static void longPress(RecyclerView grid, int position) {
        touch(grid, position, 1000);
    }

    static void touch(RecyclerView grid, int position, long holdMillis) {
        layout(grid.getRootView());
        View tile = grid.getLayoutManager().findViewByPosition(position);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(holdMillis);
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // A user pauses between taps, so that two are not one double tap.
        idle(400);
    }

    /**
     * Pulls the page's list down. The spinner's animation, which ends a real pull, does not step
     * here, so the listener it would call is called.
     */
    static void pull(View page) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipeRecyclerView))).onRefresh();
        idle(0);
    }

    /** Answers the activity's permission prompt as the system delivers the user's choice. */
    static void answer(Activity activity, int... results) {
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 123, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", results.length == 0 ? new String[0] : new String[]{WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Presses the latest dialog's button; the dialog hands the press on through the looper. */
    static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    /** The intent a chooser that the activity started wraps. */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
