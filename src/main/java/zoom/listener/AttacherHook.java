/*
 * Marker interface with no methods; ScaleGestureListener casts its instance to Attacher.
 */
package zoom.listener;

public interface AttacherHook {
}
