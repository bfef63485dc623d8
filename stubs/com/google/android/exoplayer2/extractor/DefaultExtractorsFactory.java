/*
 * Stand-in for ExoPlayer 2, which the package registry here does not serve. Only the members the
 * app calls, written from those calls; SimpleExoPlayer hands the playback to android.media.MediaPlayer.
 */
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory {
}
