/*
 * Stand-in for ExoPlayer 2, which the package registry here does not serve. Only the members the
 * app calls, written from those calls; SimpleExoPlayer hands the playback to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class ExtractorMediaSource {

    public interface EventListener {
    }

    public final Uri uri;
    public final DefaultDataSourceFactory dataSourceFactory;
    public final DefaultExtractorsFactory extractorsFactory;
    public final Handler eventHandler;
    public final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DefaultDataSourceFactory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, EventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }
}
