/*
 * Backs a locale list with a private copy of a Locale array, answers size, lookup and tag queries
 * from it, and compares lists by array contents.
 */
package locale;

import java.util.Arrays;
import java.util.Locale;

/** The locale list below API 24, a plain array of locales. */
public final class LocaleArrayList implements LocaleListInterface {
    public final Locale[] locales;

    public LocaleArrayList(Locale... locales) {
        // Cloning keeps later changes to the caller's array out of this list.
        this.locales = locales.clone();
    }

    @Override // LocaleListInterface
    public final Object getLocaleList() {
        // There is no platform LocaleList behind this form, so it returns null.
        // PlatformLocaleList.equals compares against this value.
        return null;
    }

    @Override // LocaleListInterface
    public final String toLanguageTags() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < this.locales.length; i++) {
            // A comma goes before every tag but the first, so en-US and fr give "en-US,fr". An
            // empty list gives an empty string.
            tags.append(i == 0 ? "" : ",").append(this.locales[i].toLanguageTag());
        }
        return tags.toString();
    }

    @Override // LocaleListInterface
    public final Locale get(int index) {
        // An out-of-range index yields null instead of throwing.
        return index >= 0 && index < this.locales.length ? this.locales[index] : null;
    }

    @Override // LocaleListInterface
    public final boolean isEmpty() {
        return this.locales.length == 0;
    }

    @Override // LocaleListInterface
    public final int size() {
        return this.locales.length;
    }

    public final boolean equals(Object obj) {
        return obj instanceof LocaleArrayList && Arrays.equals(this.locales, ((LocaleArrayList) obj).locales);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.locales);
    }

    public final String toString() {
        return Arrays.toString(this.locales);
    }
}
