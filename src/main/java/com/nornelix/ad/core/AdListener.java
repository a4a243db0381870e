/*
 * Callback contract for ad loads; subclasses must handle onError and onSuccess, while
 * onStateChanged is optional.
 */
package com.nornelix.ad.core;

import com.nornelix.net.lib.AlxRequestBean;

public abstract class AdListener {
    public void onStateChanged(boolean intact){}
    public abstract void onError(int code, String reason);
    public abstract void onSuccess(AlxRequestBean alxRequestBean, Object adData);
}
