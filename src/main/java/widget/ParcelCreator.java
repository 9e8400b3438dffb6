/*
 * Parcelable creator that rebuilds CreationTime objects from parcels and makes their typed arrays.
 */
package widget;

import android.os.Parcel;
import android.os.Parcelable;

import timestamp.CreationTime;

/** Parcelable creator shared by several parcelables; kind 1 makes {@link CreationTime}. */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Both methods build CreationTime whatever kind holds.
        return new CreationTime(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array comes back filled with nulls for the caller to fill.
        return new CreationTime[size];
    }
}
