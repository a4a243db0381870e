/** Stand-in for the ThinkingData analytics SDK: its static switches. */
package cn.thinkingdata.analytics;

import standin.StandIn;

public class TDAnalytics {
    public static void enableLog(boolean enable) {
        StandIn.log("thinkingdata", "enableLog(" + enable + ")");
    }
}
