/*
 * Abstract bounds a carousel reads for one orientation, with every edge and the start limit
 * supplied by a subclass.
 */
package orientation;

/**
 * The bounds a carousel lays its items out in, for one orientation (Material's
 * CarouselOrientationHelper, which is not public).
 */
public abstract class OrientationHelperBase {
    public final int orientation;

    /**
     * The second argument is not stored; only orientation is kept.
     */
    public OrientationHelperBase(int orientation, int unused) {
        this.orientation = orientation;
    }

    public abstract int getParentRight();

    public abstract int getParentBottom();

    public abstract int getParentLeft();

    public abstract int getParentTop();

    public abstract int getStartLimit();
}
