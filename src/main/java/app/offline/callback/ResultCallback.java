/*
 * Single-method callback that hands one computed result of type T.
 */
package app.offline.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
