/*
 * Shows a Facebook native ad on its own full-screen Activity. start stores a NativeAdState in a
 * static field and launches this class, and onCreate reads it back. The state's placement id picks
 * one of several portrait or landscape layouts and, later, the opening animation. onCreate then
 * fills the game name and icon and binds the ad's media, icon, title, body and call to action,
 * null-checking each optional view. It registers a clickable area chosen by the state's impression
 * count and overlays an AdChoices view and an "AD" label. A CloseCountdownTask timer and the
 * static accessors let outside helpers run the close countdown, while back presses are swallowed.
 */
package com.plugin.sdk.sdk.facebookfull.nativead;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adControler.view.widget.MyScrollText;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.internal.AdContextHolder;
import com.facebook.internal.AppConfig;
import com.facebook.internal.NativeAdState;
import com.facebook.internal.CloseCountdownTask;
import com.facebook.internal.CloseButtonListener;
import com.facebook.internal.OpenAnimationListener;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import com.facebook.internal.plugin.R;

/**
 * 展示广告的页面
 */
public class FullFacebookActivity extends Activity {

    /**
     * Static so start can hand the state to the instance it launches; every instance shares it
     * until it is cleared.
     */
    private static NativeAdState mNativeAdConfig;

    /**
     * Used only when no config is set; otherwise onCreate overwrites it with the configured
     * AppConfig.nativeCloseTime.
     */
    private int secondsLeft = 3;

    /**
     * Kept as fields so the static getters at the end of the class can hand them out.
     */
    private FrameLayout     timeLayout;
    private TextView    closeTime;
    private ImageView   closeImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        boolean isPorTrait = false;
        // Locks whatever orientation the device has at launch, so the chosen layout family stays
        // the one on screen; isPorTrait then picks portrait or landscape ids.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPorTrait = true;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Without a config, "0" selects native_interstitial_port in portrait; in landscape it
        // falls to the default and becomes "10".
        String layoutStyle = "0";
        if (mNativeAdConfig != null) {
            layoutStyle = mNativeAdConfig.getAdPlacementId();
            // The close time comes from the app-wide AppConfig, not from the state, and is read
            // only when a state is present.
            secondsLeft=AppConfig.INSTANCE.getNativeCloseTime();
        }

        if (isPorTrait) {
            // Portrait accepts "0" to "9" and "13" to "15", where 13 to 15 map to port10 to
            // port12; anything else, including a landscape id such as "11", falls back to "7".
            switch (layoutStyle) {
                case "0": {
                    setContentView(R.layout.native_interstitial_port);
                    break;
                }
                case "1": {
                    setContentView(R.layout.native_interstitial_port1);
                    break;
                }
                case "2": {
                    setContentView(R.layout.native_interstitial_port2);
                    break;
                }
                case "3": {
                    setContentView(R.layout.native_interstitial_port3);
                    break;
                }
                case "4": {
                    setContentView(R.layout.native_interstitial_port4);
                    break;
                }
                case "5": {
                    setContentView(R.layout.native_interstitial_port5);
                    break;
                }
                case "6": {
                    setContentView(R.layout.native_interstitial_port6);
                    break;
                }
                case "7": {
                    setContentView(R.layout.native_interstitial_port7);
                    break;
                }
                case "8": {
                    setContentView(R.layout.native_interstitial_port8);
                    break;
                }
                case "9": {
                    setContentView(R.layout.native_interstitial_port9);
                    break;
                }
                case "13": {
                    setContentView(R.layout.native_interstitial_port10);
                    break;
                }
                case "14": {
                    setContentView(R.layout.native_interstitial_port11);
                    break;
                }
                case "15": {
                    setContentView(R.layout.native_interstitial_port12);
                    break;
                }
                default: {
                    // Rewriting layoutStyle keeps the later animation choice in step with the
                    // layout shown: "11" in portrait becomes "7" and therefore gets
                    // ad_open_down_to_up.
                    layoutStyle = "7";
                    setContentView(R.layout.native_interstitial_port7);
                }
            }
        } else {
            // Landscape accepts only "10" to "12".
            switch (layoutStyle) {
                case "10": {
                    setContentView(R.layout.native_interstitial_land);
                    break;
                }
                case "11": {
                    setContentView(R.layout.native_interstitial_land1);
                    break;
                }
                case "12": {
                    setContentView(R.layout.native_interstitial_land2);
                    break;
                }
                default: {
                    // For example, "3" in landscape becomes "10", which has no animation type
                    // below and so uses ad_open_view.
                    layoutStyle = "10";
                    setContentView(R.layout.native_interstitial_land);
                }
            }
        }
        // Game name and icon views are optional per layout; a missing one is skipped.
        TextView gameName = findViewById(R.id.game_info_name);
        RoundedImageView gameImage = findViewById(R.id.game_icon);
        if (gameName != null) {
            gameName.setText(getApplicationInfo().loadLabel(getPackageManager()).toString() + " \u00A9");
        }
        if (gameImage != null) {
            // An icon that is not a BitmapDrawable, such as an adaptive or vector icon, leaves
            // iconDrawable null, and the view keeps whatever image the layout gives it.
            BitmapDrawable iconDrawable = getApplicationInfo().loadIcon(getPackageManager()) instanceof BitmapDrawable icon ? icon : null;
            int dimenSize = getResources().getDimensionPixelSize(
                    R.dimen.game_info_bar_icon_size);
            if (iconDrawable != null && iconDrawable.getBitmap() != null) {
                gameImage.setImageBitmap(iconDrawable.getBitmap());
                // A radius of half the dimension, for example 24 for a 48 px size, rounds the
                // image into a circle when the view is that square size.
                gameImage.setRadius(dimenSize / 2);
            }
        }

