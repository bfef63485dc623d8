/*
 * Plays a status video from the intent's "URI" extra in ExoPlayer and lets the user save a copy
 * into a "WA STATUS SAVER" folder under public Downloads, repost it straight to WhatsApp, or share
 * it through a chooser, while a native ad loads through a listener given this activity. onCreate
 * reads the "URI", "PATH" and "NAME" extras, builds the player and a FileProvider URI for the
 * path, and fills the fields every later callback reads. The fullscreen button and onBackPressed
 * share isFullscreen and portraitHeight to switch layouts. save_video copies the file at filePath
 * and names the result with fileName for the media scanner and the toast. The player is released
 * in onDestroy.
 */
package com.mivenix.statusdownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.ui.listeners.VideoPlayerNativeAdListener;
import util.io.FileUtils;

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

import java.io.File;
import java.io.IOException;

public class VideoPlayer extends AppCompatActivity {

    /**
     * videoUri feeds the player; filePath and fileName describe the file on disk used by saving
     * and sharing. All three come from the launching intent.
     */
    public String videoUri, fileName, filePath;
    /**
     * Content URI for filePath, built once in onCreate and used by both share methods.
     */
    public Uri shareUri;
    public SimpleExoPlayer player;
    public RelativeLayout playerLayout;
    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageView fullscreenButton;
    /**
     * True while the landscape layout is showing; the fullscreen button and onBackPressed both
     * flip it.
     */
    public boolean isFullscreen = false;

    // Facebook Ad
    public LinearLayout bannerContainer;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;
    /**
     * Portrait player height in pixels, computed once in onCreate and reapplied whenever
     * fullscreen ends.
     */
    public int portraitHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until a layout is set.
        setContentView(R.layout.video_player);

