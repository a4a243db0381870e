package standin;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in support shared by the SDK stand-ins in stubs/: every call they take is logged under the
 * tag "stub", their answers arrive on the main looper, and a test may make one SDK answer no-fill
 * or fail its shows.
 */
public final class StandIn {
    public static final String TAG = "stub";
    private static final Set<String> NO_FILL = ConcurrentHashMap.newKeySet();
    private static final Set<String> SKIPS = ConcurrentHashMap.newKeySet();
    private static final Set<String> SHOW_FAILS = ConcurrentHashMap.newKeySet();
    private static final Map<String, Double> PRICES = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {
    }

    /**
     * For tests only: the named SDK, or the named ad unit, answers its loads with no-fill until
     * this is called with false.
     */
    public static void setNoFill(String sdk, boolean noFill) {
        if (noFill) NO_FILL.add(sdk);
        else NO_FILL.remove(sdk);
    }

    public static boolean isNoFill(String sdk) {
        return NO_FILL.contains(sdk);
    }

    public static boolean isNoFill(String sdk, String unit) {
        return NO_FILL.contains(sdk) || NO_FILL.contains(unit);
    }

    /** For tests only: the player closes the named SDK's rewarded ads before the reward. */
    public static void setUserSkips(String sdk, boolean skips) {
        if (skips) SKIPS.add(sdk);
        else SKIPS.remove(sdk);
    }

    public static boolean userSkips(String sdk) {
        return SKIPS.contains(sdk);
    }

    /** For tests only: the named SDK's rewarded ads fail to show. */
    public static void setShowFails(String sdk, boolean fails) {
        if (fails) SHOW_FAILS.add(sdk);
        else SHOW_FAILS.remove(sdk);
    }

    public static boolean showFails(String sdk) {
        return SHOW_FAILS.contains(sdk);
    }

    /** For tests only: the price (eCPM, USD) that the named SDK bids or reports; 1.0 until set. */
    public static void setPrice(String sdk, double price) {
        PRICES.put(sdk, price);
    }

    public static double price(String sdk) {
        Double price = PRICES.get(sdk);
        return price == null ? 1.0 : price;
    }

    public static void log(String sdk, String call) {
        Log.i(TAG, sdk + ": " + call);
    }

    /** Runs the answer on the main looper, after the current call has returned. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
