/*
 * Declares nothing to implement, so it can be used only as a type.
 */
package app.lifecycle.contract;

public interface Notifier {
}
