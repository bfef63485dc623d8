/*
 * Opens each viewer activity directly with the extras a grid tap sends and checks what it shows.
 * The image viewers must load a bitmap into their ImageView, and ViewVideo must start its
 * VideoView on the file's URI. ViewImage and ViewVideo must also fill the native ad container.
 * online_webview must load its configured URL, and after a load error it stays open until the
 * dialog's positive button is pressed.
 */
package com.mivenix.statusdownloader;

import static com.mivenix.statusdownloader.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/** The image viewers, ViewVideo and online_webview. */
@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Sends URI, PATH and NAME as the grid does, without MAIN_URI, then sets the activity up and
     * lays it out so that its views have sizes.
     */
    static <T extends Activity> T open(Class<T> screen, File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("URI", Uri.fromFile(file).toString()).putExtra("PATH", file.getAbsolutePath()).putExtra("NAME", file.getName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        layout(activity);
        return activity;
    }

    /**
     * The container must hold one inflated ad view with one options view in its choices slot. The
     * call to action stays invisible because the stubbed NativeAd reports none.
     */
    static void showsTheNativeAd(Activity screen) {
        ViewGroup container = screen.findViewById(R.id.native_ad_container);
        assertEquals(1, container.getChildCount());
        assertEquals(1, ((ViewGroup) container.findViewById(R.id.ad_choices_container)).getChildCount());
        assertEquals(View.INVISIBLE, container.findViewById(R.id.native_ad_call_to_action).getVisibility());
    }

    @Test
    public void viewImageShowsTheStatusImageWithItsAd() throws Exception {
        ViewImage viewer = open(ViewImage.class, put(statusDir(), "photo.jpg", 1));
        assertNotNull(waitForImage((ImageView) viewer.findViewById(R.id.image_view)));
        showsTheNativeAd(viewer);
    }

    @Test
    public void viewSavedImageShowsTheSavedImage() throws Exception {
        assertNotNull(waitForImage((ImageView) open(ViewSavedImage.class, put(savedDir(), "photo.jpg", 1)).findViewById(R.id.image_view)));
    }

    @Test
    public void viewVideoPlaysItsUriWithItsAd() throws Exception {
        File video = put(statusDir(), "clip.mp4", 1);
        ViewVideo screen = open(ViewVideo.class, video);
        VideoView view = screen.findViewById(R.id.video_view);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(view).getVideoURIString());
        // START shows that playback was asked for, and not only that a URI was set.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        showsTheNativeAd(screen);
    }

    @Test
    public void webPageThatFailsOffersToClose() {
        online_webview screen = Robolectric.buildActivity(online_webview.class).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        String url = screen.getString(R.string.online_url);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Raises a host lookup failure through the page's own WebViewClient, as a missing network
        // would.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no network", url);
        assertFalse(screen.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }
}
