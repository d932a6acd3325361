/*
 * Declares an empty marker interface, implemented here by LocalMediaViewListener.
 */
package h.d0.d.image.animation;

public interface MediaViewCallback {
}
