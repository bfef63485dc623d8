/*
 * Stand-in for ExoPlayer 2, which the package registry here does not serve. Only the members the
 * app calls, written from those calls; SimpleExoPlayer hands the playback to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public final Context context;
    public final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;
    }
}
