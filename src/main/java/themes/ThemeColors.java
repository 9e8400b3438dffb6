/*
 * Single-entry state sets for colour state list lookups.
 */
package themes;

/** The state sets of appcompat's ThemeUtils, which keeps its own copies package-private. */
public final class ThemeColors {
    /**
     * The negated attribute matches views that are not enabled.
     */
    public static final int[] DISABLED_STATE_SET = new int[] { -android.R.attr.state_enabled };
    public static final int[] FOCUSED_STATE_SET = new int[] { android.R.attr.state_focused };
    public static final int[] PRESSED_STATE_SET = new int[] { android.R.attr.state_pressed };
    public static final int[] CHECKED_STATE_SET = new int[] { android.R.attr.state_checked };
    /**
     * An empty set matches any state, so it serves as the default entry.
     */
    public static final int[] EMPTY_STATE_SET = new int[0];

    private ThemeColors() {
    }
}
