/*
 * A generic single-method callback that delivers one result of type T.
 */
package privacy.permission.dialog;

public interface ResultCallback<T> {
    void onResult(T t);
}
