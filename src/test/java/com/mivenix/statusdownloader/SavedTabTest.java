/*
 * Tests the Saved tab, page 2, against files laid in the saved folder. It covers the empty state,
 * newest-first order by modification time, the video badge, taps opening the matching viewer,
 * interstitial reloads, selection with delete, select all, share and cancel, and pull to refresh.
 * Files are laid before home() whenever a test needs them listed.
 */
package com.mivenix.statusdownloader;

import static com.mivenix.statusdownloader.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The Saved tab. */
@RunWith(RobolectricTestRunner.class)
public class SavedTabTest {

    @Test
    public void listsSavedFilesNewestFirstOrSaysThereAreNone() throws Exception {
        HomeActivity home = home();
        View page = tab(home, 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_status_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.swipeRecyclerView).getVisibility());

        put(savedDir(), "old.jpg", 30);
        put(savedDir(), "new.mp4", 10);
        // Although .nomedia is the newest file, it must not appear as a tile.
        put(savedDir(), ".nomedia", 5);
        // A fresh home is built because the earlier page read the folder while it was empty.
        page = tab(home(), 2);
        assertEquals(View.GONE, page.findViewById(R.id.no_status_layout).getVisibility());
        RecyclerView grid = grid(page);
        assertEquals(Arrays.asList("new.mp4", "old.jpg"), tiles(grid));
        // The play badge shows on the video tile only.
        assertEquals(View.VISIBLE, grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.playButtonImage).getVisibility());
        assertEquals(View.GONE, grid.getLayoutManager().findViewByPosition(1).findViewById(R.id.playButtonImage).getVisibility());
    }

    @Test
    public void tapOpensThePlayerOrTheImageAndEveryThirdLoadsAnInterstitial() throws Exception {
        for (int i = 0; i < 7; i++) {
            // File 0 is the only video and files 1 to 6 are images; each file's age equals its
            // index, so the grid runs 0.mp4, 1.jpg and so on up to 6.jpg.
            put(savedDir(), i + (i == 0 ? ".mp4" : ".jpg"), i);
        }
        HomeActivity home = home();
        RecyclerView grid = grid(tab(home, 2));
        Class<?>[] opens = {SavedVideoPlayer.class, ViewSavedImage.class};
        for (int position = 0; position < 7; position++) {
            // The adapter's interstitial reference is compared before and after each tap, and a
            // different object means a new ad was created.
            Object before = interstitial(grid);
            tap(grid, position);
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(opens[position == 0 ? 0 : 1].getName(), opened.getComponent().getClassName());
            assertEquals(new File(savedDir(), opened.getStringExtra("NAME")).getAbsolutePath(), opened.getStringExtra("PATH"));
            // Only positions 3 and 6, the fourth and seventh taps, may replace the interstitial.
            assertEquals("position " + position, position == 3 || position == 6, interstitial(grid) != before);
        }
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheFiles() throws Exception {
        File a = put(savedDir(), "a.jpg", 1);
        File b = put(savedDir(), "b.mp4", 2);
        File c = put(savedDir(), "c.jpg", 3);
        HomeActivity home = home();
        View page = tab(home, 2);
        RecyclerView grid = grid(page);
        // Ages 1, 2 and 3 put a.jpg first, so the long press selects a.jpg and the tap adds b.mp4,
        // giving two selected.
        longPress(grid, 0);
        tap(grid, 1);
        assertEquals("2 selected", text(page, R.id.total_items_selected));

        page.findViewById(R.id.delete_layout).performClick();
        // The dialog message carries the number of selected files.
        assertEquals("You are about to delete (2) status permanently.\nThis action cannot be undone",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // Cancel deletes nothing and keeps the selection.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && b.exists());
        assertEquals("2 selected", text(page, R.id.total_items_selected));

        page.findViewById(R.id.delete_layout).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || b.exists());
        assertTrue(c.exists());
        // Confirm deletes only the two selected files, reports the count in a snackbar and leaves
        // selection mode; after a new layout pass only c.jpg is shown.
        assertEquals("2 Media Deleted", text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
        layout(home);
        assertEquals(Arrays.asList("c.jpg"), tiles(grid));
    }

    @Test
    public void selectAllShareCrossAndPullToRefresh() throws Exception {
        put(savedDir(), "a.jpg", 1);
        put(savedDir(), "b.mp4", 2);
        HomeActivity home = home();
        View page = tab(home, 2);
        RecyclerView grid = grid(page);
        // The long press starts selection with b.mp4; after two clicks on select all, the label
        // still reads all selected.
        longPress(grid, 1);
        page.findViewById(R.id.select_all_layout).performClick();
        page.findViewById(R.id.select_all_layout).performClick();
        assertEquals("All items Selected (2)", text(page, R.id.total_items_selected));

        // The list is cleared so chosen() reads the chooser that the share click starts.
        shadowOf(home).clearNextStartedActivities();
        page.findViewById(R.id.share_layout).performClick();
        Intent sent = chosen(home);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        assertEquals("*/*", sent.getType());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.mivenix.statusdownloader.provider", uris.get(0).getAuthority());

        page.findViewById(R.id.cross_img).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());

        longPress(grid, 0);
        // With age 0, c.jpg is the newest, so after the pull it is listed first; the pull also
        // drops the selection started just before it.
        put(savedDir(), "c.jpg", 0);
        pull(page);
        assertEquals(View.GONE, page.findViewById(R.id.action_layout).getVisibility());
        layout(home);
        assertEquals(Arrays.asList("c.jpg", "a.jpg", "b.mp4"), tiles(grid));
        // The Refreshed snackbar is checked only after 500 ms of looper time has passed.
        idle(500);
        assertEquals("Refreshed!", text(home.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }
}
