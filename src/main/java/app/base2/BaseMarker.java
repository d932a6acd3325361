/*
 * An empty public class with no fields or methods, so it carries no behavior.
 */
package app.base2;

public class BaseMarker {
}
