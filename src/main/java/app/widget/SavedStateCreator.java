/*
 * A Parcelable.ClassLoaderCreator that rebuilds saved view state from a Parcel. Both
 * createFromParcel overloads always construct a ButtonSavedState, and the overload without a
 * loader passes null. newArray returns a ButtonSavedState array of the requested size.
 */
package app.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator shared by several saved states; kind 2 makes {@link ButtonSavedState}. */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return new ButtonSavedState(parcel, classLoader);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ButtonSavedState(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ButtonSavedState[size];
    }
}
