/*
 * Marker interface whose nested Listener declares no methods either.
 */
package zoom.matrix;

public interface MatrixListener {
    public static interface Listener {
    }

}
