package J;

import java.util.Arrays;
import java.util.Locale;

/** The locale list below API 24, a plain array of locales. */
public final class e implements f_2 {
    public final Locale[] a;

    public e(Locale... locales) {
        this.a = locales.clone();
    }

    @Override // J.f_2
    public final Object a() {
        return null;
    }

    @Override // J.f_2
    public final String b() {
        StringBuilder tags = new StringBuilder();
        for (int i = 0; i < this.a.length; i++) {
            tags.append(i == 0 ? "" : ",").append(this.a[i].toLanguageTag());
        }
        return tags.toString();
    }

    @Override // J.f_2
    public final Locale get(int i) {
        return i >= 0 && i < this.a.length ? this.a[i] : null;
    }

    @Override // J.f_2
    public final boolean isEmpty() {
        return this.a.length == 0;
    }

    @Override // J.f_2
    public final int size() {
        return this.a.length;
    }

    public final boolean equals(Object obj) {
        return obj instanceof e && Arrays.equals(this.a, ((e) obj).a);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.a);
    }

    public final String toString() {
        return Arrays.toString(this.a);
    }
}
