/*
 * Keeps one shared cross-promotion state and routes user actions on promoted apps. init records
 * the activity and listener and picks a storage directory, then start creates the manager and
 * sends the app-list request; the query and action methods read that manager and the stored
 * activity, so they depend on this order. The requesting flag allows one list request in flight
 * until clearRequesting lowers it. downloadApp and show hand off to the web and promotion screens
 * through intent extras.
 */
package com.qualalor.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.a_2;
import android.support.b;
import android.support.c;
import android.support.j;

import androidx.core.content.ContextCompat;

import com.calbetor.lib.base.NetWorkHelper;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;
import com.qualalor.crosspromotion.view.WebViewActivity;

import java.util.ArrayList;

public class CrossPromotion
{
    public static String[] storagePermissions;
    public static CrossPromotion instance;
    public boolean initialized;
    public Activity activity;
    public CrossPromotionListener listener;
    public c manager;
    public boolean requesting;
    
    static {
        CrossPromotion.storagePermissions = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        };
    }
    
    public CrossPromotion() {
        this.initialized = false;
        this.activity = null;
        this.listener = null;
        this.manager = null;
        this.requesting = false;
    }
    
    /**
     * Creates the instance lazily on first call; every caller then shares its fields, including
     * the initialized and requesting flags.
     */
    public static CrossPromotion getInstance() {
        if (CrossPromotion.instance == null) {
            CrossPromotion.instance = new CrossPromotion();
        }
        return CrossPromotion.instance;
    }
    
    private void requestAppList(final Activity activity) {
        // A call while a request is outstanding is dropped. The flag is set before posting and
        // only clearRequesting lowers it, so until then no further list request goes out.
        if (this.requesting) {
            return;
        }
        this.requesting = true;
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1(j.b()), null, new b(this));
    }
    
    public void downloadApp(final a_2 appInfo) {
        if (appInfo == null || appInfo.b_3 == null) {
            return;
        }
        if (this.activity != null) {
            try {
                final String url = appInfo.b_3;
                final String packageName = this.activity.getPackageName();
                // "android" entries open the store link, "web" entries open the in-app browser,
                // and any other value does nothing.
                if (appInfo.c_3.equals("android")) {
                    // Store link tagged with this app as the campaign referrer
                    final String referrerUrl = url + "&referrer=utm_source%3DcrossPromotion%26utm_campaign%3D" + packageName;
                    // The suffix is joined with '&', so the stored link must already carry a
                    // query; for a host package com.example.game it adds
                    // referrer=utm_source%3DcrossPromotion%26utm_campaign%3Dcom.example.game.
                    this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(referrerUrl)));
                    return;
                }
                if (appInfo.c_3.equals("web")) {
                    final Intent intent = new Intent(this.activity, WebViewActivity.class);
                    final Bundle extras = new Bundle();
                    // WebViewActivity reads this same "url" key and loads it.
                    extras.putString("url", url);
                    intent.putExtras(extras);
                    this.activity.startActivity(intent);
                }
            }
            catch (Exception ex) {}
        }
    }
    
    public ArrayList getAppInfoList() {
        // Before start there is no manager, so a fresh empty list comes back and no request is
        // made.
        if (this.manager == null) {
            return new ArrayList();
        }
        final ArrayList appInfoList = this.manager.a_5;
        // A null or empty list starts a refetch, but the current value, possibly null, is still
        // returned at once; callers must handle null and ask again later.
        if (appInfoList == null || appInfoList.size() <= 0) {
            this.requestAppList(this.activity);
        }
        return appInfoList;
    }
    
    public int getCPButtonCountLimit() {
        if (this.manager != null) {
            return this.manager.j_3;
        }
        return 0;
    }
    
    public int getCPButtonVisible() {
        if (this.manager != null) {
            return this.manager.i;
        }
        return 0;
    }
    
    public CrossPromotionListener getListener() {
        return this.listener;
    }
    
    public int getRedPointVer() {
        if (this.manager != null) {
            return this.manager.h;
        }
        return 0;
    }
    
    public void init(final Activity activity) {
        this.init(activity, null);
    }
    
    public void init(final Activity activity, final CrossPromotionListener listener) {
        // Only the first call takes effect; later calls keep the first activity and listener even
        // if different ones are passed.
        if (this.initialized) {
            return;
        }
        this.activity = activity;
        this.listener = listener;
        // Use external storage when writable, otherwise the app's private files dir
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            j.a(Environment.getExternalStorageDirectory().getPath() + "/");
        }
        else {
            j.a(activity.getFilesDir().getPath() + "/");
        }
        this.initialized = true;
    }
    
    public void openApp(final a_2 appInfo) {
        if (appInfo == null || appInfo.packageName == null) {
            return;
        }
        // Precondition: start has run, because manager is used here without a null check.
        ++appInfo.f;
        this.manager.a(appInfo);
        if (this.activity != null) {
            // getLaunchIntentForPackage returns null when the package is not installed; nothing
            // is started then.
            final Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(appInfo.packageName);
            if (launchIntent != null) {
                this.activity.startActivity(launchIntent);
            }
        }
    }
    
    /**
     * Also relies on the manager from start. Only the exact string "true" adds the isExit extra,
     * which CrossPromotionActivity reads to show its exit container in place of the close button.
     */
    public void show(final Activity activity, final String language, final String isExit) {
        j.setLanguage(language);
        this.manager.a();
        final Intent intent = new Intent(activity, CrossPromotionActivity.class);
        if (isExit.equals("true")) {
            final Bundle extras = new Bundle();
            extras.putBoolean("isExit", true);
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
    
    public void start(final Activity activity) {
        // Ignored until init has run. Each later call replaces the manager with a new one and asks
        // for the list again, subject to the requesting guard.
        if (!this.initialized) {
            return;
        }
        this.manager = new c(activity);
        this.requestAppList(activity);
    }
    
    public void useTestServer() {
        j.p = 1;
    }
    
    /**
     * Static accessors expose the manager, listener and request flag to code that holds an
     * instance.
     */
    public static c getManager(final CrossPromotion promotion) {
        return promotion.manager;
    }
    
    public static CrossPromotionListener getPromotionListener(final CrossPromotion promotion) {
        return promotion.listener;
    }
    
    /**
     * Lowers the in-flight guard so the next requestAppList call sends again; the return value is
     * always false.
     */
    public static boolean clearRequesting(final CrossPromotion promotion) {
        promotion.requesting = false;
        return false;
    }
}
