/*
 * Binds saved MediaItem entries to a grid that mixes images and videos. Each bind shows a play
 * icon only for URIs ending in ".mp4", loads the thumbnail with Glide, sets the selection overlay
 * from selectedItems and attaches a SavedClickListener. Unlike the image and video grids, it hides
 * no tiles. Ad loading goes through the static loadInterstitialAd: SavedClickListener calls it,
 * and it stores the ad in interstitialAd for SavedAdListener to show.
 */
package app.status.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.status.model.MediaItem;

import com.bumptech.glide.Glide;
import com.mivenix.statusdownloader.R;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved statuses. Every entry in items must be a MediaItem or the cast while binding
 * throws ClassCastException.
 */
public class SavedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty initial list is overwritten by the constructor. Membership in this list drives the
     * selection overlay.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    /**
     * Its size is the item count, and the list is read by reference on each bind.
     */
    public ArrayList<Object> items;

    public Context context;

    /**
     * The lists are kept by reference, so edits made by the caller appear on the next bind after
     * the adapter is notified.
     */
    public SavedAdapter(Context context, ArrayList<Object> items, ArrayList<MediaItem> selectedItems) {
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavedViewHolder savedViewHolder = (SavedViewHolder) holder;
        MediaItem item = (MediaItem) items.get(position);


        // The path part of the item URI is treated as a local file path for FileProvider.
        File file = new File(item.uri.getPath());

        // Builds a content URI under the authority "<package>.provider". getUriForFile throws
        // IllegalArgumentException if that provider is missing or does not share the file's
        // directory.
        Uri uri = FileProvider.getUriForFile(
                context, context.getApplicationContext().getPackageName() + ".provider", file);



        // The check is case-sensitive: "clip.mp4" gets the play icon and "clip.MP4" does not. Both
        // branches set visibility, so a recycled holder is reset.
        if (item.uri.toString().endsWith(".mp4")) {

            savedViewHolder.playButton.setVisibility(View.VISIBLE);

        } else {

                savedViewHolder.playButton.setVisibility(View.GONE);

        }

        // Glide loads from the raw item URI into the thumbnail, overwriting the image a recycled
        // holder showed.
        Glide
                .with(context)
                .load(item.uri)
                .into(savedViewHolder.thumbnail);


        // contains relies on MediaItem equality. Both branches reset colour and visibility for
        // recycled holders.
        if (selectedItems.contains(items.get(position))) {
            savedViewHolder.selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_selected));

            savedViewHolder.selectionLayout.setVisibility(View.VISIBLE);


        } else {
            savedViewHolder.selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_not_selected));


            savedViewHolder.selectionLayout.setVisibility(View.GONE);

        }



        // A new listener on each bind captures the item, the content URI and the bind-time index.
        // SavedClickListener uses these to choose the screen and the ad interval.
        savedViewHolder.statusLayout.setOnClickListener(new SavedClickListener(this, item, uri, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The null parent means the root's layout_ attributes in saved_view are ignored, and
        // RecyclerView applies default params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_view, null, false);
        return new SavedViewHolder(view);
    }

    /**
     * Caches the four views each bind touches. The overlay is looked up by R.id.layout and the
     * play icon by R.id.playButtonImage; a missing id leaves its field null.
     */
    public class SavedViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail, playButton;

        public LinearLayout selectionLayout;

        public RelativeLayout statusLayout;

        public SavedViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.status_image);
            playButton = itemView.findViewById(R.id.playButtonImage);

            statusLayout = itemView.findViewById(R.id.status_layout);

            selectionLayout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Null until loadInterstitialAd first runs. SavedAdListener reads it when an ad finishes
     * loading.
     */
    public InterstitialAd interstitialAd;

    /**
     * Each call builds a new InterstitialAd, assigns it to the field and then starts the load. The
     * listener's onAdLoaded therefore shows the instance assigned last. The adapter is passed in
     * because the method is static.
     */
    public static void loadInterstitialAd(SavedAdapter adapter) {


        // Create an Interstitial Ad
        adapter.interstitialAd = new InterstitialAd(adapter.context, "YOUR_PLACEMENT_ID");

        // Set a full screen listener
        SavedAdListener interstitialAdlistener = new SavedAdListener(adapter);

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
