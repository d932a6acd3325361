/*
 * Immutable rectangle given by its left, top, right and bottom edges plus a clipped flag, all set
 * once in the constructor.
 */
package app.privacy.info;

public final class LayoutBounds {
    public final int bottom;
    public final boolean clipped;
    public final int left;
    public final int right;
    public final int top;

    public LayoutBounds(int left, int top, int right, int bottom, boolean clipped) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.clipped = clipped;
    }
}
