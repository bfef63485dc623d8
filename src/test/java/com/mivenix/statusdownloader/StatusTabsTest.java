/*
 * Drives the Home screen's status tabs under Robolectric. Each test fills the status folder, and
 * sometimes the saved folder, through the Screens helpers and opens Home. It then works a tab's
 * grid with taps, long presses, pulls, button clicks or permission results, and checks the views,
 * toasts, snackbars and started intents that follow. Tab 0 shows images and tab 1 videos, and
 * loops that run n up to 3 also cover a third page. Files, the storage state set on
 * ShadowEnvironment and the latest toast outlive a single call, so several steps reset or clear
 * them before the next check.
 */
package com.mivenix.statusdownloader;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.mivenix.statusdownloader.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Images and Videos tabs. */
@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    @Test
    public void eachTabListsItsKindNewestFirst() throws Exception {
        // The third argument of put orders the files by age: the expected lists put 10 ahead of 20
        // ahead of 30, so a smaller number means newer.
        File dir = statusDir();
        put(dir, "old.jpg", 30);
        put(dir, "new.jpg", 10);
        put(dir, "mid.png", 20);
        // .nomedia has the newest number of all, yet neither tab lists it, because the images tab
        // takes only the jpg and png files and the videos tab only the mp4 files.
        put(dir, ".nomedia", 5);
        put(dir, "old.mp4", 40);
        put(dir, "new.mp4", 15);
        HomeActivity home = home();

        RecyclerView images = grid(tab(home, 0));
        assertEquals(Arrays.asList("new.jpg", "mid.png", "old.jpg"), tiles(images));
        RecyclerView videos = grid(tab(home, 1));
        assertEquals(Arrays.asList("new.mp4", "old.mp4"), tiles(videos));
    }

    @Test
    public void emptyStatusFolderTellsTheStorageState() {
        // The status folder is empty here, so Home reports the storage state instead of listing
        // anything: read-only storage gives one toast and removed storage another, with the text
        // exactly as the app words it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        home();
        assertEquals("SD card is ready only.", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // A second Home is opened after the state changes, so the latest toast belongs to
        // MEDIA_REMOVED and not to the first Home.
        home();
        assertEquals("SD card is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyStatusFolderFallsBackToTheSdCard() throws Exception {
        // Walks up from card/WhatsApp to the highest folder that does not exist yet, so the
        // finally block deletes only what this test creates. For example, if /storage exists but
        // /storage/sdcard0 does not, made ends as /storage/sdcard0.
        File card = new File("/storage/sdcard0");
        File made = new File(card, "WhatsApp");
        while (!made.getParentFile().exists()) {
            made = made.getParentFile();
        }
        try {
            File dir = dir(new File(card, "WhatsApp/Media/.Statuses"));
            put(dir, "card.jpg", 20);
            put(dir, "card.mp4", 10);
            // The status folder holds nothing in this test, and with storage mounted Home lists
            // the files of the card's .Statuses folder instead, each in its own tab.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            HomeActivity home = home();

            RecyclerView images = grid(tab(home, 0));
            assertEquals(Arrays.asList("card.jpg"), tiles(images));
            RecyclerView videos = grid(tab(home, 1));
            assertEquals(Arrays.asList("card.mp4"), tiles(videos));
        } finally {
            delete(made);
        }
    }

    /**
     * Deletes depth-first: children go before their folder because File.delete does not remove a
     * folder that still has entries. listFiles gives null for a plain or missing file, which ends
     * the loop, and failed deletes are ignored.
     */
    static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    @Test
    public void tapOpensTheViewerAndEveryThirdLoadsAnInterstitial() throws Exception {
        // Seven images and seven videos numbered 0 to 6; number 0 is the newest, so 0.jpg and
        // 0.mp4 sit at position 0 of their grids.
        for (int i = 0; i < 7; i++) {
            put(statusDir(), i + ".jpg", i);
            put(statusDir(), i + ".mp4", i);
        }
        HomeActivity home = home();
        Class<?>[] viewers = {ViewImage.class, VideoPlayer.class};
        for (int n = 0; n < 2; n++) {
            RecyclerView grid = grid(tab(home, n));
            tap(grid, 0);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(viewers[n].getName(), opened.getComponent().getClassName());
            File first = new File(statusDir(), n == 0 ? "0.jpg" : "0.mp4");
            assertEquals(first.getAbsolutePath(), opened.getStringExtra("PATH"));
            assertEquals(first.getName(), opened.getStringExtra("NAME"));
            assertEquals("file://" + first.getAbsolutePath(), opened.getStringExtra("URI"));
            assertTrue(opened.getStringExtra("MAIN_URI").startsWith("content://com.mivenix.statusdownloader.provider/"));
            // Compares the grid's interstitial object by identity across each tap. Of the taps at
            // positions 0 to 6, only those at positions 3 and 6 replace it, and the message names
            // the position whose tap broke the rule.
            for (int position = 0; position < 7; position++) {
                Object before = interstitial(grid);
                tap(grid, position);
                assertEquals("position " + position, position == 3 || position == 6, interstitial(grid) != before);
            }
        }
    }

    @Test
    public void longPressSelectsTapsToggleAndCrossOrBackClear() throws Exception {
        for (int i = 0; i < 3; i++) {
            put(statusDir(), i + ".jpg", i);
            put(statusDir(), i + ".mp4", i);
        }
        HomeActivity home = home();
        for (int n = 0; n < 2; n++) {
            View page = tab(home, n);
            RecyclerView grid = grid(page);
            // A plain tap before any long press opens the viewer and leaves the action bar hidden.
            tap(grid, 0);
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());

            // A long press starts selection with one item. Tapping tile 1 then adds it and tapping
            // it again removes it, bringing the count from 2 back to 1.
            longPress(grid, 0);
            assertEquals(View.VISIBLE, page.findViewById(R.id.action_layout).getVisibility());
            assertEquals("1 selected", text(page, R.id.total_items_selected));
            tap(grid, 1);
            assertEquals("2 selected", text(page, R.id.total_items_selected));
            tap(grid, 1);
            assertEquals("1 selected", text(page, R.id.total_items_selected));
            // Tile 0 stays marked after the toggles; image tiles show the mark in op_layout and
            // video tiles in layout.
            assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(0).findViewById(n == 0 ? R.id.op_layout : R.id.layout).getVisibility());

            // Select all reports every tile, 3 here, and hides its own button.
            page.findViewById(R.id.select_all_layout).performClick();
            assertEquals("All items Selected (3)", text(page, R.id.total_items_selected));
            assertEquals(View.GONE, page.findViewById(R.id.select_all_layout).getVisibility());

            // The cross ends selection mode and zeroes the count, and a later tap no longer
            // reopens the bar.
            page.findViewById(R.id.cross_img).performClick();
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
            assertEquals("0 selected", text(page, R.id.total_items_selected));
            tap(grid, 0);
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());

            longPress(grid, 2);
            // While a selection is open, Back only clears it and Home keeps running; the Back
            // pressed outside selection after the loop finishes Home.
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
            assertFalse(home.isFinishing());
        }
        tab(home, 0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void saveCopiesTheSelectionIntoTheSaverFolder() throws Exception {
        put(statusDir(), "a.jpg", 1);
        put(statusDir(), "b.jpg", 2);
        put(statusDir(), "c.mp4", 3);
        // The saved folder already holds a shorter a.jpg, so equal lengths after saving show that
        // save overwrote it.
        Files.write(new File(savedDir(), "a.jpg").toPath(), "an older copy".getBytes());
        HomeActivity home = home();
        // Toast texts as the app words them, with 2 images in tab 0 and 1 video in tab 1.
        String[] toasts = {"Saved 2 images", "Saved 1 Videos"};
        for (int n = 0; n < 2; n++) {
            View page = tab(home, n);
            longPress(grid(page), 0);
            page.findViewById(R.id.select_all_layout).performClick();
            page.findViewById(R.id.save_layout).performClick();
            assertEquals(toasts[n], ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
        }
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"}) {
            assertEquals(name, new File(savedDir(), name).length(), new File(statusDir(), name).length());
            // Every saved file is also handed to the media scanner under its saved path.
            assertTrue(name, ShadowMediaScannerConnection.getSavedPaths().contains(savedDir() + "/" + name));
        }

        // A later tap toggles once: saving leaves one touch listener on the grid.
        View videos = tab(home, 1);
        longPress(grid(videos), 0);
        // The videos tab has a single file, so the one long press already counts as all items
        // selected.
        assertEquals("All items Selected (1)", text(videos, R.id.total_items_selected));
    }

    @Test
    public void shareSendsTheSelectionAsContentUris() throws Exception {
        put(statusDir(), "a.jpg", 1);
        put(statusDir(), "b.jpg", 2);
        put(statusDir(), "c.mp4", 3);
        HomeActivity home = home();
        int[] counts = {2, 1};
        for (int n = 0; n < 2; n++) {
            View page = tab(home, n);
            longPress(grid(page), 0);
            page.findViewById(R.id.select_all_layout).performClick();
            // Clears earlier started activities so that what chosen reads comes from this share
            // click alone.
            shadowOf(home).clearNextStartedActivities();
            page.findViewById(R.id.share_layout).performClick();
            Intent sent = chosen(home);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
            assertEquals(n == 0 ? "image/*" : "video/*", sent.getType());
            ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            assertEquals(counts[n], uris.size());
            assertEquals("com.mivenix.statusdownloader.provider", uris.get(0).getAuthority());
            // Masks the flags so the check holds whatever other flags the share intent carries.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    @Test
    public void pullToRefreshClearsTheSelectionReloadsAndSaysSo() throws Exception {
        put(statusDir(), "a.jpg", 1);
        put(statusDir(), "a.mp4", 1);
        HomeActivity home = home();
        for (int n = 0; n < 2; n++) {
            View page = tab(home, n);
            longPress(grid(page), 0);
            // A new file arrives after the long press and before the pull, so the grid must reload
            // to show 2 tiles.
            put(statusDir(), "b" + n + (n == 0 ? ".jpg" : ".mp4"), 0);
            pull(page);
            assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
            layout(home);
            RecyclerView grid = grid(page);
            assertEquals(2, tiles(grid).size());
            // The snackbar is due only after a delay, so the loop runs the clock 500 ms before
            // reading its text.
            idle(500);
            assertEquals("Refreshed!", text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        }

        // Home left before the snackbar is due: it is not shown, and nothing fails.
        for (int n = 0; n < 3; n++) {
            // Covers pages 0 to 2, each destroyed before its snackbar is due; the test passes only
            // if the delayed step does not fail on the destroyed Home.
            ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
            pull(tab(left.get(), n));
            left.pause().stop().destroy();
            idle(500);
        }
    }

    @Test
    public void permissionResultReloadsOrAsksAgain() throws Exception {
        put(statusDir(), "a.jpg", 1);
        put(statusDir(), "a.mp4", 1);
        put(savedDir(), "a.jpg", 1);
        HomeActivity home = home();
        // One result per permission asked, matching the single entry in asked.
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String[] asked = {WRITE_EXTERNAL_STORAGE};
        for (int n = 0; n < 3; n++) {
            tab(home, n);
            Fragment fragment = page(home, n);
            fragment.onRequestPermissionsResult(123, asked, granted);
            // The Refreshed toast comes exactly 2000 ms after a grant: not yet at 1999 ms, then at
            // 2000.
            idle(1999);
            assertNotEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
            idle(1);
            assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
            // Reset so the check at 1999 ms on the next page cannot see this page's toast.
            ShadowToast.reset();
            // The grid still has one touch listener: a long press selects once.
            longPress(grid(fragment.getView()), 0);
            assertEquals("All items Selected (1)", text(fragment.getView(), R.id.total_items_selected));

            // A denial the system won't explain is not asked again; an interrupted request is.
            Object request = shadowOf(home).getLastRequestedPermission();
            fragment.onRequestPermissionsResult(123, asked, denied);
            // With no rationale to show, a denial starts no new request, so the last request is
            // the same object.
            assertSame(request, shadowOf(home).getLastRequestedPermission());
            // An empty result array, as from an interrupted request, asks again with the same
            // request code 123.
            fragment.onRequestPermissionsResult(123, asked, new int[0]);
            assertNotSame(request, request = shadowOf(home).getLastRequestedPermission());
            assertEquals(123, shadowOf(home).getLastRequestedPermission().requestCode);
            // Answers the new request with a denial before the rationale case is set up.
            answer(home, PackageManager.PERMISSION_DENIED);

            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
            fragment.onRequestPermissionsResult(123, asked, denied);
            // With a rationale due, a denial first shows the Permission necessary dialog and
            // requests nothing until its positive button is pressed.
            assertEquals("Permission necessary", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
            assertSame(request, shadowOf(home).getLastRequestedPermission());
            press(DialogInterface.BUTTON_POSITIVE);
            assertNotSame(request, shadowOf(home).getLastRequestedPermission());
            answer(home, PackageManager.PERMISSION_DENIED);
            // Turns the rationale back off so the next page starts from the no-rationale case.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        }

        // Home left before the toast is due: nothing fails.
        for (int n = 0; n < 3; n++) {
            ActivityController<HomeActivity> left = Robolectric.buildActivity(HomeActivity.class).setup();
            tab(left.get(), n);
            page(left.get(), n).onRequestPermissionsResult(123, asked, granted);
            left.pause().stop().destroy();
            // Runs the full 2000 ms after each Home is destroyed, so the delayed toast step runs
            // against a Home that is gone.
            idle(2000);
        }
    }
}
