/*
 * Shows a loaded com.facebook.ads native ad on the saved video player screen and only logs the
 * other ad events. The listener works through the player's public fields: it reads nativeAd, which
 * must be the very instance being loaded, and writes nativeAdLayout and bannerContainer while
 * building the views. onAdLoaded inflates native_ad_layout into native_ad_container, installs the
 * ad options view, fills the text from the ad and registers the views for interaction.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.statusdownloader.R;
import com.mivenix.statusdownloader.SavedVideoPlayer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class SavedVideoNativeAdListener implements NativeAdListener {

    /**
     * Activity whose ad fields this listener reads and writes.
     */
    public final SavedVideoPlayer player;


    public SavedVideoNativeAdListener(SavedVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The null test covers a null ad arriving while none is held: null != null is false, so
        // only this check stops the method from dereferencing nativeAd.
        if (player.nativeAd == null || player.nativeAd != ad) {
            // Only handle the ad currently held by the player
            return;
        }
        // Unregister previously registered views
        player.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        player.nativeAdLayout = player.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(player);
        // Inflate the Ad view.
        player.bannerContainer = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, player.nativeAdLayout, false);
        // Inflating with attachToRoot false returns the LinearLayout itself, so the cast holds; it
        // is attached here instead.
        player.nativeAdLayout.addView(player.bannerContainer);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = player.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(player, player.nativeAd, player.nativeAdLayout);
        // Clearing first leaves one options view even if the callback runs again.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = player.bannerContainer.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = player.bannerContainer.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = player.bannerContainer.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = player.bannerContainer.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = player.bannerContainer.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = player.bannerContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = player.bannerContainer.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(player.nativeAd.getAdvertiserName());
        nativeAdBody.setText(player.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(player.nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        nativeAdCallToAction.setVisibility(player.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(player.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(player.nativeAd.getSponsoredTranslation());

        // Clickable areas of the ad.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and button are listed as clickable; media and icon go in their own
        // arguments.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        player.nativeAd.registerViewForInteraction(
                player.bannerContainer,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

    }

    /**
     * Failures are only logged; the container stays as it was and no reload is attempted.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("NativeAd", "Native ad failed to load: " + adError.getErrorMessage());
    }

    /**
     * This and the next two callbacks log and change no state.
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
