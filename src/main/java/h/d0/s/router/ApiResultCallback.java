package h.d0.s.router;

/**
 * ApiResultCallback
 */
@Deprecated
public abstract class ApiResultCallback<T> {
    /**
     * Gson decodes the provider's JSON result into this class before the callback is invoked.
     */
    public Class resultType;

    public ApiResultCallback(Class resultType) {
        this.resultType = resultType;
    }

    /**
     * Gets the decoded result on the main thread; null when the provider failed or sent none.
     */
    public abstract void onResult(T result);
}
