/*
 * Adapts the platform LocaleList to LocaleListInterface by forwarding each query to the wrapped
 * list.
 */
package locale;

import androidx.core.util.ObjectsCompat;

import android.os.LocaleList;

import java.util.Locale;

public final class PlatformLocaleList implements LocaleListInterface {
    public final LocaleList localeList;

    public PlatformLocaleList(Object localeList) {
        // The cast makes a LocaleList argument a precondition. Any other object throws
        // ClassCastException.
        this.localeList = (LocaleList) localeList;
    }

    @Override // LocaleListInterface
    public final Object getLocaleList() {
        return this.localeList;
    }

    @Override // LocaleListInterface
    public final String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    /**
     * Against a LocaleArrayList, whose getLocaleList returns null, this compares null with the
     * wrapped list, so the two are unequal unless the wrapped list is itself null.
     */
    public final boolean equals(Object obj) {
        // This compares the object returned by the other side's getLocaleList() with this LocaleList.
        return ObjectsCompat.equals(((LocaleListInterface) obj).getLocaleList(), this.localeList);
    }

    @Override // LocaleListInterface
    public final Locale get(int index) {
        return this.localeList.get(index);
    }

    public final int hashCode() {
        // The hash comes from the wrapped list, in line with equals comparing wrapped lists.
        return this.localeList.hashCode();
    }

    @Override // LocaleListInterface
    public final boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override // LocaleListInterface
    public final int size() {
        return this.localeList.size();
    }

    public final String toString() {
        return this.localeList.toString();
    }
}
