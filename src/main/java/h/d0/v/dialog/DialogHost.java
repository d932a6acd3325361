/*
 * Declares a single operation, close2, for an object that can close itself.
 */
package h.d0.v.dialog;

public interface DialogHost {

    void close2();
}
