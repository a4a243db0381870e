/*
 * Describes one view registered as an OMID friendly obstruction: a reference to the view, its
 * class name, the purpose and a free-text reason.
 */
package com.nornelix.ad.core;

import android.view.View;

import com.iab.omid.library.algorixco.adsession.FriendlyObstructionPurpose;

public final class ObstructionInfo {
    public final ViewReference view;
    public final String viewClassName;
    public final FriendlyObstructionPurpose purpose;
    public final String detailedReason;

    public ObstructionInfo(View view, FriendlyObstructionPurpose friendlyObstructionPurpose, String reason) {
        this.view = new ViewReference(view);
        // Needs a non-null view; getCanonicalName returns null for anonymous and local classes.
        this.viewClassName = view.getClass().getCanonicalName();
        this.purpose = friendlyObstructionPurpose;
        this.detailedReason = reason;
    }
}
