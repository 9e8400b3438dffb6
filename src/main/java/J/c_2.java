package J;

import android.os.LocaleList;

import java.util.Locale;

/** API 24 calls of {@link LocaleListCompat}. */
public final class c_2 {
    private c_2() {
    }

    public static LocaleList a(Locale... locales) {
        return new LocaleList(locales);
    }
}
