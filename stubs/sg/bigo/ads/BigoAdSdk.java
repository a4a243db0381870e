/** Stand-in for the Bigo SDK entry point: initialize is logged, keeps the context and posts its callback. */
package sg.bigo.ads;

import android.content.Context;

import sg.bigo.ads.api.AdConfig;
import standin.StandIn;

public final class BigoAdSdk {
    /** Stand-in plumbing: the sdk-key the Bigo stand-ins log under. */
    public static final String SDK = "bigo";
    private static volatile Context appContext;

    private BigoAdSdk() {
    }

    public interface InitListener {
        void onInitialized();
    }

    /**
     * Nothing is set up here, unlike the Bigo SDK, which initializes before calling back.
     */
    public static void initialize(Context context, AdConfig config, InitListener listener) {
        StandIn.log(SDK, "initialize " + config);
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        StandIn.post(listener::onInitialized);
    }

    /** Stand-in plumbing: the context given to initialize, for the banner views. */
    public static Context appContext() {
        if (appContext == null) throw new IllegalStateException("BigoAdSdk.initialize was not called");
        return appContext;
    }
}
