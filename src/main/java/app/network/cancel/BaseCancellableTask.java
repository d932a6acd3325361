/*
 * Adds nothing to CancellableTask; subclasses still implement onCancel.
 */
package app.network.cancel;

public abstract class BaseCancellableTask extends CancellableTask {
}
