/** Stand-in for the Facebook SDK's app events: logs the events, purchases and user id it is given. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

import standin.StandIn;

/**
 * Only logs events, purchases and the user id; the Facebook SDK sends them to its servers.
 */
public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        StandIn.log("facebook", "setUserID(" + id + ")");
    }

    public void logEvent(String name, Bundle params) {
        StandIn.log("facebook", "logEvent(" + name + ", " + params + ")");
    }

    public void logEvent(String name, double valueToSum, Bundle params) {
        StandIn.log("facebook", "logEvent(" + name + ", " + valueToSum + ", " + params + ")");
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
        StandIn.log("facebook", "logPurchase(" + amount + ", " + currency + ", " + params + ")");
    }
}
