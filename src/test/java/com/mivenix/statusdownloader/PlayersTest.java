/*
 * Tests both video players end to end. play() opens a player the way a tile tap does, with URI,
 * PATH and NAME extras and a video that ShadowMediaPlayer is told it can play. shared() clicks
 * Repost or Share and unwraps the sent intent. The status test covers playback, fullscreen and
 * back, saving a file that vanished and then one that exists, and both send buttons. The saved
 * test covers a Delete dialog that is cancelled and then confirmed, and checks that the media
 * player is released on destroy.
 */
package com.mivenix.statusdownloader;

import static com.mivenix.statusdownloader.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The status video player and the saved video player. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /** Opens the player as a tile's tap does, for a video MediaPlayer can play. */
    static <T extends Activity> ActivityController<T> play(Class<T> player, File video) {
        Uri uri = Uri.fromFile(video);
        // Without registered media info, ShadowMediaPlayer cannot prepare the source; 3000 ms is
        // the clip length and 0 the preparation delay, so the player prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), player)
                .putExtra("URI", uri.toString()).putExtra("PATH", video.getAbsolutePath()).putExtra("NAME", video.getName());
        // setup() runs create, start and resume, and idle(0) then runs the work they posted before
        // the checks.
        ActivityController<T> controller = Robolectric.buildActivity(player, intent).setup();
        T activity = controller.get();
        idle(0);
        // Once loading settles, both player classes are expected to hide the progress bar and put
        // exactly one view in the native ad container.
        assertEquals(View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        return controller;
    }

    static Intent shared(Activity player, String button) {
        // The list is cleared so the intent read below is the one this click started, not an
        // earlier one.
        shadowOf(player).clearNextStartedActivities();
        withText(player.getWindow().getDecorView(), button).performClick();
        Intent sent = shadowOf(player).getNextStartedActivity();
        // Repost starts its intent itself, Share through a chooser.
        if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        // The stream must be a content URI from the app's FileProvider authority, not a file URI.
        assertEquals("com.mivenix.statusdownloader.provider", ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        return sent;
    }

    @Test
    public void statusPlayerPlaysGoesFullscreenSavesRepostsAndShares() throws Exception {
        File video = put(statusDir(), "clip.mp4", 1);
        VideoPlayer player = play(VideoPlayer.class, video).get();
        assertEquals(3, player.player.getPlaybackState());
        assertTrue(player.player.mediaPlayer.isPlaying());

        // Fullscreen switches to landscape; the first back returns to portrait and leaves the
        // activity open.
        player.findViewById(R.id.bt_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        assertFalse(player.isFinishing());

        // A status gone from the phone before Save is not reported as saved.
        File gone = new File(video.getPath() + ".gone");
        // With the status renamed away, the copy fails: the toast must say so, and nothing may be
        // passed to the media scanner.
        assertTrue(video.renameTo(gone));
        withText(player.getWindow().getDecorView(), "Save").performClick();
        assertEquals("Could not save clip.mp4", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertTrue(gone.renameTo(video));

        // With the file back, Save copies it at full length into the saved folder, names the path
        // in a toast and registers it with the scanner.
        withText(player.getWindow().getDecorView(), "Save").performClick();
        File saved = new File(savedDir(), "clip.mp4");
        assertEquals(video.length(), saved.length());
        assertEquals("Saved to: " + saved.getParent() + "/clip.mp4", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));

        // Repost targets the com.whatsapp package directly, while Share leaves the package unset
        // and goes through a chooser.
        assertEquals("com.whatsapp", shared(player, "Repost").getPackage());
        assertNull(shared(player, "Share").getPackage());

        // Pausing stops playback; a second back, now in portrait, finishes the activity.
        player.onPause();
        assertFalse(player.player.mediaPlayer.isPlaying());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void savedPlayerDeletesOnlyWhenConfirmed() throws Exception {
        File video = put(savedDir(), "kept.mp4", 1);
        ActivityController<SavedVideoPlayer> controller = play(SavedVideoPlayer.class, video);
        SavedVideoPlayer player = controller.get();
        shared(player, "Share");

        withText(player.getWindow().getDecorView(), "Delete").performClick();
        // Cancel keeps both the file and the screen; confirm then deletes the file, shows the
        // snackbar and finishes.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        withText(player.getWindow().getDecorView(), "Delete").performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals("Status Deleted", text(player.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertTrue(player.isFinishing());
        // Driving the lifecycle through to destroy must release the MediaPlayer, which the shadow
        // reports as END.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player.mediaPlayer).getState());
    }
}
