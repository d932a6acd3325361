package app.network.core.callback;

/** Hears the check module's failed requests: exceptions and error codes. */
public interface FailureListener {
    void onErrorException(String msg, Throwable e);

    void onFailException(String code, String msg);
}
