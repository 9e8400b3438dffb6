/*
 * The calls both locale list forms answer, so callers work the same way with either form.
 */
package locale;

import java.util.Locale;

/** The locale list behind a {@link LocaleListCompat}: the platform LocaleList or a plain array. */
public interface LocaleListInterface {
    Object getLocaleList();

    String toLanguageTags();

    Locale get(int index);

    boolean isEmpty();

    int size();
}
