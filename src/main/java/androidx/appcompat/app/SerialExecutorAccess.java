/*
 * Lets code outside the package call scheduleNext on an executor passed as Object; any other type
 * throws ClassCastException.
 */
package androidx.appcompat.app;

/** Package-level access to AppCompatDelegate's serial executor, which appcompat keeps package-private. */
public final class SerialExecutorAccess {
    private SerialExecutorAccess() {
    }

    public static void scheduleNext(Object executor) {
        ((AppCompatDelegate.SerialExecutor) executor).scheduleNext();
    }
}
