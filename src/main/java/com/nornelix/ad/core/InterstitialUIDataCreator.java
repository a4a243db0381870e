/*
 * Parcelable creator that rebuilds AlxInterstitialUIData from a Parcel through its Parcel
 * constructor and allocates typed arrays of it during unparceling.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.entity.AlxInterstitialUIData;

public final class InterstitialUIDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AlxInterstitialUIData(parcel);
    }

    @Override
    public final Object[] newArray(int length) {
        return new AlxInterstitialUIData[length];
    }
}
