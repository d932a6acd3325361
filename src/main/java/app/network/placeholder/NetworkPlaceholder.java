/*
 * Empty class with no fields or methods.
 */
package app.network.placeholder;

public class NetworkPlaceholder {
}
