/*
 * Shows the pager of promoted apps and ties it to the app-info request through an event
 * subscription. onCreate registers the activity under "HTTP_GET_APPINFO_END", builds the pager,
 * indicator and buttons, plays the open animation and fills the pages. The event callback a
 * refills or updates the screen when an event with a matching code arrives. Closing goes through
 * markClosePending and then startCloseAnimation, which unregisters before the close animation
 * plays. Static accessors hand the views, page list and host activity to the listener objects
 * built with this activity.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.f;
import android.support.g;
import android.support.h;
import android.support.i;
import android.support.k;
import android.support.l;
import android.support.m;
import android.support.n;
import android.support.o;
import android.support.q;
import android.support.r;
import android.support.s;
import android.support.t;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;

import java.util.ArrayList;

public class CrossPromotionActivity extends Activity implements h
{
    /**
     * True only until the open animation has played once in this instance.
     */
    public boolean showOpenAnimation;
    /**
     * Set by markClosePending. The close path runs only while it is true and clears it at once, so
     * a repeated trigger is ignored.
     */
    public boolean closePending;
    public ViewPager viewPager;
    public LinearLayout pointContainer;
    public ImageView imageView;
    public View progressBar;
    /**
     * Only created here; getPages hands out this same list object.
     */
    public ArrayList pages;
    public Activity hostActivity;
    
    public CrossPromotionActivity() {
        this.showOpenAnimation = true;
        this.closePending = false;
        this.viewPager = null;
        this.imageView = null;
        this.pages = new ArrayList();
    }
    
    // Immersive full-screen: hide the status and navigation bars
    private void hideSystemUi() {
        this.getWindow().getDecorView().setSystemUiVisibility(5894);
    }
    
    /**
     * Posts q to the given activity's UI thread, so callers on any thread can ask for a refill;
     * the refill runs later, not during this call.
     */
    private void populatePages(final Activity activity) {
        activity.runOnUiThread(new q(this, activity));
    }
    
    private void startCloseAnimation() {
        // Without a pending close, for example when back is pressed before markClosePending,
        // nothing happens.
        if (!this.closePending) {
            return;
        }
        this.closePending = false;
        final View animView = this.findViewById(R.id.anim_view);
        // Unsubscribes before the animation starts, so no completion event reaches a closing
        // screen; the o listener receives the animated view.
        g.a().a("HTTP_GET_APPINFO_END", this);
        final Animation loadAnimation = AnimationUtils.loadAnimation(this.hostActivity, R.anim.close_view);
        loadAnimation.setAnimationListener(new o(this, animView));
        animView.startAnimation(loadAnimation);
    }
    
    @Override
    public final void a(final i event) {
        // Null events are ignored, and codes other than f.m and f.n fall through with no action.
        if (event == null) {
            return;
        }
        if (event.o == f.m) {
            this.populatePages(this.hostActivity);
        }
        else if (event.o == f.n) {
            this.hostActivity.runOnUiThread(new r(this));
        }
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.hideSystemUi();
        this.hostActivity = this;
        // Subscribe to the app-info request completion event
        final g eventCenter = g.a();
        // The key is a non-empty literal, so this branch always runs.
        if (!TextUtils.isEmpty("HTTP_GET_APPINFO_END")) {
            ArrayList list;
            // Reuses the subscriber list already stored for the key, or creates a one-slot list
            // and puts it in the map first, so every registration appends to the same list.
            if (eventCenter.a_5.containsKey("HTTP_GET_APPINFO_END")) {
                list = (ArrayList) eventCenter.a_5.get("HTTP_GET_APPINFO_END");
            } else {
                list = new ArrayList<>(1);
                eventCenter.a_5.put("HTTP_GET_APPINFO_END", list);
            }
            // Registering adds another entry per onCreate; the matching removal happens on close,
            // in unregisterAndFinish and in onDestroy.
            list.add(this);
        }
        final Intent intent = this.getIntent();
        boolean isExit = false;
        // A missing intent or extra gives the normal close-button layout.
        if (intent != null) {
            isExit = intent.getBooleanExtra("isExit", false);
        }
        this.setContentView(R.layout.cross_promotion_view);
        this.pointContainer = (LinearLayout)this.findViewById(R.id.point_container);
        this.viewPager = (ViewPager)this.findViewById(R.id.view_pager);
        this.progressBar = this.findViewById(R.id.progressBar);
        final FrameLayout closeButton = (FrameLayout)this.findViewById(R.id.btn_close);
        final View animView = this.findViewById(R.id.anim_view);
        final FrameLayout exitContainer = (FrameLayout)this.findViewById(R.id.exit_container);
        final ImageView quitButton = (ImageView)this.findViewById(R.id.btn_quit);
        final ImageView cancelButton = (ImageView)this.findViewById(R.id.btn_cancel);
        exitContainer.setClickable(false);
        // Exit mode shows the exit container and hides the close button; otherwise the reverse.
        if (isExit) {
            exitContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }
        else {
            exitContainer.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new k(this));
        quitButton.setOnClickListener(new l(this));
        cancelButton.setOnClickListener(new m(this));
        this.viewPager.addOnPageChangeListener(new t(this));
        this.viewPager.setAdapter(new s(this));
        // The open animation runs only on the first onCreate of this instance; after that the flag
        // stays false.
        if (this.showOpenAnimation) {
            final Animation loadAnimation = AnimationUtils.loadAnimation(this.hostActivity, R.anim.open_view);
            loadAnimation.setAnimationListener(new n(this));
            animView.startAnimation(loadAnimation);
            this.showOpenAnimation = false;
        }
        // Pages are requested here as well as on the f.m event, so the screen is filled without
        // waiting for an event.
        this.populatePages(this.hostActivity);
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Back key
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back never leaves the screen directly; it only starts the close path, which does
            // nothing unless a close is pending.
            this.startCloseAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hidden system UI is applied again each time the window regains focus.
        if (hasFocus) {
            this.hideSystemUi();
        }
    }
    
    public static Activity getHostActivity(final CrossPromotionActivity activity) {
        return activity.hostActivity;
    }
    
    public static View getProgressBar(final CrossPromotionActivity activity) {
        return activity.progressBar;
    }
    
    public static ImageView getImageView(final CrossPromotionActivity activity) {
        return activity.imageView;
    }
    
    @Override
    protected void onDestroy() {
        // A screen destroyed without the close path (rotation, system finish) leaves the event too.
        g.a().a("HTTP_GET_APPINFO_END", this);
        super.onDestroy();
    }

    public static ImageView setImageView(final CrossPromotionActivity activity, final ImageView imageView) {
        activity.imageView = imageView;
        return imageView;
    }
    
    /**
     * Unsubscribes and finishes at once, without the close animation.
     */
    public static void unregisterAndFinish(final CrossPromotionActivity activity) {
        g.a().a("HTTP_GET_APPINFO_END", activity);
        activity.finish();
    }
    
    public static LinearLayout getPointContainer(final CrossPromotionActivity activity) {
        return activity.pointContainer;
    }
    
    public static ViewPager getViewPager(final CrossPromotionActivity activity) {
        return activity.viewPager;
    }
    
    public static ArrayList getPages(final CrossPromotionActivity activity) {
        return activity.pages;
    }
    
    public static void triggerClose(final CrossPromotionActivity activity) {
        activity.startCloseAnimation();
    }
    
    /**
     * Always returns true.
     */
    public static boolean markClosePending(final CrossPromotionActivity activity) {
        activity.closePending = true;
        return true;
    }
}
