/** Stand-in for PubMatic OpenWrap global settings: calls are only logged. */
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.common.models.POBExternalUserId;

import standin.StandIn;

public final class OpenWrapSDK {
    private OpenWrapSDK() {
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        StandIn.log("pubmatic", "OpenWrapSDK.setApplicationInfo storeURL=" + info.getStoreURL());
    }

    public static void addExternalUserId(POBExternalUserId id) {
        StandIn.log("pubmatic", "OpenWrapSDK.addExternalUserId " + id);
    }
}
