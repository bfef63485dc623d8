/*
 * Stand-in for ExoPlayer 2, which the package registry here does not serve. Only the members the
 * app calls, written from those calls; SimpleExoPlayer hands the playback to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one source through MediaPlayer and reports the states 2 (buffering), 3 (ready) and 4
 * (ended) to its listeners; 1 (idle) until prepare.
 */
public class SimpleExoPlayer {

    public final DefaultRenderersFactory renderersFactory;
    public final MediaPlayer mediaPlayer = new MediaPlayer();
    public final List<Player.EventListener> listeners = new ArrayList<>();
    public boolean playWhenReady;
    public int playbackState = 1;

    public SimpleExoPlayer(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        this.renderersFactory = renderersFactory;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setPlaybackState(3);
                if (playWhenReady) {
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlaybackState(4);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
                return true;
            }
        });
    }

    public void prepare(ExtractorMediaSource source) {
        setPlaybackState(2);
        try {
            mediaPlayer.setDataSource(renderersFactory.context, source.uri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            reportError(e);
        }
    }

    /**
     * Unlike ExoPlayer, which tells its listeners onPlayerStateChanged when playWhenReady changes,
     * this stub only stores the flag and starts or pauses MediaPlayer in state 3; listeners hear
     * the new flag only at the next state change.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == 3) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void release() {
        mediaPlayer.release();
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setPlaybackState(int state) {
        playbackState = state;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void reportError(Exception cause) {
        playbackState = 1;
        ExoPlaybackException error = new ExoPlaybackException(cause);
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerError(error);
        }
    }
}
