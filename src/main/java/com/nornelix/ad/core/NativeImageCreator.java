/*
 * Rebuilds AlxImageImpl objects from a Parcel and makes correctly typed arrays of them, as
 * Android's Parcelable mechanism requires for unparcelling.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.control.nativead.AlxImageImpl;

public final class NativeImageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlxImageImpl(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlxImageImpl[size];
    }
}
