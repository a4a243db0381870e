/** Stand-in for Facebook Audience Network: a native ad (texts from the placement id, solid-colour images). */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import standin.StandIn;

/**
 * Title and body echo the placement id, and the icon is a solid colour from its hash, unlike
 * Audience Network's served assets.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public static void downloadAndDisplayImage(Drawable image, ImageView view) {
        StandIn.log("facebook", "NativeAd.downloadAndDisplayImage");
        view.setImageDrawable(image);
    }

    public String getAdTitle() {
        return getAdHeadline();
    }

    public String getAdBody() {
        return getAdBodyText();
    }

    public Drawable getAdIcon() {
        return isAdLoaded() ? image() : null;
    }

    public void registerViewForInteraction(View view) {
        register(view, null);
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        register(view, clickableViews);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView) {
        register(view, null, mediaView, iconView);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        register(view, clickableViews, mediaView, iconView);
    }
}
