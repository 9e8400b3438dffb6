package J;

import android.os.Build;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * This is the shared empty list built from no locales. forLanguageTags returns it for null or
     * empty input.
     */
    public static final LocaleListCompat b = forLocales();
    public final f_2 a;

    public LocaleListCompat(f_2 a) {
        this.a = a;
    }

    public static LocaleListCompat forLocales(Locale... locales) {
        f_2 impl;
        // API 24 and up wrap the platform LocaleList through g_2, and older versions use e.
        if (Build.VERSION.SDK_INT >= 24) {
            impl = new g_2(c_2.a(locales));
        } else {
            impl = new e(locales);
        }
        return new LocaleListCompat(impl);
    }

    public static LocaleListCompat forLanguageTags(String languageTags) {
        if (languageTags == null || languageTags.isEmpty()) {
            return b;
        }
        // The -1 limit keeps trailing empty parts, so "en," gives two locales, the second from an
        // empty tag.
        String[] tags = languageTags.split(",", -1);
        int length = tags.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            locales[i] = b_2.a(tags[i]);
        }
        return forLocales(locales);
    }

    public final boolean equals(Object obj) {
        return (obj instanceof LocaleListCompat) && this.a.equals(((LocaleListCompat) obj).a);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    public final String toString() {
        return this.a.toString();
    }
}
