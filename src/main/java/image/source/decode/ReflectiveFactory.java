/*
 * Implements Factory by reflectively instantiating the stored class each time make is called.
 */
package image.source.decode;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory<T>
implements Factory<T> {
    public Class<? extends T> type;

    public ReflectiveFactory(@NonNull Class<? extends T> class_) {
        this.type = class_;
    }

    @Override
    public T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // Throws InstantiationException or IllegalAccessException when the class is abstract or
        // has no accessible no-argument constructor.
        return this.type.newInstance();
    }
}
