/*
 * Pairs a value of any type with a Params object, both fixed at construction; Callback2 accepts
 * one such pair.
 */
package app.common.model;

public class Wrapper<T> {
    public final Params params;
    public final T value;

    public interface Callback2<T> {
        void onResult(Wrapper<T> wrapper);
    }

    public Wrapper(T v, Params p) {
        value = v;
        params = p;
    }
}
