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
}
