/*
 * Empty marker interface with no methods.
 */
package app.image.fresco.viewer.animation;

public interface ViewAnimationMarker {
}
