/*
 * Shows a native ad full screen in immersive mode, taking the ad from a static ip slot that must
 * be filled through setAdConfig before the Activity starts. onCreate lets the ad build its own
 * view and binds it with a MoPubStreamAdPlacer. It then either starts a per-second ji timer task
 * with a countdown or shows the close image at once, and plays an opening animation with a jl
 * listener. The static accessors let those helper objects read and change this Activity's private
 * countdown and close views. The back key is swallowed, so closing goes through the jk listener on
 * close_btn.
 */
package com.lansaria.ads.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.internal.ip;
import com.facebook.internal.ji;
import com.facebook.internal.jk;
import com.facebook.internal.jl;
import com.mopub.nativeads.MoPubStreamAdPlacer;
import com.mopub.nativeads.NativeAd;

import java.util.Timer;

import com.facebook.internal.plugin.R;

public class FullMopubActivity extends Activity {

    /**
     * Seconds before the close control appears; onCreate overwrites the 3 with the config's at
     * value whenever a config is present.
     */
    private int secondsLeft=3;

    /**
     * Static so it can hand the ad from the launching code to the new instance; every instance
     * shares it, and it lasts until cleared.
     */
    private static ip mNativeAdConfig;

    private FrameLayout timeLayout;
    private TextView closeTime;
    private ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();

        final ip nativeAdConfig = mNativeAdConfig;
        if (nativeAdConfig == null) {
            finish();

            if (mNativeAdConfig != null) {
                mNativeAdConfig.Z();
            }

            mNativeAdConfig = null;
            return;
        }

        secondsLeft = nativeAdConfig.at;
        NativeAd nativeAd = nativeAdConfig.c_5;

        // The ad builds its view with no parent, so timeLayout, closeTime, closeImage, close_btn
        // and root must exist inside that view for the lookups below to find them.
        View adView = nativeAd.createAdView(this, null);
        setContentView(adView);

        MoPubStreamAdPlacer adPlacer = new MoPubStreamAdPlacer(this);
        adPlacer.bindAdView(nativeAd, adView);

        timeLayout = (FrameLayout)findViewById(R.id.timeLayout);
        closeTime = (TextView)findViewById(R.id.closeTime);
        closeImage = (ImageView)findViewById(R.id.closeImage);

        // With a positive count such as 3, "3" is shown and the timer fires after 1 s and then
        // every 1 s; with 0 or less, the close image shows at once and no timer starts.
        if(secondsLeft>0){
            timeLayout.setVisibility(View.VISIBLE);
            closeImage.setVisibility(View.GONE);
            closeTime.setText(secondsLeft + "");
            Timer timer = new Timer();
            timer.schedule(new ji(this, timer), 1000, 1000);
        }else{
            timeLayout.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
        }

        View closeButton = findViewById(R.id.close_btn);
        // Clearing clickable on the leaves lets touches on child views reach the button's
        // listener; setOnClickListener afterwards makes the button clickable again even when it is
        // itself a leaf.
        setViewsNotClickable(closeButton);
        closeButton.setOnClickListener(new jk(this,nativeAd));
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
        anim.setAnimationListener(new jl(this));

        // The parent of root is animated, so the whole ad content moves as one.
        ViewGroup root = (ViewGroup)(findViewById(R.id.root).getParent());
        root.startAnimation(anim);
    }

    /**
     * Depth-first walk that changes only leaf views; ViewGroups keep their own clickable state.
     */
    private void setViewsNotClickable(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            for (int i = 0; i < group.getChildCount(); ++i) {
                setViewsNotClickable(group.getChildAt(i));
            }
        } else {
            view.setClickable(false);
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
    private void hideSystemUi() {
        // The sticky immersive flags hide the status and navigation bars, and the layout flags lay
        // content out as if the bars were absent, so it does not shift when they briefly reappear.
        View decorView = getWindow().getDecorView();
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

    public static int decrementCountdown(FullMopubActivity mActivity){
        // Post-decrement returns the value before subtracting: for 3 it returns 3 and leaves 2.
        return mActivity.secondsLeft--;
    }

    public static ip getAdConfig(){
        return mNativeAdConfig;
    }

    public static int getSecondsLeft(FullMopubActivity mActivity){
        return mActivity.secondsLeft;
    }

    public static ip clearAdConfig(){
        // Assigns null and returns the assigned value, so the result is always null.
        return mNativeAdConfig=null;
    }

    /**
     * Must run before the Activity is created; onCreate finishes straight away if the slot is
     * still null.
     */
    public static void setAdConfig(ip mConfig){
        mNativeAdConfig = mConfig;
    }

    /**
     * The getters take the instance as an argument because the fields are private instance fields.
     */
    public static FrameLayout getTimeLayout(FullMopubActivity mActivity){
        return mActivity.timeLayout;
    }

    public static ImageView getCloseImage(FullMopubActivity mActivity){
        return mActivity.closeImage;
    }

    public static TextView getCloseTime(FullMopubActivity mActivity){
        return mActivity.closeTime;
    }

}