        timeLayout = findViewById(R.id.timeLayout);
        closeTime = findViewById(R.id.closeTime);
        closeImage = findViewById(R.id.closeImage);

        // Layouts without timeLayout skip the countdown entirely. Otherwise a positive count such
        // as 5 shows "5" and schedules CloseCountdownTask after 1 s and then every 1 s, while 0 or
        // less shows the close image straight away.
        if(timeLayout!=null){
            if(secondsLeft>0){
                timeLayout.setVisibility(View.VISIBLE);
                closeImage.setVisibility(View.GONE);
                closeTime.setText(secondsLeft + "");
                Timer timer = new Timer();
                timer.schedule(new CloseCountdownTask(this, timer), 1000, 1000);
            }else{
                timeLayout.setVisibility(View.GONE);
                closeImage.setVisibility(View.VISIBLE);
            }
        }


        // These ad views are optional in a layout; each is null-checked before use.
        MediaView nativeAdMedia = findViewById(R.id.native_ad_media);
        ImageView nativeAdIcon = findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = findViewById(R.id.native_ad_title);
        TextView nativeAdBody = findViewById(R.id.native_ad_body);
        TextView callToAction = findViewById(R.id.native_btn_title);

        View closeView = findViewById(R.id.close_btn);
        // The close listener is attached before the config and ad checks, so the button is wired
        // even when no ad gets bound.
        closeView.setOnClickListener(new CloseButtonListener(this));

