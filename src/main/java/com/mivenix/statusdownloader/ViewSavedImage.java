/*
 * Displays one saved image from the "URI" string extra, loaded by Glide into the layout's image
 * view; unlike the status viewer, it loads no ad.
 */
package com.mivenix.statusdownloader;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one saved image from the URI extra.
 */
public class ViewSavedImage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_saved_image);

        ImageView imageView = findViewById(R.id.image_view);
        Glide.with(this)
                .load(Uri.parse(getIntent().getStringExtra("URI")))
                .into(imageView);
    }
}
