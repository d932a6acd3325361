/*
 * Contains no methods or constants, so any class may implement it.
 */
package app.lifecycle.contract;

public interface Emitter {
}
