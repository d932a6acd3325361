/*
 * Marker interface that declares no methods.
 */
package zoom.listener;

public interface AttacherObserver {
}
