/*
 * Rebuilds AlxResponseBean objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable creator for that bean.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.net.lib.AlxResponseBean;

public final class AlxResponseBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlxResponseBean(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlxResponseBean[size];
    }
}
