/*
 * Displays a status image from the "URI" string extra with Glide, then starts loading a Facebook
 * native ad whose result goes to ViewImageNativeAdListener along with this activity.
 */
package com.mivenix.statusdownloader;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.listeners.ViewImageNativeAdListener;

import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

/**
 * Shows one status image from the URI extra, with a native ad below it.
 */
public class ViewImage extends AppCompatActivity {

    // Facebook Ad
    public LinearLayout bannerLayout;
    public NativeAdLayout nativeAdLayout;
    public NativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);

        ImageView imageView = findViewById(R.id.image_view);
        // The "URI" extra is required; callers pass the file URI as a string.
        Glide.with(this)
                .load(Uri.parse(getIntent().getStringExtra("URI")))
                .into(imageView);

        // The placement id comes from the native_id string resource, and the ad object is kept in
        // a public field.
        nativeAd = new NativeAd(this, getResources().getString(R.string.native_id));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new ViewImageNativeAdListener(this)).build());
    }
}
