/*
 * A marker interface with no methods; register and createProxy work only with its subtypes.
 */
package app.caller.api;

public interface ICaller {
}
