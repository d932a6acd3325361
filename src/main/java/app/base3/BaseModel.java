/*
 * Empty abstract class; it adds no state or behaviour to its subclasses.
 */
package app.base3;

public abstract class BaseModel {
}
