/*
 * Binds MediaItem entries to the video tab's grid. Each bind hides tiles whose URI does not end in
 * ".mp4", loads a thumbnail with Glide and sets the selection overlay from selectedItems. It then
 * attaches a VideoClickListener with a FileProvider content URI. Both lists are held by reference
 * and read on each bind. interstitialAd is written by VideoClickListener and shown by
 * VideoAdListener when loading completes.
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

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.mivenix.statusdownloader.R;
import com.facebook.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The empty initial list is replaced by the constructor argument. A tile shows its overlay
     * when this list contains its entry.
     */
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();

    /**
     * Its size is the item count, and every entry is cast to MediaItem when bound.
     */
    public ArrayList<Object> items;

    public Context context;

    /**
     * Stores both lists by reference, so the caller's later edits appear on the next bind once the
     * adapter is notified.
     */
    public VideoAdapter(Context context, ArrayList<Object> items, ArrayList<MediaItem> selectedItems, Fragment parent) {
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
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        MediaItem item = (MediaItem) items.get(position);


        // Treats the path part of the item URI as the file location passed to FileProvider.
        File file = new File(item.uri.getPath());

        // The authority is the package name plus ".provider"; a package com.example gives
        // "com.example.provider". getUriForFile throws IllegalArgumentException for a file outside
        // that provider's shared paths.
        Uri uri = FileProvider.getUriForFile(
                context, context.getApplicationContext().getPackageName() + ".provider", file);

        // Tiles whose URI does not end in ".mp4" are hidden in this grid and all others shown, as
        // a recycled holder may have been hidden. The check is case-sensitive, so ".MP4" tiles are
        // hidden too.
        if (!item.uri.toString().endsWith(".mp4")) {
            {
                videoViewHolder.statusLayout.setVisibility(View.GONE);
            }



        } else {
            videoViewHolder.statusLayout.setVisibility(View.VISIBLE);
        }

        // The thumbnail is loaded from the raw item URI, which replaces any frame left in a
        // recycled holder.
        Glide.with(context)
                .load(item.uri)
                .into(videoViewHolder.thumbnail);

        // Uses MediaItem equality. Both branches set colour and visibility, so recycled holders
        // lose any stale overlay.
        if (selectedItems.contains(items.get(position))) {
            videoViewHolder.selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_selected));

            videoViewHolder.selectionLayout.setVisibility(View.VISIBLE);

        } else {
            videoViewHolder.selectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.image_not_selected));


            videoViewHolder.selectionLayout.setVisibility(View.GONE);

        }



        // A fresh listener per bind captures the bind-time index, which VideoClickListener tests
        // for the ad interval.
        videoViewHolder.statusLayout.setOnClickListener(new VideoClickListener(this,uri,item,position));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the root's layout_ attributes in video_view are ignored
        // and RecyclerView supplies default params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_view, null, false);
        return new VideoViewHolder(view);
    }

    /**
     * Caches the three views a bind touches. The overlay id is R.id.layout, as in the saved grid.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;

        public LinearLayout selectionLayout;

        public RelativeLayout statusLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.status_image);
            statusLayout = itemView.findViewById(R.id.status_layout);

            selectionLayout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Null until a click at a qualifying position. Each later such click replaces it.
     */
    public InterstitialAd interstitialAd;


}
