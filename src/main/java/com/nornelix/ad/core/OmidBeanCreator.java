/*
 * Parcelable creator that restores AlxOmidBean instances from a Parcel and allocates typed arrays
 * for unparceling.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.entity.AlxOmidBean;

public final class OmidBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlxOmidBean(parcel);
    }

    @Override
    public final Object[] newArray(int length) {
        return new AlxOmidBean[length];
    }
}
