/*
 * Wraps the API 24 LocaleList constructor in one static call; the platform constructor rejects
 * null or repeated locales.
 */
package locale;

import android.os.LocaleList;

import java.util.Locale;

/** API 24 calls of {@link LocaleListCompat}. */
public final class LocaleListApi24 {
    private LocaleListApi24() {
    }

    public static LocaleList create(Locale... locales) {
        return new LocaleList(locales);
    }
}
