/*
 * Contract for producing new instances, allowing the reflective exceptions that creation can
 * raise.
 */
package image.source.decode;

import java.lang.reflect.InvocationTargetException;

public interface Factory<T> {
    public T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
