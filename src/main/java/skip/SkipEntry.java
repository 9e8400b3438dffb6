/*
 * Immutable pair of a label and its seconds. value is a boxed Integer, so it can hold null.
 */
package skip;

/** One choice of the player's skip list: its label and the seconds it stands for. */
public final class SkipEntry {
    public final String label;
    public final Integer value;

    public SkipEntry(String label, Integer value) {
        this.label = label;
        this.value = value;
    }
}
