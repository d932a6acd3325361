/*
 * Empty interface: it has no methods and places no constraint on implementers.
 */
package app.lifecycle.contract;

public interface Callback2 {
}
