/*
 * Plays one saved video in ExoPlayer and lets the user switch to a landscape fullscreen layout,
 * delete the file, or send it to other apps, while a native ad loads through a listener given this
 * activity. onCreate reads the "URI" and "PATH" extras, builds the player and a FileProvider share
 * URI, and fills the fields that every later callback reads, so the other methods assume it has
 * already run. The fullscreen button and onBackPressed share isFullscreen and portraitHeight to
 * move between the two layouts. The player lives from onCreate until onDestroy releases it;
 * onPause and onRestart pause and resume it in between.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ui.listeners.SavedVideoNativeAdListener;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class SavedVideoPlayer extends AppCompatActivity {

    /**
     * videoUri is what the player streams, and filePath names the same video on disk for sharing
     * and deletion; both are copied from the launching intent in onCreate.
     */
    public String videoUri, filePath;
    /**
     * Content URI for filePath, built once in onCreate and sent unchanged by both repost_video and
     * share_video.
     */
    public Uri shareUri;
    public SimpleExoPlayer player;
    public RelativeLayout playerLayout;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView fullscreenButton;
    /**
     * True while the landscape layout is showing; the fullscreen button and onBackPressed both
     * flip it and must keep it matching the layout actually applied.
     */
    public boolean isFullscreen = false;

    // Facebook Ad
    public LinearLayout bannerContainer;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    /**
     * Portrait player height in pixels, computed once in onCreate and reapplied every time
     * fullscreen ends.
     */
    public int portraitHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.saved_video_player);

        playerLayout = findViewById(R.id.video_player_layout);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        fullscreenButton = findViewById(R.id.bt_fullscreen);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Instantiate the native ad
        nativeAd = new NativeAd(this, getResources().getString(R.string.native1_id));

        // The listener is handed this activity; what happens with the loaded ad is decided inside
        // that listener, not here.
        SavedVideoNativeAdListener videoNativeAdListener = new SavedVideoNativeAdListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(videoNativeAdListener).build());

        // Converts 300 dp to pixels and rounds to the nearest whole pixel by adding 0.5 before the
        // int cast truncates: density 2.0 gives 600.5, so 600 px; density 2.625 gives 787.5 + 0.5
        // = 788 px.
        float density = getResources().getDisplayMetrics().density;
        // to set the player initial height
        portraitHeight = (int) (density * 300 + 0.5f);
        // Width wraps its content and height is fixed; the fullscreen toggle and onBackPressed
        // rebuild these same params when returning to portrait.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
        playerLayout.setLayoutParams(rl);

        // Hides the status bar for as long as this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        videoUri = i.getStringExtra("URI");
        // new File(filePath) below throws NullPointerException if the "PATH" extra is absent, so
        // the launching intent must always carry it.
        filePath = i.getStringExtra("PATH");

        Uri uri = Uri.parse(videoUri);
        File videoFile = new File(filePath);
        // The authority must match a provider declared by the app, and getUriForFile throws
        // IllegalArgumentException when the file lies outside the paths that provider is
        // configured to serve.
        shareUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", videoFile);

        // 1. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Used only as input to the adaptive track selection factory on the next statement.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // 2. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        // 3. Create the player
        player = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl);

        // Produces Extractor instances for parsing the media data.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer_video");
        // Tries each supported container format against the data, so the source does not need to
        // be told the file type.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

        // Prepare the player with the source.
        playerView.setPlayer(player);
        // Holds the screen awake while this view is visible, whether the video is playing, paused
        // or buffering.
        playerView.setKeepScreenOn(true);
        player.prepare(videoSource);
        // Playback starts on its own as soon as enough data is buffered, without a tap from the
        // user.
        player.setPlayWhenReady(true);

        // Only onPlayerStateChanged acts; the rest are empty bodies the interface requires, so
        // playback errors produce no visible message from this listener.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 2 and 3 are ExoPlayer's STATE_BUFFERING and STATE_READY; idle and ended match no
                // case and leave the spinner as it was.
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
            public void onLoadingChanged(boolean b) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object o, int i) {

            }

            @Override
            public void onRepeatModeChanged(int i) {

            }

            @Override
            public void onPositionDiscontinuity(int i) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean b) {

            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving fullscreen: restore the enter icon, portrait orientation and the fixed
                // height; onBackPressed repeats these exact steps, so change both together.
                if (isFullscreen) {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    // Locks the orientation instead of returning to the sensor, so turning the
                    // device has no effect after fullscreen ends.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    // A WRAP_CONTENT height lets the player size itself to its content in
                    // landscape instead of keeping the fixed portrait pixel count.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = true;
                }
            }
        });
    }

    /**
     * Asks for confirmation before deleting the file at filePath. The View argument is not read.
     * Confirming deletes the file, shows a snackbar and closes the player (a file that can't be
     * removed is reported and the player stays); Cancel takes no action and keeps the file.
     */
    public void delete_video(View v) {
        // The path is read once, when the dialog is built, and held final so the button listener
        // can capture it.
        final File del_video = new File(filePath);
        AlertDialog.Builder dialog = new AlertDialog.Builder(SavedVideoPlayer.this);
        dialog.setTitle("Delete Status");
        dialog.setMessage("You are about to delete this status permanently.\nThis action cannot be undone");
        dialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // File.delete reports failure by returning false rather than throwing, whether the
                // file is missing or cannot be removed.
                if (!del_video.delete()) {
                    // Nothing was removed, so the player stays open and says so.
                    Snackbar.make(playerLayout, "Status not deleted", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Snackbar.make(playerLayout, "Status Deleted", Snackbar.LENGTH_SHORT).show();
                // finish ends this screen, which leads to onDestroy releasing the player.
                SavedVideoPlayer.this.finish();
            }
        });
        // AlertDialog dismisses itself on any button press, so the empty listener simply closes
        // the dialog.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // show returns at once; the deletion only happens later, inside the positive button
        // callback.
        dialog.show();

    }

    @Override
    public void onPause() {

        super.onPause();
        // Pauses without releasing, so the position and buffered data stay in place for resuming.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    public void onRestart() {

        super.onRestart();
        // onRestart runs only after onStop, so playback restarts on return from the background but
        // not after a pause that never reached onStop.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void onDestroy() {

        // release must be the last use of player; a released instance cannot be prepared or played
        // again.
        super.onDestroy();
        // Frees the decoders and buffers the player holds.
        player.release();
    }

    @Override
    public void onBackPressed() {

        // Back first leaves fullscreen, with the same steps as the button's exit branch; only a
        // press from the portrait layout closes the activity.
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
        // Any video type is offered, and the receiver reads the file through shareUri and the read
        // grant added below.
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Lets the receiving app open shareUri without holding any storage permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Restricts resolution to that single package, so startActivity throws
        // ActivityNotFoundException when it is not installed.
        shareIntent.setPackage("com.whatsapp");
        try {
            // Started directly: a chooser starts even when no app takes the intent.
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            // if whatsapp is not installed, open any other sharing option
            shareIntent = new Intent(Intent.ACTION_SEND);
            // A fresh intent is built because the first one still carries setPackage and would
            // match only that same package again.
            shareIntent.setType("video/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(shareIntent, "Share Video using"));
            } catch (ActivityNotFoundException e) {
                // Reached only when even the chooser cannot be started.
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
