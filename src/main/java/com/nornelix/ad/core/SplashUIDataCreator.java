/*
 * Rebuilds AlxSplashUIData from a Parcel and makes typed arrays of it, the two operations
 * Android's Parcelable mechanism needs to unparcel this type.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.entity.AlxSplashUIData;

public final class SplashUIDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlxSplashUIData(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AlxSplashUIData[size];
    }
}
