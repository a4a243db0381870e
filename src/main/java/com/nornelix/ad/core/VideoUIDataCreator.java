/*
 * Parcelable creator that rebuilds AlxVideoUIData from a Parcel through its Parcel constructor and
 * sizes empty arrays for unparcelling.
 */
package com.nornelix.ad.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.nornelix.entity.AlxVideoUIData;

public final class VideoUIDataCreator implements Parcelable.Creator<AlxVideoUIData> {
    @Override
    public final AlxVideoUIData createFromParcel(Parcel parcel) {
        return new AlxVideoUIData(parcel);
    }

    @Override
    public final AlxVideoUIData[] newArray(int size) {
        // Slots start as null for the caller to fill.
        return new AlxVideoUIData[size];
    }
}
