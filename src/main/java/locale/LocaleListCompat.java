/*
 * Wraps a list of locales behind LocaleListInterface, picking a platform-backed or an array-backed
 * implementation by SDK level. Equality, hashing and text output all delegate to that
 * implementation, so two wrappers are equal when their implementations are equal.
 */
package locale;

import android.os.Build;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built with no locales. forLanguageTags returns this shared instance for null or empty input
     * instead of creating a new one.
     */
    public static final LocaleListCompat EMPTY = forLocales();
    public final LocaleListInterface impl;

    public LocaleListCompat(LocaleListInterface impl) {
        this.impl = impl;
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        LocaleListInterface impl;
        // API 24 and up wrap the platform LocaleList through PlatformLocaleList, and older versions
        // use LocaleArrayList.
        if (Build.VERSION.SDK_INT >= 24) {
            impl = new PlatformLocaleList(LocaleListApi24.create(locales));
        } else {
            impl = new LocaleArrayList(locales);
        }
        return new LocaleListCompat(impl);
    }

    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return EMPTY;
        }
        // The split limit of -1 keeps trailing empty strings, so "en,fr," yields three tags, the
        // last one empty, and each is passed to LocaleMatcher.forLanguageTag.
        String[] tags = languageTags.split(",", -1);
        int length = tags.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            locales[i] = LocaleMatcher.forLanguageTag(tags[i]);
        }
        return forLocales(locales);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof LocaleListCompat) && this.impl.equals(((LocaleListCompat) obj).impl);
    }

    public final int hashCode() {
        return this.impl.hashCode();
    }

    public final String toString() {
        return this.impl.toString();
    }
}
