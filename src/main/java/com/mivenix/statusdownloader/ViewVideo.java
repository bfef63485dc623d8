/*
 * Plays a status video from the "URI" string extra in a VideoView, then starts loading a Facebook
 * native ad whose result goes to ViewVideoNativeAdListener.
 */
package com.mivenix.statusdownloader;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.ViewVideoNativeAdListener;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Plays the video of the URI extra, with a native ad below it.
 */
public class ViewVideo extends AppCompatActivity {

    // Facebook Ad
    public LinearLayout bannerLayout;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video);

        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("URI")));
        // Calling start() right after setVideoURI is fine, because VideoView begins playback once
        // preparation finishes.
        videoView.start();

        nativeAd = new NativeAd(this, getResources().getString(R.string.native_id));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new ViewVideoNativeAdListener(this)).build());
    }
}
