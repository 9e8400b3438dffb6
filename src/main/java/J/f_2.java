package J;

import java.util.Locale;

/** The locale list behind a {@link LocaleListCompat}: the platform LocaleList or a plain array. */
public interface f_2 {
    Object a();

    String b();

    Locale get(int i);

    boolean isEmpty();

    int size();
}
