/*
 * Marks interfaces whose proxy calls reach every registered implementation and return null.
 */
package app.caller.api;

public interface IListenerCaller extends ICaller {
}
