/*
 * Wraps a NativeAdModel for one placement id: callers create it through Builder, then loadAd hands
 * the parameters and listener to the model, and isLoading reads the model's loading flag.
 */
package com.nornelix.api.nativead;

import android.content.Context;

import com.nornelix.api.AlxAdParam;
import com.nornelix.core.NativeAdModel;

public class AlxNativeAdLoader {
    public boolean isLoading() {
        return model.loading;
    }

    public void loadAd(AlxAdParam param, AlxNativeAdLoadedListener listener) {
        model.load(param, listener);
    }

    private NativeAdModel model;

    /**
     * Private, so only Builder creates loaders.
     */
    private AlxNativeAdLoader(AlxNativeAdLoader.Builder builder) {
        this.model = builder.model;
    }


    public static class Builder {
        private NativeAdModel model;

        public Builder(Context context, String placementId) {
            if (context != null) {
                // A non-null context is replaced by its application context before the model gets
                // it; null passes through unchanged.
                context = context.getApplicationContext();
            }
            this.model = new NativeAdModel(context, placementId);
        }

        public AlxNativeAdLoader build() {
            return new AlxNativeAdLoader(this);
        }

    }


}