        playerLayout = findViewById(R.id.video_player_layout);
        playerView = findViewById(R.id.player_view);
        progressBar = findViewById(R.id.progress_bar);
        fullscreenButton = findViewById(R.id.bt_fullscreen);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Instantiate the native ad
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_id));

        // The listener is handed this activity; what happens with the loaded ad is decided inside
        // that listener.
        VideoPlayerNativeAdListener videoNativeAdListener = new VideoPlayerNativeAdListener(this);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(videoNativeAdListener).build());

        // Converts 300 dp to pixels, rounding to nearest by adding 0.5 before the int cast:
        // density 3.0 gives 900.5, so 900 px; density 1.5 gives 450.5, so 450 px.
        float density = getResources().getDisplayMetrics().density;
        // to set the player initial height
        portraitHeight = (int) (density * 300 + 0.5f);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
        playerLayout.setLayoutParams(rl);

        // Hides the status bar while this activity is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent i = getIntent();
        videoUri = i.getStringExtra("URI");
        filePath = i.getStringExtra("PATH");
        // fileName is read only by save_video; a missing "NAME" extra leaves it null, and string
        // concatenation then writes "null" into the scanned path and the toast.
        fileName = i.getStringExtra("NAME");

        Uri uri = Uri.parse(videoUri);
        File videoFile = new File(filePath);
        // The authority must match a provider declared by the app, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured paths.
        shareUri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", videoFile);

        // 1. Create a default LoadControl
        DefaultLoadControl loadControl = new DefaultLoadControl();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // 2. Create a default TrackSelector
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        // 3. Create the player
        player = new SimpleExoPlayer(renderersFactory, trackSelector, loadControl);

        // Produces Extractor instances for parsing the media data.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "exoplayer_video");
        // Tries each supported container format against the data, so the file type does not need
        // to be given.
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource videoSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);

        // Prepare the player with the source.
        playerView.setPlayer(player);
        // Holds the screen awake while this view is visible, playing or not.
        playerView.setKeepScreenOn(true);
        player.prepare(videoSource);
        // Playback starts on its own once enough data is buffered.
        player.setPlayWhenReady(true);

        // Only onPlayerStateChanged acts; the other overrides are empty bodies the interface
        // requires.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 2 and 3 are ExoPlayer's STATE_BUFFERING and STATE_READY; idle and ended leave
                // the spinner unchanged.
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
                // Leaving fullscreen restores the enter icon, portrait lock and fixed height;
                // onBackPressed repeats these steps, so edit both together.
                if (isFullscreen) {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, portraitHeight);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = false;
                } else {
                    fullscreenButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    // A WRAP_CONTENT height replaces the fixed portrait pixel count while in
                    // landscape.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    playerLayout.setLayoutParams(params);

                    isFullscreen = true;
                }
            }
        });
    }

    @Override
    public void onPause() {

        super.onPause();
        // Pauses without releasing, keeping position and buffers for resuming.
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    @Override
    public void onRestart() {

        super.onRestart();
        // onRestart runs only after onStop, so a pause that never reached onStop leaves playback
        // paused.
        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }

    @Override
    public void onDestroy() {

        // release must be the last use of player; a released instance cannot be prepared again.
        super.onDestroy();
        // Frees the decoders and buffers the player holds.
        player.release();
    }

    @Override
    public void onBackPressed() {

        // Back first leaves fullscreen; only a press from the portrait layout closes the activity.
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

    /**
     * Handles the save action for the folder "WA STATUS SAVER" under the public Downloads
     * directory. Once the copy succeeds it reports save_dir plus fileName to the media scanner and
     * in a toast. The View argument is not read.
     */
    public void save_video(View v) {

        final StringBuilder MY_DIR = new StringBuilder();
        // A second builder further down produces this same path, so a change to the folder name
        // must be made in both.
        MY_DIR.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()).append("/WA STATUS SAVER/");
        File folder = new File(MY_DIR.toString());
        boolean success = true;
        if (!folder.exists()) {

            // mkdir creates only the last directory level, so it fails if the Downloads directory
            // itself does not exist.
            success = folder.mkdir();
        }
        if (success) {

            Log.d("Folder", "Already Created");
        }

        final String CV_PATH = filePath;
        File current_video = new File(CV_PATH);
        final String CV_NAME = fileName;

        StringBuilder MY_DIR_BUILDER = new StringBuilder();
        MY_DIR_BUILDER.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()).append("/WA STATUS SAVER/");
        // The folder itself, not a target file, is what FileUtils.copy receives.
        File save_dir = new File(MY_DIR_BUILDER.toString());
        try {
            // On IOException control jumps to the catch, and the method returns before any
            // scanning or success toast.
            FileUtils.copy(current_video, save_dir);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing was copied, so nothing is scanned and the toast says so.
            Toast.makeText(this, "Could not save " + CV_NAME, Toast.LENGTH_LONG).show();
            return;
        }

        // Snapshots the folder path before the append in the scanFile call extends MY_DIR_BUILDER:
        // with folder ".../Download/WA STATUS SAVER/" and name "clip.mp4", the toast shows ".../WA
        // STATUS SAVER/clip.mp4" instead of the name twice.
        final String MY_DIR_BUILDER_FINAL = MY_DIR_BUILDER.toString();
        // Tell the media scanner about the new file so that it is immediately available
        // to the user.
        MediaScannerConnection.scanFile(this, new String[] { MY_DIR_BUILDER.append(CV_NAME).toString() }, new String[] { "*/*" },
                new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                        // The scan completes asynchronously, so this log line can appear after the
                        // toast below has already been shown.
                        Log.d("path: ", path);
                    }

                    @Override
                    public void onMediaScannerConnected() {

                    }
                });

        // Success is reported as soon as the copy returns without an exception, before the media
        // scan has finished.
        Toast.makeText(this, "Saved to: " + MY_DIR_BUILDER_FINAL + CV_NAME, Toast.LENGTH_LONG).show();
    }

    public void repost_video(View v) {

        // Any video type is offered; the receiver reads the file through shareUri and the read
        // grant.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        // Lets the receiving app open shareUri without a storage permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Restricts resolution to that one package, so startActivity throws
        // ActivityNotFoundException when it is not installed.
        shareIntent.setPackage("com.whatsapp");
        try {
            // Started directly: a chooser starts even when no app takes the intent.
            startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            // if whatsapp is not installed, open any other sharing option
            shareIntent = new Intent(Intent.ACTION_SEND);
            // A fresh intent, because the first still carries setPackage and would match only that
            // package again.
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
