/*
 * Decides whether two locales count as a match. Equal locales always match and different languages
 * never do. Pseudo-locales match only themselves. Otherwise the ICU-maximized script decides, or
 * the country decides when there is no script.
 */
package locale;

import androidx.core.text.ICUCompat;

import java.util.Locale;

public abstract class LocaleMatcher {
    /**
     * en-XA and ar-XB are the platform's pseudo-locales.
     */
    public static final Locale[] PSEUDO_LOCALES = {new Locale("en", "XA"), new Locale("ar", "XB")};

    public static Locale forLanguageTag(String tag) {
        return Locale.forLanguageTag(tag);
    }

    public static boolean matches(Locale locale, Locale other) {
        if (locale.equals(other)) {
            return true;
        }
        // Locales with different languages never match, whatever their country or script.
        if (!locale.getLanguage().equals(other.getLanguage())) {
            return false;
        }
        // Pseudo-locales only match themselves
        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(locale)) {
                return false;
            }
        }
        for (Locale pseudoLocale : PSEUDO_LOCALES) {
            if (pseudoLocale.equals(other)) {
                return false;
            }
        }
        // For example, zh-TW and zh-HK both maximize to Hant and match, while zh-CN maximizes to
        // Hans and does not.
        String key = ICUCompat.maximizeAndGetScript(locale);
        // With an empty key, a locale with no country matches any locale of its language.
        // Otherwise the countries must be equal.
        if (key.isEmpty()) {
            String country = locale.getCountry();
            // The test is one-sided: en matches en-GB here, but en-GB against en fails because the
            // countries differ.
            return country.isEmpty() || country.equals(other.getCountry());
        }
        return key.equals(ICUCompat.maximizeAndGetScript(other));
    }
}
