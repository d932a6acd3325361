/*
 * Generic single-method callback; ConsumerAdapter forwards RxJava emissions to it.
 */
package app.service.api;

@Deprecated
public interface ResultCallback<T> {
    void onResult(T t);
}
