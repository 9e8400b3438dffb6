package J;

import androidx.core.util.ObjectsCompat;

import android.os.LocaleList;

import java.util.Locale;

public final class g_2 implements f_2 {
    public final LocaleList a;

    public g_2(Object obj) {
        // The cast makes a LocaleList argument a precondition. Any other object throws
        // ClassCastException.
        this.a = (LocaleList) obj;
    }

    @Override // J.f_2
    public final Object a() {
        return this.a;
    }

    @Override // J.f_2
    public final String b() {
        return this.a.toLanguageTags();
    }

    public final boolean equals(Object obj) {
        // This compares the object returned by the other side's a() with this LocaleList.
        return ObjectsCompat.equals(((f_2) obj).a(), this.a);
    }

    @Override // J.f_2
    public final Locale get(int i) {
        return this.a.get(i);
    }

    public final int hashCode() {
        return this.a.hashCode();
    }

    @Override // J.f_2
    public final boolean isEmpty() {
        return this.a.isEmpty();
    }

    @Override // J.f_2
    public final int size() {
        return this.a.size();
    }

    public final String toString() {
        return this.a.toString();
    }
}
