/*
 * Pairs a value of any type with the KitCallback config it belongs to.
 */
package app.kit.callback;

public abstract class ConfiguredValue<T> {
    public KitCallback config;
    public T value;

    public ConfiguredValue(T t, KitCallback kitCallback) {
        this.config = kitCallback;
        this.value = t;
    }
}
