/*
 * Subclasses fix T, which NetworkClient reads reflectively to parse JSON responses.
 */
package app.offline.network;

import androidx.annotation.NonNull;

/**
 * 网络请求回调
 *
 */
public abstract class NetworkCallback<T> {

    public abstract void onSuccess(@NonNull T response);

    public abstract void onError(Exception e);
}
