/*
 * No methods are declared, so implementing it requires no code in the class.
 */
package app.lifecycle.contract;

public interface Resolver {
}
