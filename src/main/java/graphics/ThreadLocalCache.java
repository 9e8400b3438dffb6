/*
 * Shared per-thread double array slot; each thread sees null until it stores its own.
 */
package graphics;

/** Per-thread scratch array for colour blending (ColorUtils keeps its own private). */
public final class ThreadLocalCache {
    public static final ThreadLocal<double[]> cache = new ThreadLocal<>();

    private ThreadLocalCache() {
    }
}
