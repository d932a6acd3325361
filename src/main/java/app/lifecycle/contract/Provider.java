/*
 * Has no members, so a class can implement it without writing any code.
 */
package app.lifecycle.contract;

public interface Provider {
}
