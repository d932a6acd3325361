/*
 * Marks interfaces whose proxy calls return the first registered implementation's result.
 */
package app.caller.api;

public interface IServiceCaller extends ICaller {
}
