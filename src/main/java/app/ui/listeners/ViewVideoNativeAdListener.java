/*
 * Shows a loaded com.facebook.ads native ad on the video viewing screen and only logs the other ad
 * events. The listener reads the screen's public nativeAd, which must be the instance being
 * loaded, and writes its nativeAdLayout and bannerLayout fields while building the views.
 * onAdLoaded inflates native_ad_layout into native_ad_container, installs the ad options view,
 * fills the banner's text from the ad and registers the views for interaction.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.statusdownloader.R;
import com.mivenix.statusdownloader.ViewVideo;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class ViewVideoNativeAdListener implements NativeAdListener {

    /**
     * Screen whose ad fields are shared with this listener.
     */
    public final ViewVideo video;


    public ViewVideoNativeAdListener(ViewVideo video) {
        this.video = video;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A null ad with no ad held would pass the identity test, since null != null is false; the
        // null check stops that case.
        if (video.nativeAd == null || video.nativeAd != ad) {
            // Only handle the ad currently held by the screen
            return;
        }
        // Unregister previously registered views
        video.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        video.nativeAdLayout = video.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(video);
        // Inflate the Ad view.
        video.bannerLayout = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, video.nativeAdLayout, false);
        // With attachToRoot false, inflate returns the banner itself, so the cast holds and it is
        // attached here.
        video.nativeAdLayout.addView(video.bannerLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = video.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(video, video.nativeAd, video.nativeAdLayout);
        // Clearing first keeps one options view if the callback runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = video.bannerLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = video.bannerLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = video.bannerLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = video.bannerLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = video.bannerLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = video.bannerLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = video.bannerLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(video.nativeAd.getAdvertiserName());
        nativeAdBody.setText(video.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(video.nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nativeAdCallToAction.setVisibility(video.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(video.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(video.nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; media and icon are separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        video.nativeAd.registerViewForInteraction(
                video.bannerLayout, nativeAdMedia, nativeAdIcon, clickableViews
        );
    }

    /**
     * Failures are only logged; the container is left unchanged.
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
