package com.mivenix.statusdownloader;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.core.content.FileProvider;

import app.ui.listeners.SavedVideoNativeAdListener;

import b.b.c.i;
import b.b.c.l;

import c.d.b.b.d0;
import c.d.b.b.e0;
import c.d.b.b.g_2;
import c.d.b.b.h_2;
import c.d.b.b.l0.d_2;
import c.d.b.b.l0.s;
import c.d.b.b.p0.k;
import c.d.b.b.p0.m;
import c.d.b.b.w;
import c.d.b.b.y;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

/**
 * Plays one saved video passed in by intent extras, with a fullscreen toggle, delete, repost and
 * share. Fullscreen state lives only in isFullscreen and is not put into the saved instance state.
 */
public class SavedVideoPlayer extends l {

    public String videoUri, filePath;
    public Uri shareUri;
    public d0 player;
    public RelativeLayout playerLayout;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView fullscreenButton;
    public boolean isFullscreen = false;

    // Facebook Ad
    public LinearLayout bannerContainer;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    /**
     * Player height in portrait, in pixels. It is kept so that leaving fullscreen can restore the
     * same height.
     */
    public int portraitHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_video_player);

        playerLayout = findViewById(R.id.video_player_layout);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        fullscreenButton = findViewById(R.id.bt_fullscreen);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Instantiate the native ad
        nativeAd = new NativeAd(this, getResources().getString(R.string.native1_id));

        SavedVideoNativeAdListener videoNativeAdListener = new SavedVideoNativeAdListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(videoNativeAdListener).build());

        // 300 dp is converted to pixels, and the +0.5 makes the int cast round to nearest instead
        // of truncating. At density 2.75 this gives 825.5, stored as 825.
        float density = getResources().getDisplayMetrics().density;
        // to set the player initial height
        portraitHeight = (int) (density * 300 + 0.5f);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
        playerLayout.setLayoutParams(rl);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // URI and PATH must be present, because Uri.parse and new File throw NullPointerException
        // on null. NAME, SIZE and MODIFIED_DATE are read but may be absent.
        Intent i = getIntent();
        videoUri = i.getStringExtra("URI");
        filePath = i.getStringExtra("PATH");
        String fileName = i.getStringExtra("NAME");
        String fileSize = i.getStringExtra("SIZE");
        String modifiedDate = i.getStringExtra("MODIFIED_DATE");

        Uri uri = Uri.parse(videoUri);
        File videoFile = new File(filePath);
        // The authority is the application package name plus ".provider", so it has to agree with
        // the provider the app declares. shareUri is built once here and reused by both share
        // methods.
        shareUri = FileProvider.b(this, this.getApplicationContext().getPackageName() + ".provider", videoFile);

        // 1. Create a default LoadControl
        c.d.b.b.e_2 loadControl = new c.d.b.b.e_2();
        k bandwidthMeter = new k();

        // 2. Create a default TrackSelector
        c.d.b.b.n0.c_2 trackSelector = new c.d.b.b.n0.c_2(new c.d.b.b.n0.a_2.a_3(bandwidthMeter));
        g_2 renderersFactory = new g_2(this);

        // 3. Create the player
        player = new d0(renderersFactory, trackSelector, loadControl);

        // Produces Extractor instances for parsing the media data.
        m dataSpFa = new m(this, "exoplayer_video");
        c.d.b.b.i0.c_2 extractorsFactory = new c.d.b.b.i0.c_2();

        // This is the MediaSource representing the media to be played.
        d_2 videoSource = new d_2(uri, dataSpFa, extractorsFactory, null, null);

        // Prepare the player with the source.
        playerView.setPlayer(player);
        // Keeps the display on while this view is shown, so the screen timeout does not cut a long
        // video short.
        playerView.setKeepScreenOn(true);
        player.b.a(videoSource);
        player.b.e(true);

        player.b.q(new y.b_2() {
            @Override
            public void l(h_2 error) {

            }

            @Override
            public void w(w playbackParameters) {

            }

            @Override
            public void b(boolean playWhenReady, int playbackState) {
                // Only states 2 and 3 change the spinner. Any other state leaves it as it was, so
                // a spinner shown for buffering stays until 3 arrives.
                switch (playbackState) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void c(boolean b) {

            }

            @Override
            public void g(e0 timeline, Object o, int i) {

            }

            @Override
            public void j(int i) {

            }

            @Override
            public void d(int i) {

            }

            @Override
            public void p() {

            }

            @Override
            public void u(s trackGroups, c.d.b.b.n0.g_2 trackSelections) {

            }

            @Override
            public void v(boolean b) {

            }
        });

        // Toggles between portrait at the fixed height portraitHeight and landscape with
        // wrap-content height. onBackPressed repeats the exit branch, so the two must change
        // together.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFullscreen) {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = true;
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting the file at filePath. The View argument is not read.
     * Confirming deletes the file, shows a snackbar and closes the player; Cancel takes no action
     * and keeps the file.
     */
    public void delete_video(View v) {
        final File del_video = new File(filePath);
        i.a_2 dialog = new i.a_2(SavedVideoPlayer.this);
        AlertController.b_2 dialogParams = dialog.a;
        dialogParams.d = "Delete Status";
        dialogParams.f = "You are about to delete this status permanently.\nThis action cannot be undone";
        dialogParams.g = "Delete";
        dialogParams.h = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // del_video is final so the listener can capture it, and it points at filePath as
                // it was when the dialog opened.
                del_video.delete();
                Snackbar.j(playerLayout, "Status Deleted", Snackbar.LENGTH_SHORT).k();
                SavedVideoPlayer.this.finish();
            }
        };
        dialogParams.i = "Cancel";
        dialogParams.j = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        dialog.c();

    }

    @Override
    public void onPause() {

        super.onPause();
        player.b.e(false);
        player.n();
    }

    @Override
    public void onRestart() {

        super.onRestart();
        player.b.e(true);
        player.n();
    }

    @Override
    public void onBackPressed() {

        // Back first leaves fullscreen and returns to portrait at portraitHeight. Only a press
        // while not fullscreen closes the player.
        if (isFullscreen) {
            fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
            playerLayout.setLayoutParams(params);

            isFullscreen = false;
        } else {
            this.finish();
        }
    }

    public void repost_video(View v) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        shareIntent.setPackage("com.whatsapp");
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        } catch (ActivityNotFoundException ex) {
            // if whatsapp is not installed, open any other sharing option
            shareIntent = new Intent(Intent.ACTION_SEND);
            // A new intent is built here because the old one still carries the package
            // restriction.
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(shareIntent, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public void share_video(View v) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(shareIntent, "Share Video using"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No application found to open this file.", Toast.LENGTH_LONG).show();
        }
    }
}
