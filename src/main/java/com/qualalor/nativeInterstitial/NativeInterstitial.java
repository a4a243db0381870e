/*
 * Shows a full-screen promotion for other apps and sends the user to their store page. `start`
 * does its work once per process: it loads a saved config from the files directory, posts one
 * network request with a callback, queues image downloads and counts launches in shared
 * preferences. `show` gathers listed apps that are not installed and whose image is already on
 * disk, picks one by weight, optionally applies a launch countdown, and opens
 * `NativeInterstitialActivity` with the image path, download link and close timer. The static
 * flags and counters are state shared by all these calls.
 */
package com.qualalor.nativeInterstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.a_2;
import com.google.android.b;
import com.google.android.c;
import com.google.android.e;
import com.google.android.j;
import com.liulishuo.filedownloader.FileDownloader;
import com.calbetor.lib.base.FileHelper;
import com.calbetor.lib.base.NetWorkHelper;
import com.calbetor.lib.base.SharedPreferencesUtils;
import com.calbetor.lib.base.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NativeInterstitial {
    public static boolean started = false;
    public static boolean requested = false;

    public static int launcherCount=0;
    public static int launcherStep=0;

    public static String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    public static b getConfig() {
        return config;
    }

    public static b config = new b();
    public static c downloader = new c();

    /**
     * Returns false in every case; clearing `requested` does not rerun `start`, which is still
     * blocked by `started`.
     */
    public static boolean clearRequested() {
        requested = false;
        return false;
    }

    public static void prefetch(Activity activity) {
        downloadMissingApps(activity);
    }

    public static void downloadApp(Activity activity, String downLoadUrl) {
        try {
            // The referrer is joined with "&", so `downLoadUrl` must already contain a query
            // string; for package com.example the suffix is
            // "&referrer=utm_source%3DcrossInterstitial%26utm_campaign%3Dcom.example".
            String url = downLoadUrl+"&referrer=utm_source%3DcrossInterstitial%26utm_campaign%3D"+activity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (isPlayStoreInstalled(activity)) {
                try {
                    // Sends the link to the Play Store app; if that package has no launch intent,
                    // the null result throws here and the intent keeps its default handler.
                    intent.setComponent(activity.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
                } catch (Exception e) {

                }
            }
            // Any failure, such as no app able to open the link, is swallowed.
            activity.startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    public static void init(Context context) {
        FileDownloader.setup(context);
    }

    public static void start(Activity activity) {
        // Nothing shown resets `started`, so later calls in the same process do nothing.
        if (!started && activity != null) {
            started = true;

            j.a_5(activity.getFilesDir().getPath()+"/netRes");

            config.d=activity.getFilesDir().getPath()+"/ni_config";

            // The saved config is applied before the network request, so `show` can use the last
            // known settings while the request is pending or offline.
            String res = FileHelper.readCfgFile(config.d);
            if(!TextUtils.isEmpty(res))
                config.a(res,false);

            // `started` is always true at this point, so only `requested` decides whether the
            // request is sent.
            if (started && !requested) {
                requested = true;
                String url = NetWorkHelper.log1("jG0lsX7hh+/10hLT/rFuO0gR9SX+yB/PvFwCTn21eC0vxNq0zj5RBzXmfXNH3GnbgtfykE8Eb+dNgx3lWlDaKL76waM=");
                NetWorkHelper.makeHttpPostRequest(activity,url,null, new e(activity));
            }
            // Uses the config as loaded from file, because the network result arrives later
            // through the callback.
            downloadMissingApps(activity);

            SharedPreferencesUtils spu =new SharedPreferencesUtils(activity,"sql");
            launcherCount=spu.get("launcherCount",0);
            launcherStep=spu.get("launcherStep",0);
            // Only the launch count grows here; `launcherStep` is read but changed only in `show`.
            launcherCount++;
            spu.put("launcherCount",launcherCount).apply();
        }
    }

    public static  void show(Activity activity,boolean gameStart) {
        // Nothing is shown until `config.a` is true and the stored launch count reaches
        // `config.a_5`.
        if(config.a&&launcherCount>=config.a_5) {
            // candidates: apps not installed whose image is already cached
            List<a_2> list = new ArrayList<>();
            int rnd = 0;

            for (a_2 ad : config.a_6) {
                // An app is skipped if it is already installed or its image file is not yet
                // cached.
                if (Tools.isAppInstalled(activity, ad.packageName) || !new File(j.b(ad.c)).exists()) {
                    continue;
                }
                list.add(ad);
                 rnd +=ad.weight;
            }

            // weighted random pick
            a_2 ad =null;
            // The double product is truncated back to int: with weights 3 and 1, the total is 4,
            // and a random value of 0.6 gives rnd 2. The first entry then wins because 3 > 2.
            rnd *=Math.random();
            int pos=0;
            // The test is pos > rnd, so each candidate wins exactly weight of the draws and a
            // zero weight never wins. An empty list leaves ad null and the method returns.
            for (int i = 0, s = list.size(); i < s; i++) {
                pos +=list.get(i).weight;
                if(pos>rnd){
                    ad=list.get(i);
                    break;
                }
            }

            if(ad==null)
                return;

            // The countdown runs only after an ad was found, so no step is used when there are no
            // candidates. A step of 3 is saved as 2 and nothing shows. From 1 it drops to 0, is
            // reset to `config.c`, and the ad shows.
            if(gameStart) {
                launcherStep--;
                SharedPreferencesUtils spu = new SharedPreferencesUtils(activity, "sql");
                if(launcherStep>0){
                    spu.put("launcherStep", launcherStep).apply();
                    return;
                }else{
                    launcherStep=config.c;
                    spu.put("launcherStep", launcherStep).apply();
                }


            }

            // These extra keys must match the ones `NativeInterstitialActivity` reads.
            Intent intent = new Intent(activity, NativeInterstitialActivity.class);
            intent.putExtra("URL", j.b(ad.c));
            intent.putExtra("downLoadUrl", ad.b);
            intent.putExtra("closeTimer",config.b);

            activity.startActivity(intent);
        }
    }

    /**
     * Checks the reverse of `show`'s filter: apps not installed and not cached. It passes the raw
     * `ad.c` values rather than the resolved file paths.
     */
    public static void downloadMissingApps(Activity activity) {
        List<String> data = new ArrayList<>();
        for (a_2 ad : config.a_6) {
            if (!Tools.isAppInstalled(activity, ad.packageName) && !new File(j.b(ad.c)).exists()) {
                data.add(ad.c);
            }
        }

        if (data.size() > 0)
            downloader.a(j.a(), data);
    }

    public static boolean isPlayStoreInstalled(Activity activity) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            // Throws when the package is absent, which the catch turns into false.
            packageManager.getPackageInfo("com.android.vending", 0);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }
}
