package app.util;

public final class MathUtils {
    private MathUtils() {
    }

    /** value limited to 0..max. */
    public static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