        if (mNativeAdConfig != null) {
            NativeAd ad = mNativeAdConfig.getNativeAd();
            // A state without an ad leaves the layout unfilled and also skips the opening
            // animation below.
            if (ad == null) {
                return;
            }
            // Any exception while binding is printed and swallowed, so the animation below still
            // runs with whatever was filled before the failure.
            try {
                if (nativeAdMedia != null) {
                    nativeAdMedia.setNativeAd(ad);
                }
                if (nativeAdIcon != null) {
                    NativeAd.downloadAndDisplayImage(
                            ad.getAdIcon(), nativeAdIcon);
                }
                if (nativeAdTitle != null) {
                    // A MyScrollText gets the title and body joined by ":" and scrolls them as a
                    // marquee that repeats forever (limit -1). Focus is enabled because a TextView
                    // marquee normally runs only while focused or selected.
                    if ((nativeAdTitle instanceof MyScrollText)) {
                        String strTitle = ad.getAdTitle();
                        String strBody = ad.getAdBody();
                        nativeAdTitle.setText(strTitle + ":" + strBody);

                        final MyScrollText scrollText = (MyScrollText) nativeAdTitle;
                        scrollText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        scrollText.setHorizontallyScrolling(true);
                        scrollText.setMarqueeRepeatLimit(-1);
                        scrollText.setFocusable(true);
                        scrollText.setFocusableInTouchMode(true);
                        scrollText.startMarquee();
                    } else {
                        String strTitle = ad.getAdTitle();
                        nativeAdTitle.setText(strTitle);
                    }
                }
                if (nativeAdBody != null) {
                    String strBody = ad.getAdBody();
                    nativeAdBody.setText(strBody);
                }
                if (callToAction != null) {
                    String strButton = ad.getAdCallToAction();
                    // The call-to-action text is shown with "?" appended.
                    callToAction.setText(strButton + "?");
                }

                List<View> clickableViews = new ArrayList<View>(3);
                // The impression count is used as a click style. 1, 4 and 5 fall through into case
                // 3, so they first add text views and then everything case 3 adds. Style 4 adds
                // the body but not the title, 5 the title but not the body, and 1 both. Style 3
                // adds only media, icon, call to action and btn_layout, with root as the tracked
                // view.
                int clickStyle = mNativeAdConfig.getImpressionCount();
                switch (clickStyle) {
                    case 1:
                    case 4:
                    case 5: {
                        if (nativeAdTitle != null && clickStyle != 4) {
                            clickableViews.add(nativeAdTitle);
                        }
                        if (nativeAdBody != null && clickStyle != 5) {
                            clickableViews.add(nativeAdBody);
                        }
                    }
                    case 3: {
                        if (nativeAdMedia != null) {
                            clickableViews.add(nativeAdMedia);
                        }
                        if (nativeAdIcon != null) {
                            clickableViews.add(nativeAdIcon);
                        }
                        if (callToAction != null) {
                            clickableViews.add(callToAction);
                        }
                        clickableViews.add(findViewById(R.id.btn_layout));

                        ad.registerViewForInteraction(findViewById(R.id.root), clickableViews);
                    }
                    break;
                    // Style 2 registers root alone, so the whole ad area responds to taps.
                    case 2: {
                        ad.registerViewForInteraction(findViewById(R.id.root));
                    }
                    break;
                    // Style 0 and any value not listed register only btn_layout.
                    case 0:
                    default: {
                        ad.registerViewForInteraction(findViewById(R.id.btn_layout));
                    }
                }
                // With a media view, both overlays go inside it; the "AD" label gets
                // RelativeLayout rules placing it at the bottom-left.
                if(nativeAdMedia!=null){
                    AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
                    nativeAdMedia.addView(adChoicesView,0);
                    // Adding at index 0 would draw the AdChoices view behind the media, so
                    // bringToFront moves it to the end of the child list, where it draws on top.
                    adChoicesView.bringToFront();

                    TextView adView=new TextView(this);
                    adView.setText("AD");
                    adView.setTextSize(9f);
                    adView.setTextColor(Color.rgb(255,255,255));
                    nativeAdMedia.addView(adView);

                    RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
                    adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
                    adViewLayoutParams.leftMargin = 0;
                    adView.setLayoutParams(adViewLayoutParams);

                    adView.bringToFront();
                }else{
                    FrameLayout rootParent = (FrameLayout)(findViewById(R.id.root).getParent());
                    AdChoicesView adChoicesView = new AdChoicesView(this, ad, true);
                    rootParent.addView(adChoicesView,0);
                    adChoicesView.bringToFront();

                    TextView adView=new TextView(this);
                    adView.setText("AD");
                    adView.setTextSize(9f);
                    adView.setTextColor(Color.rgb(255,255,255));
                    rootParent.addView(adView);

                    FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    adViewLayoutParams.leftMargin = 0;
                    adViewLayoutParams.bottomMargin = 0;
                    adViewLayoutParams.gravity = Gravity.BOTTOM;

                    adView.setLayoutParams(adViewLayoutParams);
                    adView.bringToFront();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Maps the final layoutStyle to an animation: "8" and "15" slide up-to-down, "7" and
            // "14" down-to-up, and "12" pops. Anything else, such as "10", leaves type at -1 and
            // uses ad_open_view.
            int type = -1;
            switch (layoutStyle) {
                case "8": {
                    type = 1;
                    break;
                }
                case "7": {
                    type = 0;
                    break;
                }
                case "15": {
                    type = 4;
                    break;
                }
                case "12": {
                    type = 2;
                    break;
                }
                case "14": {
                    type = 3;
                    break;
                }
            }
            Animation anim = null;

            switch (type) {
                case 1: {
                    anim = AnimationUtils
                            .loadAnimation(this, R.anim.ad_open_up_to_down);
                    break;
                }
                case 0: {
                    anim = AnimationUtils
                            .loadAnimation(this, R.anim.ad_open_down_to_up);
                    break;
                }
                case 2: {
                    anim = AnimationUtils.loadAnimation(this, R.anim.ad_open_pop);
                    break;
                }
                case 3: {
                    anim = AnimationUtils.loadAnimation(this, R.anim.ad_open_down_to_up);
                    break;
                }
                case 4: {
                    anim = AnimationUtils.loadAnimation(this, R.anim.ad_open_up_to_down);
                    break;
                }
                default: {
                    anim = AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
                }
            }
            anim.setAnimationListener(new OpenAnimationListener(this));

            View mView = findViewById(R.id.animation_node);

            // Only layout "12" animates animation_node, and only if the layout has one; otherwise
            // the parent of root moves so the whole ad animates together.
            if ("12".equals(layoutStyle) && mView != null) {
                mView.startAnimation(anim);
            } else {
                ViewGroup root = (ViewGroup) (findViewById(R.id.root).getParent());
                root.startAnimation(anim);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key means back never leaves this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //navigation bar immersive mode
    private void hideSystemUi(){
        View decorView = getWindow().getDecorView();
        // The sticky immersive flags hide the status and navigation bars, and the layout flags lay
        // content out as if the bars were absent, so it does not shift when they briefly reappear.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can drop these flags while focus is elsewhere, so they are reapplied each
        // time focus returns.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    public static int decrementCountdown(FullFacebookActivity mActivity) {
        // Post-decrement returns the value before subtracting: for 3 it returns 3 and leaves 2.
        return mActivity.secondsLeft--;
    }

    public static NativeAdState getAdConfig() {
        return mNativeAdConfig;
    }

    public static int getSecondsLeft(FullFacebookActivity mActivity) {
        return mActivity.secondsLeft;
    }

    public static NativeAdState clearAdConfig() {
        // Assigns null and returns the assigned value, so the result is always null.
        return mNativeAdConfig = null;
    }

    public static void setAdConfig(NativeAdState mConfig) {
        mNativeAdConfig = mConfig;
    }

    /** Shows the ad of this state on its own screen, started from the game's current Activity. */
    public static void start(NativeAdState state) {
        // The state must be stored before startActivity, since onCreate of the new instance reads
        // the static field. The launch also requires AdContextHolder to hold a current Activity.
        setAdConfig(state);
        Activity activity = AdContextHolder.INSTANCE.getCurrentActivity();
        activity.startActivity(new Intent(activity, FullFacebookActivity.class));
    }

    /**
     * The getters take the instance because the fields are private; each returns null when the
     * chosen layout has no such view.
     */
    public static FrameLayout getTimeLayout(FullFacebookActivity mActivity){
        return mActivity.timeLayout;
    }
    public static ImageView getCloseImage(FullFacebookActivity mActivity){
        return mActivity.closeImage;
    }

    public static TextView getCloseTime(FullFacebookActivity mActivity){
        return mActivity.closeTime;
    }
}
