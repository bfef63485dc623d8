/*
 * Opens the ViewImage screen for a tapped image tile, passing both URIs, the path and the name as
 * string extras. When the tile's bound position is a non-zero multiple of three, it then starts
 * loading an interstitial ad. The ad is stored on the adapter so that ImageAdListener can show it
 * once it loads.
 */
package app.status.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.status.model.MediaItem;

import com.mivenix.statusdownloader.ViewImage;
import com.facebook.ads.InterstitialAd;

public class ImageClickListener implements View.OnClickListener {
    /**
     * All four values are fixed when the tile is bound. position is not refreshed if the list
     * shifts later.
     */
    public final ImageAdapter adapter;
    public final MediaItem item;
    public final Uri uri;
    public final int position;

    public ImageClickListener(ImageAdapter adapter, Uri uri, MediaItem item, int position) {
        this.adapter = adapter;
        this.uri = uri;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

            Context context = adapter.context;

            Intent intent = new Intent(context, ViewImage.class);
            // MAIN_URI carries the FileProvider content URI and URI the original item URI. The
            // receiving screen reads them by these keys.
            intent.putExtra("MAIN_URI", uri.toString());
            intent.putExtra("URI", item.uri.toString());
            intent.putExtra("PATH", item.path);
            intent.putExtra("NAME", item.name);

            // The screen is started before the ad request, so the ad loads while the new screen
            // opens.
            context.startActivity(intent);

            // Ads
            if (position != 0 && position % 3 == 0) {
                // With interval of 3 we display full screen ad

                // Create an Interstitial Ad
                adapter.interstitialAd = new InterstitialAd(adapter.context, "YOUR_PLACEMENT_ID");

                // Set a full screen listener
                ImageAdListener interstitialAdlistener = new ImageAdListener(adapter);

                // Load Ad
                adapter.interstitialAd
                        .loadAd(
                                adapter
                                        .interstitialAd
                                        .buildLoadAdConfig()
                                        .withAdListener(interstitialAdlistener)
                                        .build());

            }
        }
}
