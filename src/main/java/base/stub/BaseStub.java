/*
 * Empty public class with no fields or methods, so it adds no behavior.
 */
package base.stub;

public class BaseStub {
}
