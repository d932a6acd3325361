/*
 * Single-method service interface that judges whether a string value is valid.
 */
package app.service.api;

@Deprecated
public interface Validator {
    public boolean isValid(String value);
}
