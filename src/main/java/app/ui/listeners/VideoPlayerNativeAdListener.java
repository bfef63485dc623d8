/*
 * Shows a loaded com.facebook.ads native ad on the video player screen and only logs the other ad
 * events. All state lives in the player's public fields: nativeAd must hold the same instance that
 * was loaded, and nativeAdLayout and bannerContainer are written here as the views are built.
 * onAdLoaded inflates native_ad_layout into native_ad_container, adds the ad options view, copies
 * the ad's text into the banner and registers the views for interaction.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.statusdownloader.R;
import com.mivenix.statusdownloader.VideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerNativeAdListener implements NativeAdListener {

    /**
     * Activity that owns the ad and the containers this listener fills.
     */
    public final VideoPlayer videoPlayer;


    public VideoPlayerNativeAdListener(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Without the null test, a null ad arriving while no ad is held would pass, since null !=
        // null is false, and the next line would dereference null.
        if (videoPlayer.nativeAd == null || videoPlayer.nativeAd != ad) {
            // Only handle the ad currently held by the player
            return;
        }
        // Unregister previously registered views
        videoPlayer.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        videoPlayer.nativeAdLayout = videoPlayer.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(videoPlayer);
        // Inflate the Ad view.
        videoPlayer.bannerContainer = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, videoPlayer.nativeAdLayout, false);
        // attachToRoot false makes inflate return the banner rather than its parent, which the
        // LinearLayout cast needs; it is attached here.
        videoPlayer.nativeAdLayout.addView(videoPlayer.bannerContainer);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = videoPlayer.findViewById(R.id.ad_choices_container);
        // ad_choices_container is looked up through the activity, so it is found in the screen or
        // in the banner just added.
        AdOptionsView adOptionsView = new AdOptionsView(videoPlayer, videoPlayer.nativeAd, videoPlayer.nativeAdLayout);
        // Removing old children keeps a single options view across repeated loads.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = videoPlayer.bannerContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = videoPlayer.bannerContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = videoPlayer.bannerContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = videoPlayer.bannerContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = videoPlayer.bannerContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = videoPlayer.bannerContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = videoPlayer.bannerContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(videoPlayer.nativeAd.getAdvertiserName());
        nativeAdBody.setText(videoPlayer.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(videoPlayer.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
        nativeAdCallToAction.setVisibility(videoPlayer.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(videoPlayer.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(videoPlayer.nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only these two views take clicks; media and icon are passed as separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        videoPlayer.nativeAd.registerViewForInteraction(
                videoPlayer.bannerContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Failures are only logged; nothing is retried or removed.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("NativeAd", "Native ad failed to load: " + adError.getErrorMessage());
    }

    /**
     * This and the next two callbacks only log.
     */
    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Log.d("NativeAd", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Log.d("NativeAd", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("NativeAd", "Native ad finished downloading all assets.");
    }
}
