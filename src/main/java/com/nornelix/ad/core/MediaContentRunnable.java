/*
 * Defers setting media content on a native ad media view: run passes the stored content to
 * setMediaContentWork whenever the runnable executes, for example after being posted.
 */
package com.nornelix.ad.core;

import com.nornelix.api.nativead.AlxMediaContent;
import com.nornelix.view.nativead.AlxMediaModelView;

public final class MediaContentRunnable implements Runnable {
    public final AlxMediaModelView view;
    public final AlxMediaContent content;

    public MediaContentRunnable(AlxMediaModelView view, AlxMediaContent content) {
        this.view = view;
        this.content = content;
    }

    @Override
    public final void run() {
        this.view.setMediaContentWork(this.content);
    }
}
