/*
 * Displays one interstitial from the extras set by `NativeInterstitial.show`. It decodes the
 * cached image into the background view and attaches listeners to the close button and the image,
 * the image listener holding the download link. It also schedules a timer task after the close
 * delay and starts an opening animation on the root view's parent.
 */
package com.qualalor.nativeInterstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.f;
import com.google.android.g;
import com.google.android.h;
import com.google.android.i;

import java.util.Timer;

public class NativeInterstitialActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.native_interstitial_view);

        findViewById(R.id.btn_close).setOnClickListener(new f(this));

        String imagePath=getIntent().getStringExtra("URL");
        String downloadUrl=getIntent().getStringExtra("downLoadUrl");
        // Defaults to 10 seconds when the extra is absent; it becomes milliseconds at the
        // scheduling step below.
        int closeTimer=getIntent().getIntExtra("closeTimer",10);

        ImageView background=(ImageView) findViewById(R.id.bg);
        try {
            // `decodeFile` returns null for a missing or unreadable file, leaving the view empty
            // rather than throwing.
            Bitmap bitmap= BitmapFactory.decodeFile(imagePath);
            background.setImageBitmap(bitmap);
        }catch (Exception ignored){

        }
        background.setOnClickListener(new g(this,downloadUrl));

        // The `Timer` runs its task on a background thread, not the UI thread.
        new Timer().schedule(new h(this),closeTimer*1000);

        Animation anim= AnimationUtils.loadAnimation(this, R.anim.ad_open_view);
        anim.setAnimationListener(new i(this));
        ViewGroup root=(ViewGroup) findViewById(R.id.root).getParent();
        root.startAnimation(anim);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only delegates to the superclass.
        super.onWindowFocusChanged(hasFocus);
    }

}
