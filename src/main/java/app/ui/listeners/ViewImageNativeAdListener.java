/*
 * Shows a loaded com.facebook.ads native ad on the image viewing screen and only logs the other ad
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
import com.mivenix.statusdownloader.ViewImage;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class ViewImageNativeAdListener implements NativeAdListener {

    /**
     * Screen whose ad fields are shared with this listener.
     */
    public final ViewImage image;


    public ViewImageNativeAdListener(ViewImage image) {
        this.image = image;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A null ad with no ad held would pass the identity test, since null != null is false; the
        // null check stops that case.
        if (image.nativeAd == null || image.nativeAd != ad) {
            // Only handle the ad currently held by the screen
            return;
        }
        // Unregister previously registered views
        image.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        image.nativeAdLayout = image.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(image);
        // Inflate the Ad view.
        image.bannerLayout = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, image.nativeAdLayout, false);
        // With attachToRoot false, inflate returns the banner itself, so the cast holds and it is
        // attached here.
        image.nativeAdLayout.addView(image.bannerLayout);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = image.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(image, image.nativeAd, image.nativeAdLayout);
        // Clearing first keeps one options view if the callback runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = image.bannerLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = image.bannerLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = image.bannerLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = image.bannerLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = image.bannerLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = image.bannerLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = image.bannerLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(image.nativeAd.getAdvertiserName());
        nativeAdBody.setText(image.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(image.nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nativeAdCallToAction.setVisibility(image.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(image.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(image.nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; media and icon are separate arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        image.nativeAd.registerViewForInteraction(
                image.bannerLayout,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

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
