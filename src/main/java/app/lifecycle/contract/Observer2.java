/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package app.lifecycle.contract;

public interface Observer2 {
    /** The activity started last, or null. */
    android.app.Activity getActivity();
}
