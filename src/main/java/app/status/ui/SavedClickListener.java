/*
 * Handles a tap on a saved tile by choosing the screen from the item URI. Items ending in ".mp4"
 * open SavedVideoPlayer and all others open ViewSavedImage, both with the same four string extras.
 * After the screen starts, a non-zero position divisible by three triggers
 * SavedAdapter.loadInterstitialAd.
 */
package app.status.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.status.model.MediaItem;

import com.mivenix.statusdownloader.SavedVideoPlayer;
import com.mivenix.statusdownloader.ViewSavedImage;

public class SavedClickListener implements View.OnClickListener {
    /**
     * Captured when the tile is bound. position keeps that bind-time index even if the list
     * changes afterwards.
     */
    public final SavedAdapter adapter;
    public final MediaItem item;
    public final Uri uri;
    public final int position;

    public SavedClickListener(SavedAdapter adapter, MediaItem item, Uri uri, int position) {
        this.adapter = adapter;
        this.item = item;
        this.uri = uri;
        this.position = position;
    }

    @Override
    public void onClick(View v) {



        // The same case-sensitive test SavedAdapter uses for the play icon, so a tile showing the
        // icon opens the video player.
        if (item.uri.toString().endsWith(".mp4")) {

            Context context = adapter.context;

            Intent intent = new Intent(context, SavedVideoPlayer.class);
            // MAIN_URI holds the FileProvider content URI and URI the original item URI. Both
            // screens receive identical keys.
            intent.putExtra("MAIN_URI", uri.toString());
            intent.putExtra("URI", item.uri.toString());
            intent.putExtra("PATH", item.path);
            intent.putExtra("NAME", item.name);

            context.startActivity(intent);

            // Ads
            if (position != 0 && position % 3 == 0) {
                // With interval of 3 we display full screen ad
                SavedAdapter.loadInterstitialAd(adapter);
            }


        } else {

            Context context = adapter.context;

            // Images go to ViewSavedImage with the same extras as the video branch.
            Intent intent = new Intent(context, ViewSavedImage.class);
            intent.putExtra("MAIN_URI", uri.toString());
            intent.putExtra("URI", item.uri.toString());
            intent.putExtra("PATH", item.path);
            intent.putExtra("NAME", item.name);

            context.startActivity(intent);

            // Ads
            if (position != 0 && position % 3 == 0) {
                // With interval of 3 we display full screen ad
                SavedAdapter.loadInterstitialAd(adapter);
            }

        }

    }
}
